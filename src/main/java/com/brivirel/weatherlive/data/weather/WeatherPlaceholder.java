/*
 * Declares an empty package-private class with no members.
 */
package com.brivirel.weatherlive.data.weather;

class WeatherPlaceholder {
}
