/*
 * Binds the three annotated views of PanelPhotography by id and clears them on unbind;
 * PanelPhotography finds its icon and text slots itself.
 */
package com.brivirel.weatherlive.layout;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivirel.view.SunPhasesView;
import com.brivirel.weatherlive.R;

public class PanelPhotography_ViewBinding implements Unbinder {
  private PanelPhotography target;

  public PanelPhotography_ViewBinding(PanelPhotography target, View source) {
    this.target = target;

    target.mGoldenHours = Utils.findRequiredView(source, R.id.ltGoldenHours, "field 'mGoldenHours'");
    target.mBlueHours = Utils.findRequiredView(source, R.id.ltBlueHours, "field 'mBlueHours'");
    target.mSunPhasesView = Utils.findRequiredViewAsType(source, R.id.ltSunPhases, "field 'mSunPhasesView'", SunPhasesView.class);
  }

  @Override
  public void unbind() {
    PanelPhotography target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGoldenHours = null;
    target.mBlueHours = null;
    target.mSunPhasesView = null;
  }
}
