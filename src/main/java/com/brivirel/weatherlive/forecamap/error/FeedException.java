/*
 * Checked exception with no data, thrown by ForecastOverlay when its layer has no feed.
 */
package com.brivirel.weatherlive.forecamap.error;

public class FeedException extends Exception {
}
