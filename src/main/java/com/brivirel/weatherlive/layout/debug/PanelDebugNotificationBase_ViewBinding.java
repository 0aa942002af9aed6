/*
 * Binding for the shared notification form fields: the constructor finds the push key and
 * overwrite id EditTexts in the source tree, throwing if either is missing or has another type,
 * and unbind nulls them. Subclass bindings call this constructor first and this unbind last.
 */
package com.brivirel.weatherlive.layout.debug;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivirel.weatherlive.R;

public class PanelDebugNotificationBase_ViewBinding implements Unbinder {
  private PanelDebugNotificationBase target;

  public PanelDebugNotificationBase_ViewBinding(PanelDebugNotificationBase target, View source) {
    this.target = target;

    target.mPushKeyEditText = Utils.findRequiredViewAsType(source, R.id.edtPk, "field 'mPushKeyEditText'", EditText.class);
    target.mOverrideIdEditText = Utils.findRequiredViewAsType(source, R.id.edtOverwriteId, "field 'mOverrideIdEditText'", EditText.class);
  }

  @Override
  public void unbind() {
    PanelDebugNotificationBase target = this.target;
    // Nulled on the first unbind, so a repeated call throws instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPushKeyEditText = null;
    target.mOverrideIdEditText = null;
  }
}
