/*
 * Binding for TextClockLayout: after the base binding assigns mClockView, it looks up the
 * day-of-month, month and weekday TextViews, each required to exist with that type. unbind nulls
 * those three and then delegates to the base unbind for the clock view.
 */
package com.brivirel.weatherlive.layout.clock;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.brivirel.weatherlive.R;

public class TextClockLayout_ViewBinding extends ClockLayout_ViewBinding {
  private TextClockLayout target;

  public TextClockLayout_ViewBinding(TextClockLayout target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws on a missing or wrongly typed view, so a failure here leaves later fields
    // unassigned.
    target.mDayOfMonthTxt = Utils.findRequiredViewAsType(source, R.id.txtDayOfMonth, "field 'mDayOfMonthTxt'", TextView.class);
    target.mMonthTxt = Utils.findRequiredViewAsType(source, R.id.txtMonth, "field 'mMonthTxt'", TextView.class);
    target.mDayOfWeekTxt = Utils.findRequiredViewAsType(source, R.id.txtDayOfWeek, "field 'mDayOfWeekTxt'", TextView.class);
  }

  @Override
  public void unbind() {
    TextClockLayout target = this.target;
    // Guard for this level's own target copy; the base level checks its own copy again in
    // super.unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDayOfMonthTxt = null;
    target.mMonthTxt = null;
    target.mDayOfWeekTxt = null;

    // Subclass fields are cleared first, then the base clears mClockView.
    super.unbind();
  }
}
