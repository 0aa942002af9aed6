/*
 * Binds a PanelReport to its layout. It stores the precipitation and cloud sub-panels and the
 * action button in the target, and puts a click listener on the button. unbind may run once; it
 * clears those fields and removes the listener.
 */
package com.brivirel.weatherlive.layout;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivirel.weatherlive.R;

public class PanelReport_ViewBinding implements Unbinder {
  private PanelReport target;

  private View actionButtonView;

  public PanelReport_ViewBinding(PanelReport target, View source) {
    this.target = target;

    View view;
    target.mPanelReportPrecipitation = Utils.findRequiredViewAsType(source, R.id.ltReportPrecipitation, "field 'mPanelReportPrecipitation'", PanelReportPrecipitation.class);
    target.mPanelReportClouds = Utils.findRequiredViewAsType(source, R.id.ltReportClouds, "field 'mPanelReportClouds'", PanelReportClouds.class);
    // The same view serves as both field and click source, so it is looked up once and then cast;
    // castView fails if it is not a Button.
    view = Utils.findRequiredView(source, R.id.action_btn, "field 'mActionButton' and method 'onSubmitClick'");
    target.mActionButton = Utils.castView(view, R.id.action_btn, "field 'mActionButton'", Button.class);
    actionButtonView = view;
    view.setOnClickListener(new PanelReportClickListener(this, target));
  }

  @Override
  public void unbind() {
    PanelReport target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPanelReportPrecipitation = null;
    target.mPanelReportClouds = null;
    target.mActionButton = null;

    // The listener is removed through the held view because target.mActionButton was already
    // cleared above.
    actionButtonView.setOnClickListener(null);
    actionButtonView = null;
  }
}
