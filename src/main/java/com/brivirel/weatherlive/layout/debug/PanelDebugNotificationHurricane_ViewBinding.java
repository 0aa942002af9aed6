/*
 * Connects a hurricane form's six extra text fields to views in its inflated layout and clears
 * them again on unbind, alongside the parent binding that handles the fields the form inherits.
 */
package com.brivirel.weatherlive.layout.debug;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.Utils;

import com.brivirel.weatherlive.R;

public class PanelDebugNotificationHurricane_ViewBinding extends PanelDebugNotificationBase_ViewBinding {
  private PanelDebugNotificationHurricane target;

  public PanelDebugNotificationHurricane_ViewBinding(PanelDebugNotificationHurricane target,
      View source) {
    // The parent binding runs first, so inherited fields are set before these lookups. Each lookup
    // throws if the id is missing or the view is not an EditText.
    super(target, source);

    this.target = target;

    target.mMessageEditText = Utils.findRequiredViewAsType(source, R.id.edtMessage, "field 'mMessageEditText'", EditText.class);
    target.mSubtextEditText = Utils.findRequiredViewAsType(source, R.id.edtSubtext, "field 'mSubtextEditText'", EditText.class);
    target.mIconEditText = Utils.findRequiredViewAsType(source, R.id.edtIcon, "field 'mIconEditText'", EditText.class);
    target.mLatEditText = Utils.findRequiredViewAsType(source, R.id.edtLat, "field 'mLatEditText'", EditText.class);
    target.mLngEditText = Utils.findRequiredViewAsType(source, R.id.edtLng, "field 'mLngEditText'", EditText.class);
    target.mZoomEditText = Utils.findRequiredViewAsType(source, R.id.edtZoom, "field 'mZoomEditText'", EditText.class);
  }

  @Override
  public void unbind() {
    PanelDebugNotificationHurricane target = this.target;
    // Nulling this.target before anything else makes a second unbind throw instead of clearing
    // twice. The parent's unbind runs last, after this form's own fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMessageEditText = null;
    target.mSubtextEditText = null;
    target.mIconEditText = null;
    target.mLatEditText = null;
    target.mLngEditText = null;
    target.mZoomEditText = null;

    super.unbind();
  }
}
