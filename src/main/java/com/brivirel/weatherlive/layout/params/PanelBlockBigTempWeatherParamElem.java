/*
 * A big weather block for temperature that formats its value from the current forecast and lets
 * callers toggle the description line.
 */
package com.brivirel.weatherlive.layout.params;

import android.content.Context;
import android.util.AttributeSet;

import com.brivirel.weatherlive.data.weather.HourlyForecast;
import com.brivirel.weatherlive.data.weather.WeatherUtils;

public class PanelBlockBigTempWeatherParamElem extends PanelBlockBigWeatherParamElem {

    public PanelBlockBigTempWeatherParamElem(Context context) {
        super(context);
    }

    public PanelBlockBigTempWeatherParamElem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PanelBlockBigTempWeatherParamElem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected String formatValue(boolean invalidValue, WeatherUtils weatherUtils) {
        // Invalid values show the inherited placeholder, "0" in the big block; otherwise the value
        // is formatted from weatherUtils.getForecast() with the current settings, so weatherUtils
        // is read only on the valid path.
        if (invalidValue) {
            return getEmptyValue();
        } else {
            HourlyForecast forecast = weatherUtils.getForecast();
            return weatherParam.formatValue(settings, forecast);
        }
    }

    /**
     * Shows or hides the description text with any View visibility constant.
     */
    @Override
    public void setDescriptionVisibility(int visibility) {
        mDescriptionTextView.setVisibility(visibility);
    }
}
