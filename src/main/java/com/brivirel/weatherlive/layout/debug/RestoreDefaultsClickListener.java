/*
 * Debounced click handler that calls onRestoreDefaultsClick on the given PanelDebugTestUrls;
 * DebouncingOnClickListener ignores rapid repeat clicks before reaching doClick.
 */
package com.brivirel.weatherlive.layout.debug;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class RestoreDefaultsClickListener extends DebouncingOnClickListener {
  final PanelDebugTestUrls_ViewBinding binding;
  final PanelDebugTestUrls urls;

  RestoreDefaultsClickListener(PanelDebugTestUrls_ViewBinding binding, PanelDebugTestUrls urls) {
    this.binding = binding;
    this.urls = urls;
  }

  @Override
  public void doClick(View view) {
    // Only the panel reference is used to handle the click.
    urls.onRestoreDefaultsClick();
  }
}
