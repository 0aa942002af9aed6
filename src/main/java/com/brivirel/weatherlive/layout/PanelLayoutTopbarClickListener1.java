/*
 * Passes the clicked view on to PanelLayoutTopbar.onClick; the debouncing base class ignores
 * repeat clicks that come in before the current one is processed.
 */
package com.brivirel.weatherlive.layout;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PanelLayoutTopbarClickListener1 extends DebouncingOnClickListener {
  final PanelLayoutTopbar topbar;
  final PanelLayoutTopbar_ViewBinding binding;

  PanelLayoutTopbarClickListener1(PanelLayoutTopbar_ViewBinding binding, PanelLayoutTopbar topbar) {
    this.binding = binding;
    this.topbar = topbar;
  }

  @Override
  public void doClick(View view) {
    topbar.onClick(view);
  }
}
