/*
 * Thrown when a request is attempted while the cached network state is offline.
 */
package com.brivirel.weatherlive.forecamap.exceptions;

public class NoInternetConnectionException extends Exception {
}
