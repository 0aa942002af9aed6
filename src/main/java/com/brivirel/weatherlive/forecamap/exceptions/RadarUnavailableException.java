/*
 * Checked exception with no message or state of its own.
 */
package com.brivirel.weatherlive.forecamap.exceptions;

public class RadarUnavailableException extends Exception {
}
