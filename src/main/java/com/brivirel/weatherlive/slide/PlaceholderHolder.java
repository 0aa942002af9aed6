/*
 * Declares an empty package-private class that has no members.
 */
package com.brivirel.weatherlive.slide;

class PlaceholderHolder
{
}
