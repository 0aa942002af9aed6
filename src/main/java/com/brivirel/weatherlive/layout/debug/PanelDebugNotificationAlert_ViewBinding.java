/*
 * Binding for the alert form: the super constructor binds the shared push key and overwrite id
 * fields, then this one binds the five alert-specific EditTexts, each required to exist with that
 * type. unbind clears those five before the base unbind clears the shared two.
 */
package com.brivirel.weatherlive.layout.debug;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.Utils;

import com.brivirel.weatherlive.R;

public class PanelDebugNotificationAlert_ViewBinding extends PanelDebugNotificationBase_ViewBinding {
  private PanelDebugNotificationAlert target;

  public PanelDebugNotificationAlert_ViewBinding(PanelDebugNotificationAlert target, View source) {
    super(target, source);

    this.target = target;

    // Any failing lookup throws at once, leaving the remaining fields of this binding unassigned.
    target.mMessageEditText = Utils.findRequiredViewAsType(source, R.id.edtMessage, "field 'mMessageEditText'", EditText.class);
    target.mExpireEditText = Utils.findRequiredViewAsType(source, R.id.edtExpire, "field 'mExpireEditText'", EditText.class);
    target.mLatEditText = Utils.findRequiredViewAsType(source, R.id.edtLat, "field 'mLatEditText'", EditText.class);
    target.mLngEditText = Utils.findRequiredViewAsType(source, R.id.edtLng, "field 'mLngEditText'", EditText.class);
    target.mLocationIdEditText = Utils.findRequiredViewAsType(source, R.id.edtLocationId, "field 'mLocationIdEditText'", EditText.class);
  }

  @Override
  public void unbind() {
    PanelDebugNotificationAlert target = this.target;
    // This level's own target copy is checked; the base level guards its copy separately in
    // super.unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMessageEditText = null;
    target.mExpireEditText = null;
    target.mLatEditText = null;
    target.mLngEditText = null;
    target.mLocationIdEditText = null;

    // Called last so the shared fields are cleared after the subclass ones.
    super.unbind();
  }
}
