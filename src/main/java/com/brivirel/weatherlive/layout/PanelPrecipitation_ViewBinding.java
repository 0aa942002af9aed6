/*
 * Binds the five parameter blocks and the chart view of PanelPrecipitation by id, and clears them
 * all on unbind.
 */
package com.brivirel.weatherlive.layout;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivirel.view.PrecipitationChartView;
import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.layout.params.PanelBlockWeatherParamElem;

public class PanelPrecipitation_ViewBinding implements Unbinder {
  private PanelPrecipitation target;

  public PanelPrecipitation_ViewBinding(PanelPrecipitation target, View source) {
    this.target = target;

    // The five blocks are required lookups, so a layout missing any of them fails to bind with an
    // error naming the field.
    target.mPrecipitationPanel = Utils.findRequiredViewAsType(source, R.id.ltPrecipitation, "field 'mPrecipitationPanel'", PanelBlockWeatherParamElem.class);
    target.mPerceptionPanel = Utils.findRequiredViewAsType(source, R.id.ltPerception, "field 'mPerceptionPanel'", PanelBlockWeatherParamElem.class);
    target.mChanceOfPrecipitationPanel = Utils.findRequiredViewAsType(source, R.id.ltChanceOfPrecipitation, "field 'mChanceOfPrecipitationPanel'", PanelBlockWeatherParamElem.class);
    target.mHumidityPanel = Utils.findRequiredViewAsType(source, R.id.ltHumidity, "field 'mHumidityPanel'", PanelBlockWeatherParamElem.class);
    target.mDewPointPanel = Utils.findRequiredViewAsType(source, R.id.ltDewPoint, "field 'mDewPointPanel'", PanelBlockWeatherParamElem.class);
    // The optional lookup leaves the field null when the inflated layout has no
    // ltPrecipitationChart view, and setWeather checks for that before using it.
    target.mPrecipitationChartPanel = Utils.findOptionalViewAsType(source, R.id.ltPrecipitationChart, "field 'mPrecipitationChartPanel'", PrecipitationChartView.class);
  }

  @Override
  public void unbind() {
    PanelPrecipitation target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPrecipitationPanel = null;
    target.mPerceptionPanel = null;
    target.mChanceOfPrecipitationPanel = null;
    target.mHumidityPanel = null;
    target.mDewPointPanel = null;
    target.mPrecipitationChartPanel = null;
  }
}
