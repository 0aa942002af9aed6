/*
 * Observer that gives a completable something to subscribe to, and does nothing at all on
 * completion or on error.
 */
package com.brivirel.weatherlive.layout;

import io.reactivex.observers.DisposableCompletableObserver;

class PanelReportNoOpSubscriber extends DisposableCompletableObserver {
  final PanelReport report;

  PanelReportNoOpSubscriber(PanelReport report) {
    this.report = report;
  }

  @Override
  public void onError(Throwable t) {}

  @Override
  public void onComplete() {}

}
