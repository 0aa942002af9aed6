package com.brivirel.weatherlive.layout.temperature;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivirel.weatherlive.data.temperature.WeatherUnit;
import com.brivirel.weatherlive.data.weather.CurrentWeather;

/**
 * Current temperature value followed by its unit symbol; without current weather both are empty.
 */
public class TemperatureLayout extends LinearLayout {

    protected TextView mValueText;
    protected TextView mUnitText;

    public TemperatureLayout(Context context) {
        super(context);
        init();
    }

    public TemperatureLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TemperatureLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        mValueText = new TextView(getContext());
        mUnitText = new TextView(getContext());
        addView(mValueText);
        addView(mUnitText);
    }

    public void setTemperature(CurrentWeather weather, WeatherUnit unit) {
        if (weather == null || unit == null) {
            mValueText.setText(null);
            mUnitText.setText(null);
            return;
        }
        mValueText.setText(weather.formatTemperature(unit));
        mUnitText.setText(unit.getSymbol(getContext()));
    }
}
