/*
 * Shows a wind-direction reading in a big panel block by turning a fixed arrow rather than
 * swapping icons. setupWeatherParam picks the drawable once, and each updateViews call rotates it
 * by the hour's opposite wind direction plus the north heading, then writes the plain value and
 * the parameter name.
 */
package com.brivirel.weatherlive.layout.params;

import android.content.Context;
import android.util.AttributeSet;

import com.brivirel.weatherlive.data.param.WeatherParam;
import com.brivirel.weatherlive.data.weather.CurrentWeather;
import com.brivirel.weatherlive.data.weather.HourlyForecast;
import com.brivirel.weatherlive.data.weather.WindDirection;

public class PanelBlockBigWindDirectionWeatherParamElem extends PanelBlockBigWeatherParamElem {

    public PanelBlockBigWindDirectionWeatherParamElem(Context context) {
        super(context);
    }

    public PanelBlockBigWindDirectionWeatherParamElem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PanelBlockBigWindDirectionWeatherParamElem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected String getEmptyValue() {
        // A hidden reading is shown as "0".
        return "0";
    }

    /**
     * Left empty so that data updates never replace the drawable; only its rotation changes.
     */
    @Override
    protected void updateIcon(HourlyForecast current) {
    }

    @Override
    protected void updateViews(HourlyForecast current, boolean isValueEmpty, String value, String symbol) {
        // Wind direction
        int windDegrees = (int) current.getHourOppositeWindDirection();
        // The cast drops fractional degrees, and % 360 keeps any non-negative sum within one turn.
        // The value is shown without a unit.
        mIconImageView.setRotation((windDegrees +  WindDirection.NORTH.getDegrees()) % 360);
        mValueTextView.setText(value);
        mDescriptionTextView.setText(weatherParam.getNameResFor(current));
    }

    /**
     * Asks the parameter for its drawable with a null weather, cast to CurrentWeather to pick that
     * overload of valueFor.
     */
    @Override
    public void setupWeatherParam(WeatherParam param) {
        super.setupWeatherParam(param);

        //Change icon
        mIconImageView.setImageResource(param.valueFor((CurrentWeather) null));
    }
}
