package com.brivirel.weatherlive.text;

/**
 * Marker interface with no methods; DateTextView implements it.
 */
public interface TextItem {
}
