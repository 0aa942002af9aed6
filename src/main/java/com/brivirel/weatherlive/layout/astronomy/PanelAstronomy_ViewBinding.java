/*
 * Connects PanelAstronomy's three child-panel fields to views found by id in the source view,
 * checking each one's type. unbind sets them back to null.
 */
package com.brivirel.weatherlive.layout.astronomy;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivirel.weatherlive.R;

public class PanelAstronomy_ViewBinding implements Unbinder {
  private PanelAstronomy target;

  /**
   * findRequiredViewAsType fails if an id is missing or its view has another type, so a layout
   * without any of these ids cannot be bound.
   */
  public PanelAstronomy_ViewBinding(PanelAstronomy target, View source) {
    this.target = target;

    target.mMoonPhase = Utils.findRequiredViewAsType(source, R.id.csmMoonPhase, "field 'mMoonPhase'", PanelMoonPhase.class);
    target.mSunState = Utils.findRequiredViewAsType(source, R.id.csmSunState, "field 'mSunState'", PanelSunState.class);
    target.mMoonState = Utils.findRequiredViewAsType(source, R.id.csmMoonState, "field 'mMoonState'", PanelMoonState.class);
  }

  @Override
  public void unbind() {
    PanelAstronomy target = this.target;
    // A second unbind throws, because the first one sets target to null before clearing the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMoonPhase = null;
    target.mSunState = null;
    target.mMoonState = null;
  }
}
