/*
 * Declares an empty package-private class.
 */
package com.brivirel.weatherlive.activity.support;

class EmptyHolder {
}
