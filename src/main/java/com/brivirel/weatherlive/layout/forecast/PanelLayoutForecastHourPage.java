/*
 * A page of hourly forecast cells: it hands the full hour list to the base page, which slices it
 * from the given position, and each createItem call inflates one hourly cell.
 */
package com.brivirel.weatherlive.layout.forecast;

import android.content.Context;
import android.view.LayoutInflater;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.data.weather.HourWeather;
import com.brivirel.weatherlive.data.weather.WeatherUtils;

import java.util.List;

public class PanelLayoutForecastHourPage extends PanelLayoutForecastPage<HourWeather, PanelLayoutForecastHourItem> {

    public PanelLayoutForecastHourPage(Context context) {
        super(context);
    }

    @Override
    protected List<HourWeather> loadItems(WeatherUtils weatherUtils, int position) {
        return weatherUtils.getHours();
    }

    @Override
    protected PanelLayoutForecastHourItem createItem() {
        // Not attaching here lets the base class add the view itself, while the cell still carries
        // the LinearLayout parameters its margin step needs.
        return (PanelLayoutForecastHourItem) LayoutInflater.from(getContext()).inflate(R.layout.item_forecast_hour_elem, this, false);
    }
}
