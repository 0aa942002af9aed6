/*
 * Connects PanelPlanetState's annotated fields to the views in its inflated layout. The
 * constructor looks up every id in the source view and writes the results straight into the
 * target's package-visible fields, including the two grouped lists. unbind drops the reference to
 * the target and nulls every one of those fields, and it can succeed only once per binding.
 */
package com.brivirel.weatherlive.layout.astronomy;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivirel.view.PlanetTrajectoryView;
import com.brivirel.weatherlive.R;

public class PanelPlanetState_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards marks the bindings as cleared.
   */
  private PanelPlanetState target;

  public PanelPlanetState_ViewBinding(PanelPlanetState target, View source) {
    this.target = target;

    // Each lookup searches source by id and fails with the quoted field name if the view is absent
    // or, for typed lookups, not of the given class.
    target.mTrajectoryView = Utils.findRequiredViewAsType(source, R.id.csmPlanetTrajectoryView, "field 'mTrajectoryView'", PlanetTrajectoryView.class);
    target.mStartDateAndTimeLayout = Utils.findRequiredView(source, R.id.ltStart, "field 'mStartDateAndTimeLayout'");
    target.mEndDateAndTimeLayout = Utils.findRequiredView(source, R.id.ltEnd, "field 'mEndDateAndTimeLayout'");
    target.mStaticDateAndTimeLayout = Utils.findRequiredView(source, R.id.ltStatic, "field 'mStaticDateAndTimeLayout'");
    target.mStaticStateIcon = Utils.findRequiredViewAsType(source, R.id.imgStaticStateIcon, "field 'mStaticStateIcon'", ImageView.class);
    target.mStaticStateAnimationIcon = Utils.findRequiredViewAsType(source, R.id.imgStaticStateAnimationIcon, "field 'mStaticStateAnimationIcon'", ImageView.class);
    target.mStaticStateContainer = Utils.findRequiredView(source, R.id.ltStaticStateContainer, "field 'mStaticStateContainer'");
    target.mStartTimeTextView = Utils.findRequiredViewAsType(source, R.id.txtStartTime, "field 'mStartTimeTextView'", TextView.class);
    target.mStartDateTextView = Utils.findRequiredViewAsType(source, R.id.txtStartDate, "field 'mStartDateTextView'", TextView.class);
    target.mEndTimeTextView = Utils.findRequiredViewAsType(source, R.id.txtEndTime, "field 'mEndTimeTextView'", TextView.class);
    target.mEndDateTextView = Utils.findRequiredViewAsType(source, R.id.txtEndDate, "field 'mEndDateTextView'", TextView.class);
    target.mStaticTimeTextView = Utils.findRequiredViewAsType(source, R.id.txtStaticStateTime, "field 'mStaticTimeTextView'", TextView.class);
    target.mStaticDateTextView = Utils.findRequiredViewAsType(source, R.id.txtStaticStateDate, "field 'mStaticDateTextView'", TextView.class);
    // The list fields look up the same ids again, so each list holds the same view objects as the
    // single fields.
    target.mDynamicViews = Utils.listOf(
        Utils.findRequiredView(source, R.id.ltStart, "field 'mDynamicViews'"), 
        Utils.findRequiredView(source, R.id.ltEnd, "field 'mDynamicViews'"));
    target.mStaticViews = Utils.listOf(
        Utils.findRequiredView(source, R.id.ltStatic, "field 'mStaticViews'"), 
        Utils.findRequiredView(source, R.id.imgStaticStateIcon, "field 'mStaticViews'"), 
        Utils.findRequiredView(source, R.id.imgStaticStateAnimationIcon, "field 'mStaticViews'"));
  }

  @Override
  public void unbind() {
    PanelPlanetState target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the panel's methods that touch these fields would dereference null, so the panel
    // must not be measured or updated once unbound.
    target.mTrajectoryView = null;
    target.mStartDateAndTimeLayout = null;
    target.mEndDateAndTimeLayout = null;
    target.mStaticDateAndTimeLayout = null;
    target.mStaticStateIcon = null;
    target.mStaticStateAnimationIcon = null;
    target.mStaticStateContainer = null;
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
