/*
 * Empty package-private class that declares no fields or methods.
 */
package com.brivirel.view;

class PlaceholderMarker {

}
