/*
 * Four kinds of location search, carrying no data.
 */
package com.brivirel.weatherlive.data;

public enum SearchType {
    DIRECT,
    REVERSE,
    AUTOCOMPLETE,
    ID;
}
