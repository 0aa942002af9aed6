/*
 * Binds ReportFragment's view fields to views found by id in the inflated layout, and wires the
 * action button's clicks to onSubmitClick. The constructor looks up each required view and fails
 * with a message naming the field when a view is missing or has the wrong type. unbind reverses
 * this exactly once, nulling the fields and removing the click listener.
 */
package com.brivirel.weatherlive.report;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.layout.PanelReportClouds;
import com.brivirel.weatherlive.layout.PanelReportPrecipitation;
import com.brivirel.weatherlive.layout.PanelReportTemperature;

public class ReportFragment_ViewBinding implements Unbinder {
  private ReportFragment target;

  private View actionButtonView;

  public ReportFragment_ViewBinding(final ReportFragment target, View source) {
    this.target = target;

    View view;
    target.mCloudsPanel = Utils.findRequiredViewAsType(source, R.id.ltReportClouds, "field 'mCloudsPanel'", PanelReportClouds.class);
    target.mPrecipitationPanel = Utils.findRequiredViewAsType(source, R.id.ltReportPrecipitation, "field 'mPrecipitationPanel'", PanelReportPrecipitation.class);
    target.mTemperaturePanel = Utils.findRequiredViewAsType(source, R.id.ltReportTemperature, "field 'mTemperaturePanel'", PanelReportTemperature.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.action_btn, "field 'mActionButton' and method 'onSubmitClick'");
    target.mActionButton = Utils.castView(view, R.id.action_btn, "field 'mActionButton'", Button.class);
    // The button is kept here so unbind can remove its listener after the fragment's own field has
    // been cleared.
    actionButtonView = view;
    view.setOnClickListener(new ReportFragmentClickListener(this, target));
  }

  @Override
  public void unbind() {
    ReportFragment target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCloudsPanel = null;
    target.mPrecipitationPanel = null;
    target.mTemperaturePanel = null;
    target.mToolbar = null;
    target.mActionButton = null;

    actionButtonView.setOnClickListener(null);
    actionButtonView = null;
  }
}
