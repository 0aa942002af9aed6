/*
 * Binding for HybridClockLayout: the super constructor binds mClockView, then this one adds the
 * required date TextView. unbind clears the date field and then delegates, so the base clears the
 * clock view and its own target copy.
 */
package com.brivirel.weatherlive.layout.clock;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.brivirel.weatherlive.R;

public class HybridClockLayout_ViewBinding extends ClockLayout_ViewBinding {
  private HybridClockLayout target;

  public HybridClockLayout_ViewBinding(HybridClockLayout target, View source) {
    super(target, source);

    this.target = target;

    target.mDateTextView = Utils.findRequiredViewAsType(source, R.id.txtDate, "field 'mDateTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    HybridClockLayout target = this.target;
    // Each binding level keeps its own target reference and guard, so a repeated unbind throws at
    // this level first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDateTextView = null;

    super.unbind();
  }
}
