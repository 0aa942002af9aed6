/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.brivirel.android.event.db;

class UnusedMarker {

}
