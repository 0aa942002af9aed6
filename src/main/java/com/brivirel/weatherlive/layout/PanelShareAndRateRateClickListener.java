/*
 * Sends a debounced tap to PanelShareAndRate.onRateClick; the view is not passed on, and repeat
 * taps arriving before the first is handled are dropped.
 */
package com.brivirel.weatherlive.layout;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PanelShareAndRateRateClickListener extends DebouncingOnClickListener {
  final PanelShareAndRate rate;
  final PanelShareAndRate_ViewBinding binding;

  PanelShareAndRateRateClickListener(PanelShareAndRate_ViewBinding binding, PanelShareAndRate rate) {
    this.binding = binding;
    this.rate = rate;
  }

  @Override
  public void doClick(View view) {
    rate.onRateClick();
  }
}
