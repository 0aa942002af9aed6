/*
 * Fills one hourly forecast cell with an icon, a temperature followed by a degree sign, and a time
 * label. The base class's bind refreshes the settings fields just before bindData runs, and
 * bindData uses them with the shared icon and time views and the temperature view declared here.
 */
package com.brivirel.weatherlive.layout.forecast;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import butterknife.BindView;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.data.weather.CurrentWeather;
import com.brivirel.weatherlive.data.weather.HourWeather;
import com.brivirel.weatherlive.data.weather.WeatherLocation;
import com.brivirel.weatherlive.data.weather.WeatherUtils;
import com.brivirel.weatherlive.time.ServerTimeClock;

public class PanelLayoutForecastHourItem extends PanelLayoutForecastItem<HourWeather> {

    @BindView(R.id.txtTemperature)
    TextView mTemperatureTextView;

    public PanelLayoutForecastHourItem(Context context) {
        super(context);
    }

    public PanelLayoutForecastHourItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PanelLayoutForecastHourItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected @SuppressLint("SetTextI18n") void bindData(WeatherUtils weatherUtils, HourWeather item) {
        CurrentWeather currentWeather = weatherUtils.getCurrentWeather();
        // For the cell marked as now, daylight is judged from the current weather at the corrected
        // server time, so the icon matches the present moment. Every other hour uses its own
        // daylight flag.
        boolean isDay = item.isNow()
                ? currentWeather.isDaytimeAt(ServerTimeClock.getCorrectedTimeMillis())
                : item.isDayLight();

        mWeatherIcon.setImageResource(item.getIconIndex(isDay));
        // The degree sign is appended here, so it appears directly after whatever
        // formatTemperature returns.
        mTemperatureTextView.setText(item.formatTemperature(settings) + "°");

        // formatTimeOrNow receives a calendar for the forecast location, the isMetric flag, a
        // single-space separator and false.
        String timeText = item.formatTimeOrNow(WeatherLocation.calendarOf(weatherUtils.getLocation(), is24Hour), isMetric, " ", false);
        mTimeTextView.setText(timeText);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.panel_forecast_hour_elem;
    }

    @Override
    protected int getItemHeight() {
        return getResources().getDimensionPixelSize(R.dimen.forecast_panel_item_hour_height);
    }

}
