/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.brivirel.weatherlive.wearable.watchface;

class EmptyStub {
}
