/*
 * Lists five kinds of panel layout, from widget variants to text only.
 */
package com.brivirel.weatherlive.layout;

public enum LayoutType
{
	WIDGET_CURRENT_STATE,
	WIDGET_FORECAST_HOUR,
	WIDGET_FORECAST_DAY,
	WIDGET_FULL_INFO,
	TEXT_ONLY
}
