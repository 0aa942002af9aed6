/*
 * Hands debounced taps to PanelNotificationTickers.onAlertClick together with the tapped view;
 * ButterKnife's base class swallows extra clicks that arrive before the first has been processed.
 */
package com.brivirel.weatherlive.layout;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PanelNotificationTickersAlertClickListener extends DebouncingOnClickListener {
  final PanelNotificationTickers tickers;
  final PanelNotificationTickers_ViewBinding binding;

  PanelNotificationTickersAlertClickListener(PanelNotificationTickers_ViewBinding binding, PanelNotificationTickers tickers) {
    this.binding = binding;
    this.tickers = tickers;
  }

  @Override
  public void doClick(View view) {
    tickers.onAlertClick(view);
  }
}
