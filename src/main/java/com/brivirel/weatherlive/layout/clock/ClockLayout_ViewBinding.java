/*
 * ButterKnife binding for ClockLayout: the constructor assigns mClockView from the source tree,
 * throwing if R.id.clockView is missing or not an AnimatedDigitalClockView, and unbind clears it.
 */
package com.brivirel.weatherlive.layout.clock;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivirel.view.clock.AnimatedDigitalClockView;
import com.brivirel.weatherlive.R;

public class ClockLayout_ViewBinding implements Unbinder {
  private ClockLayout target;

  public ClockLayout_ViewBinding(ClockLayout target, View source) {
    this.target = target;

    target.mClockView = Utils.findRequiredViewAsType(source, R.id.clockView, "field 'mClockView'", AnimatedDigitalClockView.class);
  }

  @Override
  public void unbind() {
    ClockLayout target = this.target;
    // The target is nulled on the first unbind, so a second call fails here instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mClockView = null;
  }
}
