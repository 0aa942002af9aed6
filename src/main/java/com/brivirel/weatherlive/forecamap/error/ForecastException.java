package com.brivirel.weatherlive.forecamap.error;

/**
 * Thrown when a request to the forecast servers fails.
 */
public class ForecastException extends Exception {
}
