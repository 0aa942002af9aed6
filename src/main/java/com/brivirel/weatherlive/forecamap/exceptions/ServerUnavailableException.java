/*
 * Thrown by requestUTCtime once every time server has failed.
 */
package com.brivirel.weatherlive.forecamap.exceptions;

public class ServerUnavailableException extends Exception{
}
