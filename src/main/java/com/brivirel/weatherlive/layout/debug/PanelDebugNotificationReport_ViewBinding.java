/*
 * Binds the report form's three extra text fields on top of the alert form's bindings and releases
 * them on unbind before the parent does.
 */
package com.brivirel.weatherlive.layout.debug;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.Utils;

import com.brivirel.weatherlive.R;

public class PanelDebugNotificationReport_ViewBinding extends PanelDebugNotificationAlert_ViewBinding {
  private PanelDebugNotificationReport target;

  public PanelDebugNotificationReport_ViewBinding(PanelDebugNotificationReport target,
      View source) {
    // Parent bindings are set before the report fields. Each lookup throws when its id is absent
    // or the view is not an EditText.
    super(target, source);

    this.target = target;

    target.mReportEditText = Utils.findRequiredViewAsType(source, R.id.edtReport, "field 'mReportEditText'", EditText.class);
    target.mConfirmEditText = Utils.findRequiredViewAsType(source, R.id.edtConfirm, "field 'mConfirmEditText'", EditText.class);
    target.mPdataEditText = Utils.findRequiredViewAsType(source, R.id.edtPData, "field 'mPdataEditText'", EditText.class);
  }

  @Override
  public void unbind() {
    PanelDebugNotificationReport target = this.target;
    // A second unbind throws because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mReportEditText = null;
    target.mConfirmEditText = null;
    target.mPdataEditText = null;

    super.unbind();
  }
}
