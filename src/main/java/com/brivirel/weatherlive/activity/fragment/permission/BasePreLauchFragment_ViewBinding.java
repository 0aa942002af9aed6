/*
 * Fills the fragment's foreground image field from the inflated view and clears it again on
 * unbind; a missing view, or one of another type, makes binding fail with the given field
 * description.
 */
package com.brivirel.weatherlive.activity.fragment.permission;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivirel.weatherlive.R;

public class BasePreLauchFragment_ViewBinding implements Unbinder {
  private BasePreLauchFragment target;

  public BasePreLauchFragment_ViewBinding(BasePreLauchFragment target, View source) {
    this.target = target;

    target.mSlideForegroundImageView = Utils.findRequiredViewAsType(source, R.id.foregroundImageView, "field 'mSlideForegroundImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    BasePreLauchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes a second unbind call throw instead of running twice.
    this.target = null;

    target.mSlideForegroundImageView = null;
  }
}
