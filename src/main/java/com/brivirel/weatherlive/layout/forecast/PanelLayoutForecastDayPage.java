/*
 * A page of daily forecast cells: it supplies the full day list and inflates day cells, while the
 * base page decides which slice of the list each cell shows.
 */
package com.brivirel.weatherlive.layout.forecast;

import android.content.Context;
import android.view.LayoutInflater;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.data.weather.DayWeather;
import com.brivirel.weatherlive.data.weather.WeatherUtils;

import java.util.List;

public class PanelLayoutForecastDayPage extends PanelLayoutForecastPage<DayWeather, PanelLayoutForecastDayItem> {

    public PanelLayoutForecastDayPage(Context context) {
        super(context);
    }

    @Override
    protected List<DayWeather> loadItems(WeatherUtils weatherUtils, int position) {
        return weatherUtils.getDays();
    }

    @Override
    protected PanelLayoutForecastDayItem createItem() {
        // Inflating with this page as parent but without attaching gives the cell LinearLayout
        // parameters, which the base class casts when it applies margins.
        return (PanelLayoutForecastDayItem) LayoutInflater.from(getContext()).inflate(R.layout.item_forecast_day_elem, this, false);
    }

}
