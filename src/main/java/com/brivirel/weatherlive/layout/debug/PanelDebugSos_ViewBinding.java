/*
 * ButterKnife binding for PanelDebugSos: the constructor finds the required adsSos view under
 * source and gives it a click listener that leads to onAdsSosClick. The view is kept so that
 * unbind can remove that listener and drop both references.
 */
package com.brivirel.weatherlive.layout.debug;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivirel.weatherlive.R;

public class PanelDebugSos_ViewBinding implements Unbinder {
  private PanelDebugSos target;

  private View adsSosView;

  public PanelDebugSos_ViewBinding(final PanelDebugSos target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.adsSos, "method 'onAdsSosClick'");
    adsSosView = view;
    view.setOnClickListener(new OnAdsSosClickListener(this, target));
  }

  @Override
  public void unbind() {
    PanelDebugSos target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    adsSosView.setOnClickListener(null);
    adsSosView = null;
  }
}
