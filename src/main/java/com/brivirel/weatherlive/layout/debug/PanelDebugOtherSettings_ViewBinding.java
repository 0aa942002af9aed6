/*
 * Binds the debug panel's server-time-correction checkbox to a PanelDebugOtherSettings. Each
 * change in its checked state is forwarded to the target's onUseServerTimeCorrectionChecked.
 * unbind clears the field and removes the listener.
 */
package com.brivirel.weatherlive.layout.debug;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivirel.weatherlive.R;

public class PanelDebugOtherSettings_ViewBinding implements Unbinder {
  private PanelDebugOtherSettings target;

  /**
   * Kept apart from the target field so unbind can still reach the checkbox to remove its listener
   * after the target reference is dropped.
   */
  private View useServerTimeCorrectionView;

  public PanelDebugOtherSettings_ViewBinding(final PanelDebugOtherSettings target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the listener, which is why the message names both.
    view = Utils.findRequiredView(source, R.id.cbUseServerTimeCorrection, "field 'mUseServerTimeCorrection' and method 'onUseServerTimeCorrectionChecked'");
    target.mUseServerTimeCorrection = Utils.castView(view, R.id.cbUseServerTimeCorrection, "field 'mUseServerTimeCorrection'", CheckBox.class);
    useServerTimeCorrectionView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onUseServerTimeCorrectionChecked(isChecked);
      }
    });
  }

  @Override
  public void unbind() {
    PanelDebugOtherSettings target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUseServerTimeCorrection = null;

    ((CompoundButton) useServerTimeCorrectionView).setOnCheckedChangeListener(null);
    useServerTimeCorrectionView = null;
  }
}
