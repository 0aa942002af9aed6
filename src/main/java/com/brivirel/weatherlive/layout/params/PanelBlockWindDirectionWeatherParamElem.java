/*
 * Wind-direction block on the standard panel. The arrow drawable is chosen once when the parameter
 * is set. Each update rotates the arrow by the hour's opposite wind direction plus north instead
 * of swapping icons, and shows the value without a unit.
 */
package com.brivirel.weatherlive.layout.params;

import android.content.Context;
import android.util.AttributeSet;

import com.brivirel.weatherlive.data.param.WeatherParam;
import com.brivirel.weatherlive.data.weather.CurrentWeather;
import com.brivirel.weatherlive.data.weather.HourlyForecast;
import com.brivirel.weatherlive.data.weather.WindDirection;

public class PanelBlockWindDirectionWeatherParamElem extends PanelBlockWeatherParamElem {

    public PanelBlockWindDirectionWeatherParamElem(Context context) {
        super(context);
    }

    public PanelBlockWindDirectionWeatherParamElem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PanelBlockWindDirectionWeatherParamElem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected String getEmptyValue() {
        // Replaces the base "-", so a hidden direction shows "0".
        return "0";
    }

    /**
     * Overrides the base version, which would reset the drawable from the forecast on every
     * update.
     */
    @Override
    protected void updateIcon(HourlyForecast current) {
    }

    @Override
    protected void updateViews(HourlyForecast current, boolean isValueEmpty, String value, String symbol) {
        // Wind direction
        int windDegrees = (int) current.getHourOppositeWindDirection();
        // The cast drops fractions, and % 360 keeps a non-negative sum within one turn. Unlike the
        // base, valueFormat and the symbol play no part.
        mIconImageView.setRotation((windDegrees +  WindDirection.NORTH.getDegrees()) % 360);
        mValueTextView.setText(value);
        mDescriptionTextView.setText(weatherParam.getNameResFor(current));
    }

    @Override
    public void setupWeatherParam(WeatherParam param) {
        super.setupWeatherParam(param);
        //Change icon
        mIconImageView.setImageResource(param.valueFor((CurrentWeather) null));
    }
}
