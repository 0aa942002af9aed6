/*
 * Forwards taps on the advisory header to PanelAdvisory.onHeaderClicked, while ButterKnife's
 * debouncing base class drops further clicks that arrive before the current one has been handled.
 */
package com.brivirel.weatherlive.layout;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PanelAdvisoryHeaderClickListener extends DebouncingOnClickListener {
  final PanelAdvisory advisory;
  final PanelAdvisory_ViewBinding binding;

  PanelAdvisoryHeaderClickListener(PanelAdvisory_ViewBinding binding, PanelAdvisory advisory) {
    this.binding = binding;
    this.advisory = advisory;
  }

  @Override
  public void doClick(View view) {
    advisory.onHeaderClicked(view);
  }
}
