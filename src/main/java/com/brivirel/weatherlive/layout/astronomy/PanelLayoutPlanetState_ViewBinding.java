/*
 * Binds the planet-state panel's views into a PanelLayoutPlanetState and releases them on unbind.
 * Besides the single fields, the constructor builds two groups. The dynamic pair is made of the
 * start and end layouts, and the static pair is made of the static layout and its icon. Each group
 * reuses views already held by individual fields. unbind clears every field it set and may run
 * only once.
 */
package com.brivirel.weatherlive.layout.astronomy;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivirel.view.PlanetTrajectoryView;
import com.brivirel.weatherlive.R;

public class PanelLayoutPlanetState_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null to mark the bindings as cleared.
   */
  private PanelLayoutPlanetState target;

  public PanelLayoutPlanetState_ViewBinding(PanelLayoutPlanetState target, View source) {
    this.target = target;

    // Cast to the app's own PlanetTrajectoryView, so the layout must put that class at this id or
    // binding fails.
    target.mTrajectoryView = Utils.findRequiredViewAsType(source, R.id.csmPlanetTrajectoryView, "field 'mTrajectoryView'", PlanetTrajectoryView.class);
    target.mStartDateAndTimeLayout = Utils.findRequiredView(source, R.id.ltStart, "field 'mStartDateAndTimeLayout'");
    target.mEndDateAndTimeLayout = Utils.findRequiredView(source, R.id.ltEnd, "field 'mEndDateAndTimeLayout'");
    target.mStaticDateAndTimeLayout = Utils.findRequiredView(source, R.id.ltStatic, "field 'mStaticDateAndTimeLayout'");
    target.mStaticStateIcon = Utils.findRequiredViewAsType(source, R.id.imgStaticStateIcon, "field 'mStaticStateIcon'", ImageView.class);
    target.mStartTimeTextView = Utils.findRequiredViewAsType(source, R.id.txtStartTime, "field 'mStartTimeTextView'", TextView.class);
    target.mStartDateTextView = Utils.findRequiredViewAsType(source, R.id.txtStartDate, "field 'mStartDateTextView'", TextView.class);
    target.mEndTimeTextView = Utils.findRequiredViewAsType(source, R.id.txtEndTime, "field 'mEndTimeTextView'", TextView.class);
    target.mEndDateTextView = Utils.findRequiredViewAsType(source, R.id.txtEndDate, "field 'mEndDateTextView'", TextView.class);
    target.mStaticTimeTextView = Utils.findRequiredViewAsType(source, R.id.txtStaticStateTime, "field 'mStaticTimeTextView'", TextView.class);
    target.mStaticDateTextView = Utils.findRequiredViewAsType(source, R.id.txtStaticStateDate, "field 'mStaticDateTextView'", TextView.class);
    // ltStart and ltEnd again, the same view objects as mStartDateAndTimeLayout and
    // mEndDateAndTimeLayout.
    target.mDynamicViews = Utils.listOf(
        Utils.findRequiredView(source, R.id.ltStart, "field 'mDynamicViews'"),
        Utils.findRequiredView(source, R.id.ltEnd, "field 'mDynamicViews'"));
    // ltStatic plus the static icon, the same objects as mStaticDateAndTimeLayout and
    // mStaticStateIcon.
    target.mStaticViews = Utils.listOf(
        Utils.findRequiredView(source, R.id.ltStatic, "field 'mStaticViews'"),
        Utils.findRequiredView(source, R.id.imgStaticStateIcon, "field 'mStaticViews'"));
  }

  @Override
  public void unbind() {
    PanelLayoutPlanetState target = this.target;
    // Throws on a repeated unbind, after which no field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTrajectoryView = null;
    target.mStartDateAndTimeLayout = null;
    target.mEndDateAndTimeLayout = null;
    target.mStaticDateAndTimeLayout = null;
    target.mStaticStateIcon = null;
    target.mStartTimeTextView = null;
    target.mStartDateTextView = null;
    target.mEndTimeTextView = null;
    target.mEndDateTextView = null;
    target.mStaticTimeTextView = null;
    target.mStaticDateTextView = null;
    target.mDynamicViews = null;
    target.mStaticViews = null;
  }
}
