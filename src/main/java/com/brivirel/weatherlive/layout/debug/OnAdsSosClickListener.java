package com.brivirel.weatherlive.layout.debug;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced click listener that forwards the ads SOS click to the panel.
 */
class OnAdsSosClickListener extends DebouncingOnClickListener {
  final PanelDebugSos_ViewBinding binding;
  final PanelDebugSos panel;

  OnAdsSosClickListener(PanelDebugSos_ViewBinding binding, PanelDebugSos panel) {
    this.binding = binding;
    this.panel = panel;
  }

  /**
   * The debouncing base class decides whether a tap gets here, so a rapid repeated tap can be
   * dropped.
   */
  @Override
  public void doClick(View view) {
    panel.onAdsSosClick();
  }
}
