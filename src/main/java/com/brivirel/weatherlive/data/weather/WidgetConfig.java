/*
 * Holds one widget's settings: its id and type, the linked location id, an on/off flag, an opacity
 * percentage and the weather data loaded for it.
 */
package com.brivirel.weatherlive.data.weather;

import java.io.Serializable;

import com.brivirel.weatherlive.widget.weather.WidgetType;

public class WidgetConfig implements Serializable
{
	private int widgetId;
	private WidgetType widgetType;
	/**
	 * -1 means no location; the only way to change it is setWeatherData, which copies the id from
	 * the data.
	 */
	private long locationId = -1L;
	private boolean enabled;
	/**
	 * Opacity as a percentage, default 75; getAlphaValue scales it to the 0..255 range.
	 */
	private int alpha = 75;
	private WeatherUtils weatherData;

    /**
     * Left empty for WidgetConfigDao, which fills each field through the setters.
     */
    WidgetConfig()
    {

    }

    public WidgetConfig(int widgetId, WidgetType widgetType) {
        this.widgetId = widgetId;
        this.widgetType = widgetType;
    }

	public void setWidgetId(int widgetId)
	{
		this.widgetId = widgetId;
	}

	public void setWidgetType(WidgetType widgetType) {
        this.widgetType = widgetType;
	}

	public long getLocationId()
	{
		return locationId;
	}

	public WeatherLocation getWeatherSummary() {
        return WeatherUtils.locationOf(weatherData);
	}

	public WeatherUtils getWeatherData() {
		return weatherData;
	}

	public int getWidgetId()
	{
		return widgetId;
	}

	public WidgetType getWidgetType()
	{
		return widgetType;
	}

	public boolean hasLocation()
	{
		return locationId != -1L;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public int getAlpha() {
		return alpha;
	}

	public int getAlphaValue() {
		// Integer division truncates: the default 75 gives 75 * 255 / 100 = 191.
		return (alpha * 255) / 100;
	}

	public void setAlpha(int alpha) {
		this.alpha = alpha;
	}

	public void setWeatherData(WeatherUtils weatherData) {
		// Null is ignored, so the previous data and location id stay in place.
		if (weatherData == null) {
			return;
		}
		this.locationId = weatherData.getLocationId();
		this.weatherData = weatherData;
	}
}
