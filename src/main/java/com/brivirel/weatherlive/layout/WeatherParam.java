/*
 * Names ten weather readings, from humidity and pressure to wind chill and dew point.
 */
package com.brivirel.weatherlive.layout;

public enum WeatherParam
{
	PARAM_HUMIDITY, PARAM_PRESSURE, PARAM_PRECIPITATION, PARAM_VISIBILITY, PARAM_SUNRISE, PARAM_SUNSET, PARAM_MOONRISE, PARAM_MOONSET, PARAM_WINDCHILL, PARAM_DEWPOINT
}
