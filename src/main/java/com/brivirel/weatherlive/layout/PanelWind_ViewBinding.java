/*
 * Wires PanelWind's three parameter elements to its inflated layout by id; each lookup fails with
 * the field name when the view is missing or not a PanelBlockWeatherParamElem. unbind releases
 * them and the target.
 */
package com.brivirel.weatherlive.layout;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.layout.params.PanelBlockWeatherParamElem;

public class PanelWind_ViewBinding implements Unbinder {
  private PanelWind target;

  public PanelWind_ViewBinding(PanelWind target, View source) {
    this.target = target;

    target.mPanelWindElem = Utils.findRequiredViewAsType(source, R.id.ltWind, "field 'mPanelWindElem'", PanelBlockWeatherParamElem.class);
    target.mPanelWindChillElem = Utils.findRequiredViewAsType(source, R.id.ltWindChill, "field 'mPanelWindChillElem'", PanelBlockWeatherParamElem.class);
    target.mPanelWindDirectionElem = Utils.findRequiredViewAsType(source, R.id.ltWindDirection, "field 'mPanelWindDirectionElem'", PanelBlockWeatherParamElem.class);
  }

  @Override
  public void unbind() {
    PanelWind target = this.target;
    // The target is cleared before the fields, so a repeated unbind throws rather than running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPanelWindElem = null;
    target.mPanelWindChillElem = null;
    target.mPanelWindDirectionElem = null;
  }
}
