/*
 * Routes a debounced click to PanelLayoutTopbar.onClick along with the clicked view; rapid repeats
 * that arrive before the first is processed are ignored by the base class.
 */
package com.brivirel.weatherlive.layout;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PanelLayoutTopbarClickListener3 extends DebouncingOnClickListener {
  final PanelLayoutTopbar topbar;
  final PanelLayoutTopbar_ViewBinding binding;

  PanelLayoutTopbarClickListener3(PanelLayoutTopbar_ViewBinding binding, PanelLayoutTopbar topbar) {
    this.binding = binding;
    this.topbar = topbar;
  }

  @Override
  public void doClick(View view) {
    topbar.onClick(view);
  }
}
