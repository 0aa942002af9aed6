/*
 * Passes debounced taps on to PanelNotificationTickers.onReportClick with the view that was
 * tapped; repeats that arrive before the current click is handled are ignored by the base class.
 */
package com.brivirel.weatherlive.layout;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PanelNotificationTickersReportClickListener extends DebouncingOnClickListener {
  final PanelNotificationTickers tickers;
  final PanelNotificationTickers_ViewBinding binding;

  PanelNotificationTickersReportClickListener(PanelNotificationTickers_ViewBinding binding, PanelNotificationTickers tickers) {
    this.binding = binding;
    this.tickers = tickers;
  }

  @Override
  public void doClick(View view) {
    tickers.onReportClick(view);
  }
}
