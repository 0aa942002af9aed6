/*
 * Butter Knife binding for a block row: the constructor finds the title TextView and the CheckBox
 * by id, stores them in the holder's fields, and routes checkbox changes through
 * BlockCheckedListener to onEnabledChecked. unbind nulls those fields and detaches the listener. A
 * second unbind call throws.
 */
package com.brivirel.weatherlive.activity.fragment.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivirel.weatherlive.R;

public class SettingsBlocksAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SettingsBlocksAdapter.ViewHolder target;

  private View cbAvailableView;

  @UiThread
  public SettingsBlocksAdapter$ViewHolder_ViewBinding(final SettingsBlocksAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'mTitleTextView'", TextView.class);
    // A missing view or a view of the wrong type throws, so the row layout must contain both ids.
    View view = Utils.findRequiredView(source, R.id.cbAvailable, "field 'mCheckBox' and method 'onEnabledChecked'");
    target.mCheckBox = Utils.castView(view, R.id.cbAvailable, "field 'mCheckBox'", CheckBox.class);
    // Kept so unbind can detach the checkbox listener.
    cbAvailableView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new BlockCheckedListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsBlocksAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTextView = null;
    target.mCheckBox = null;

    ((CompoundButton) cbAvailableView).setOnCheckedChangeListener(null);
    cbAvailableView = null;
  }
}
