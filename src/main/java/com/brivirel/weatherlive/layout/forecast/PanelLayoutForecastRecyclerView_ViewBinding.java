/*
 * Looks up the hourly and daily RecyclerViews by id in the source view and writes them to the
 * panel's fields; findRequiredViewAsType fails if a view is missing or has another type. unbind
 * nulls both fields.
 */
package com.brivirel.weatherlive.layout.forecast;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivirel.weatherlive.R;

public class PanelLayoutForecastRecyclerView_ViewBinding implements Unbinder {
  private PanelLayoutForecastRecyclerView target;

  public PanelLayoutForecastRecyclerView_ViewBinding(PanelLayoutForecastRecyclerView target, View source) {
    this.target = target;

    target.mHourForecastRecyclerView = Utils.findRequiredViewAsType(source, R.id.hourForecastRecyclerView, "field 'mHourForecastRecyclerView'", RecyclerView.class);
    target.mDayForecastRecyclerView = Utils.findRequiredViewAsType(source, R.id.dayForecastRecyclerView, "field 'mDayForecastRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PanelLayoutForecastRecyclerView target = this.target;
    // A second unbind throws because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHourForecastRecyclerView = null;
    target.mDayForecastRecyclerView = null;
  }
}
