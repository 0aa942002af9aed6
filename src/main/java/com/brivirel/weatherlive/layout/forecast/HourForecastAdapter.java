/*
 * Supplies the horizontal list of hourly forecast rows on top of ForecastAdapter. It extracts the
 * hour list from a forecast, inflates and binds hour rows, and extends the shared diff so that a
 * switch between 12- and 24-hour time also counts as a content change. The adapter keeps the
 * 24-hour setting seen at the previous diff and compares it with the current setting each time
 * setForecast asks for a callback.
 */
package com.brivirel.weatherlive.layout.forecast;

import android.annotation.SuppressLint;
import android.support.v7.util.DiffUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.data.temperature.WeatherUnit;
import com.brivirel.weatherlive.data.weather.HourWeather;
import com.brivirel.weatherlive.data.weather.WeatherUtils;

import java.util.Collections;
import java.util.List;

public class HourForecastAdapter
    extends ForecastAdapter<HourWeather, HourForecastAdapter.HourViewHolder> {

  /**
   * Holds the 24-hour setting read at the last diff; it starts as false.
   */
  private boolean previousUnits;

  public HourForecastAdapter(ForecastAdapter.OnItemClickListener<HourWeather> listener) {
    super(listener);
  }

  @Override
  protected HourViewHolder createViewHolder(ViewGroup parent, int viewType, OnItemClickListener<HourWeather> listener) {
    return new HourViewHolder(LayoutInflater.from(parent.getContext())
        .inflate(R.layout.item_forecast_hour_elem, parent, false), listener);
  }

  @Override
  protected DiffUtil.Callback createDiffCallback(List<HourWeather> oldItems, List<HourWeather> newItems, int oldSelectedPosition, int newSelectedPosition, WeatherUnit oldUnits, WeatherUnit newUnits) {
    // The callback is built with the stored value before that value is replaced; in the other
    // order the old and new flags would always match, and a time-format change would never rebind
    // rows.
    final HourDiffCallback diffCallback =
        new HourDiffCallback(oldItems, newItems, oldSelectedPosition, newSelectedPosition, oldUnits, newUnits, this.previousUnits,
            UserSettings.getInstance().isTimeFormat24());
    this.previousUnits = UserSettings.getInstance().isTimeFormat24();
    return diffCallback;
  }

  @Override
  protected List<HourWeather> extractItems(WeatherUtils forecast) {
    return WeatherUtils.isLoaded(forecast) && WeatherUtils.hasHours(forecast) ? forecast.getHours() : Collections.<HourWeather>emptyList();
  }

  static class HourDiffCallback extends DiffCallback<HourWeather> {

    private final boolean oldUnitsFlag;
    private final boolean newUnitsFlag;

    public HourDiffCallback(List<HourWeather> oldItems, List<HourWeather> newItems, int oldSelected, int newSelected, WeatherUnit oldUnits, WeatherUnit newUnits, boolean oldUnitsFlag, boolean newUnitsFlag) {
      super(oldItems, newItems, oldSelected, newSelected, oldUnits, newUnits);
      this.oldUnitsFlag = oldUnitsFlag;
      this.newUnitsFlag = newUnitsFlag;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
      // A row is unchanged only if the base checks pass and the time format did not flip between
      // the two diffs.
      return super.areContentsTheSame(oldItemPosition, newItemPosition) && oldUnitsFlag == newUnitsFlag;
    }
  }

  static class HourViewHolder extends ForecastViewHolder<HourWeather> {
    public HourViewHolder(View itemView, OnItemClickListener<HourWeather> listener) {
      super(itemView, listener);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void bind(WeatherUtils weatherData, HourWeather item, int position, boolean selected) {
      super.bind(weatherData, item, position, selected);
      ((PanelLayoutForecastHourItem) itemView).bind(weatherData, item);
      itemView.setSelected(selected);
    }
  }
}
