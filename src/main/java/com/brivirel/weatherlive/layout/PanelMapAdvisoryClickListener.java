/*
 * Routes a debounced tap to PanelMap.onAdvisoryClicked with the tapped view; taps that arrive
 * before the first is handled are dropped.
 */
package com.brivirel.weatherlive.layout;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PanelMapAdvisoryClickListener extends DebouncingOnClickListener {
  final PanelMap map;
  final PanelMap_ViewBinding binding;

  PanelMapAdvisoryClickListener(PanelMap_ViewBinding binding, PanelMap map) {
    this.binding = binding;
    this.map = map;
  }

  @Override
  public void doClick(View view) {
    map.onAdvisoryClicked(view);
  }
}
