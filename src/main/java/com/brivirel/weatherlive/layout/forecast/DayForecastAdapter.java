/*
 * Supplies the horizontal list of daily forecast rows by taking the day list out of a WeatherUtils
 * forecast, inflating one row view per day and binding each row to its DayWeather. ForecastAdapter
 * handles change detection, selection tracking and click dispatch, so this subclass only provides
 * the day-specific parts and uses the shared DiffCallback unchanged.
 */
package com.brivirel.weatherlive.layout.forecast;

import android.annotation.SuppressLint;
import android.support.v7.util.DiffUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.data.temperature.WeatherUnit;
import com.brivirel.weatherlive.data.weather.DayWeather;
import com.brivirel.weatherlive.data.weather.WeatherUtils;

import java.util.Collections;
import java.util.List;

public class DayForecastAdapter extends ForecastAdapter<DayWeather, DayForecastAdapter.DayViewHolder> {

  public DayForecastAdapter(ForecastAdapter.OnItemClickListener<DayWeather> listener) {
    super(listener);
  }

  @Override
  protected DayViewHolder createViewHolder(ViewGroup parent, int viewType, OnItemClickListener<DayWeather> listener) {
    return new DayViewHolder(LayoutInflater.from(parent.getContext())
        .inflate(R.layout.item_forecast_day_elem, parent, false), listener);
  }

  @Override
  protected List<DayWeather> extractItems(WeatherUtils forecast) {
    // A forecast that is not loaded or has no days gives an empty list, so setForecast removes
    // every existing row instead of failing.
    return WeatherUtils.isLoaded(forecast) && WeatherUtils.hasDays(forecast) ? forecast.getDays() : Collections.<DayWeather>emptyList();
  }

  @Override
  protected DiffUtil.Callback createDiffCallback(List<DayWeather> oldItems, List<DayWeather> newItems, int oldSelectedPosition, int newSelectedPosition, WeatherUnit oldUnits, WeatherUnit newUnits) {
    return new DiffCallback<>(oldItems, newItems,
        oldSelectedPosition, newSelectedPosition,
        oldUnits, newUnits);
  }

  static class DayViewHolder extends ForecastViewHolder<DayWeather> {

    public DayViewHolder(View itemView, OnItemClickListener<DayWeather> listener) {
      super(itemView, listener);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void bind(WeatherUtils weatherData, DayWeather item, int position, boolean selected) {
      super.bind(weatherData, item, position, selected);
      ((PanelLayoutForecastDayItem) itemView).bind(weatherData, item);
      itemView.setSelected(selected);
    }
  }
}
