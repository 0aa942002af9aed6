/*
 * Wires the planet state panel's child views into its fields. bind finds each view ID under the
 * source view and casts the trajectory view, icon and texts to their field types. It stores the
 * three layout containers as plain View. It then gathers the start and end containers into one
 * list, and the static container with its icon into another. The panel runs this through
 * ButterKnife.bind right after inflating its layout.
 */
package com.brivirel.weatherlive.layout.astronomy;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.Utils;
import butterknife.internal.ViewBinder;

import com.brivirel.view.PlanetTrajectoryView;
import com.brivirel.weatherlive.R;

public class PanelLayoutPlanetState$$ViewBinder<T extends PanelLayoutPlanetState> implements ViewBinder<T> {
  @Override 
  public Unbinder bind(final Finder finder, final T target, Object source) {
    PanelLayoutPlanetStateUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // A missing ID, or a view of the wrong type, fails the bind with an error naming the quoted
    // field, so the layout and the field types must stay in step.
    view = finder.findRequiredView(source, R.id.csmPlanetTrajectoryView, "field 'mTrajectoryView'");
    target.mTrajectoryView = finder.castView(view, R.id.csmPlanetTrajectoryView, "field 'mTrajectoryView'");
    view = finder.findRequiredView(source, R.id.ltStart, "field 'mStartDateAndTimeLayout'");
    target.mStartDateAndTimeLayout = view;
    view = finder.findRequiredView(source, R.id.ltEnd, "field 'mEndDateAndTimeLayout'");
    target.mEndDateAndTimeLayout = view;
    view = finder.findRequiredView(source, R.id.ltStatic, "field 'mStaticDateAndTimeLayout'");
    target.mStaticDateAndTimeLayout = view;
    view = finder.findRequiredView(source, R.id.imgStaticStateIcon, "field 'mStaticStateIcon'");
    target.mStaticStateIcon = finder.castView(view, R.id.imgStaticStateIcon, "field 'mStaticStateIcon'");
    view = finder.findRequiredView(source, R.id.txtStartTime, "field 'mStartTimeTextView'");
    target.mStartTimeTextView = finder.castView(view, R.id.txtStartTime, "field 'mStartTimeTextView'");
    view = finder.findRequiredView(source, R.id.txtStartDate, "field 'mStartDateTextView'");
    target.mStartDateTextView = finder.castView(view, R.id.txtStartDate, "field 'mStartDateTextView'");
    view = finder.findRequiredView(source, R.id.txtEndTime, "field 'mEndTimeTextView'");
    target.mEndTimeTextView = finder.castView(view, R.id.txtEndTime, "field 'mEndTimeTextView'");
    view = finder.findRequiredView(source, R.id.txtEndDate, "field 'mEndDateTextView'");
    target.mEndDateTextView = finder.castView(view, R.id.txtEndDate, "field 'mEndDateTextView'");
    view = finder.findRequiredView(source, R.id.txtStaticStateTime, "field 'mStaticTimeTextView'");
    target.mStaticTimeTextView = finder.castView(view, R.id.txtStaticStateTime, "field 'mStaticTimeTextView'");
    view = finder.findRequiredView(source, R.id.txtStaticStateDate, "field 'mStaticDateTextView'");
    target.mStaticDateTextView = finder.castView(view, R.id.txtStaticStateDate, "field 'mStaticDateTextView'");
    // The lists reuse the same IDs, so they hold the very views already in the single fields. The
    // panel toggles each list as one group when switching between the dynamic start/end display
    // and the static display.
    target.mDynamicViews = Utils.listOf(
        finder.findRequiredView(source, R.id.ltStart, "field 'mDynamicViews'"), 
        finder.findRequiredView(source, R.id.ltEnd, "field 'mDynamicViews'"));
    target.mStaticViews = Utils.listOf(
        finder.findRequiredView(source, R.id.ltStatic, "field 'mStaticViews'"), 
        finder.findRequiredView(source, R.id.imgStaticStateIcon, "field 'mStaticViews'"));
    // The unbinder comes from createUnbinder, which a subclass binder may override.
    return unbinder;
  }

  protected PanelLayoutPlanetStateUnbinder<T> createUnbinder(T target) {
    return new PanelLayoutPlanetStateUnbinder<T>(target);
  }
}
