/*
 * Fills one daily forecast cell with an icon, a weekday name, a short month-day and two
 * temperatures. The base class's bind refreshes the settings fields and then calls bindData, which
 * uses the base's is24Hour and settings fields and its mWeatherIcon and mTimeTextView views
 * together with the three views declared here.
 */
package com.brivirel.weatherlive.layout.forecast;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import butterknife.BindView;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.data.param.TemperatureParam;
import com.brivirel.weatherlive.data.weather.DayWeather;
import com.brivirel.weatherlive.data.weather.WeatherLocation;
import com.brivirel.weatherlive.data.weather.WeatherUtils;

import java.util.Calendar;

public class PanelLayoutForecastDayItem extends PanelLayoutForecastItem<DayWeather> {

    @BindView(R.id.txtDate)
    TextView mDayTextView;

    @BindView(R.id.txtLowHeightTemp1)
    TextView mLowHeightTemp1TextView;

    @BindView(R.id.txtLowHeightTemp2)
    TextView mLowHeightTemp2TextView;

    public PanelLayoutForecastDayItem(Context context) {
        super(context);
    }

    public PanelLayoutForecastDayItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PanelLayoutForecastDayItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    @SuppressLint("SetTextI18n")
    protected void bindData(WeatherUtils weatherUtils, DayWeather item) {
        mWeatherIcon.setImageResource(item.getWeatherIcon());

        // The calendar is built from the forecast location and the base class's is24Hour flag, and
        // the same instance feeds both the day name and the month-day text.
        Calendar resultCalendar = WeatherLocation.calendarOf(weatherUtils.getLocation(), is24Hour);
        mTimeTextView.setText(item.getDayName(resultCalendar, false));
        mDayTextView.setText(item.getShortMonthDay(resultCalendar));

        // The user's temperature order decides which reading goes first, so the array must hold at
        // least two entries. The trailing and leading spaces pad the gap between the two adjacent
        // text views.
        TemperatureParam[] userOrder = UserSettings.getInstance().getTemperatureOrder();
        mLowHeightTemp1TextView.setText(userOrder[0].formatDailyTemperature(settings, item) +  " ");
        mLowHeightTemp2TextView.setText(" " + userOrder[1].formatDailyTemperature(settings, item));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.panel_forecast_day_elem;
    }

    @Override
    protected int getItemHeight() {
        return getResources().getDimensionPixelSize(R.dimen.forecast_panel_item_day_height);
    }

}
