/*
 * Weather parameter block that adds a tide time to the usual value. It uses a layout with an extra
 * time text and puts a space between the value and the unit. After the base class renders the
 * value, it writes the current tide time, formatted with a calendar chosen from the location and
 * the local-time setting and with the user's 24-hour setting.
 */
package com.brivirel.weatherlive.layout.params;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import butterknife.BindView;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.data.weather.CurrentWeather;
import com.brivirel.weatherlive.data.weather.WeatherItem;
import com.brivirel.weatherlive.data.weather.WeatherLocation;
import com.brivirel.weatherlive.data.weather.WeatherUtils;

public class PanelBlockSeaTideParamElem extends PanelBlockWeatherParamElem{

    @BindView(R.id.txtTime)
    TextView mTimeTextView;

    public PanelBlockSeaTideParamElem(Context context) {
        super(context);
    }

    @Override
    protected void initView(Context context, AttributeSet attrs) {
        super.initView(context, attrs);
        // Runs inside the base constructor, so it replaces the default "%s%s" before any data is
        // shown; "12" with unit "U" becomes "12 U".
        valueFormat = "%s %s";
    }

    public PanelBlockSeaTideParamElem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PanelBlockSeaTideParamElem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PanelBlockSeaTideParamElem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.panel_block_sea_tide_param;
    }

    @Override
    public void setWeatherData(WeatherUtils data) {
        super.setWeatherData(data);
        // weather is the field the base class has just set from data, so a null argument stops
        // here.
        if(weather == null) return;

        CurrentWeather current = WeatherUtils.currentWeatherOf(data);
        // Without current weather, the previous time text stays.
        if(current == null){
            return;
        }

        mTimeTextView.setText(formatTime(data.getLocation(), current.getTideTime()));
    }

    private String formatTime(WeatherLocation location, long timeInMillis) {

        UserSettings settings = UserSettings.getInstance();
        // Passes the tide time, the location's calendar, the 24-hour choice and a single space as
        // the last argument.
        return WeatherItem.formatTimeValue(WeatherLocation.calendarOf(location,
                settings.isLocaltime()), timeInMillis, settings.isTimeFormat24(), " ");
    }
}
