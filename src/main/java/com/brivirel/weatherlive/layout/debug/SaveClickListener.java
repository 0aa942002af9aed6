/*
 * Debounced click handler that calls onSaveClick on the given PanelDebugTestUrls; rapid repeat
 * clicks are ignored by DebouncingOnClickListener.
 */
package com.brivirel.weatherlive.layout.debug;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SaveClickListener extends DebouncingOnClickListener {
  final PanelDebugTestUrls_ViewBinding binding;
  final PanelDebugTestUrls urls;

  SaveClickListener(PanelDebugTestUrls_ViewBinding binding, PanelDebugTestUrls urls) {
    this.binding = binding;
    this.urls = urls;
  }

  @Override
  public void doClick(View view) {
    // Only the panel reference is used to handle the click.
    urls.onSaveClick();
  }
}
