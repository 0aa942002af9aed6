/*
 * Wires DashboardWeatherParam's three child views from an inflated view by id and clears them
 * again on unbind. The constructor does every lookup at once, so a missing id or a wrong view type
 * fails at binding time rather than on first use.
 */
package com.brivirel.weatherlive.layout.params;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivirel.weatherlive.R;

public class DashboardWeatherParam_ViewBinding implements Unbinder {
  private DashboardWeatherParam target;

  public DashboardWeatherParam_ViewBinding(DashboardWeatherParam target, View source) {
    this.target = target;

    target.mIconImageView = Utils.findRequiredViewAsType(source, R.id.imgWeatherParamIcon, "field 'mIconImageView'", ImageView.class);
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.txtWeatherParam, "field 'mTitleTextView'", TextView.class);
    target.mValueTextView = Utils.findRequiredViewAsType(source, R.id.txtWeatherValue, "field 'mValueTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    // Reading and nulling target first makes a second unbind throw instead of silently repeating
    // the cleanup.
    DashboardWeatherParam target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIconImageView = null;
    target.mTitleTextView = null;
    target.mValueTextView = null;
  }
}
