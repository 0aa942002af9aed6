/*
 * Observer for a completable PanelReport job: on success it clears the update deadline, reloads
 * feedback and redraws the views, while an error changes nothing.
 */
package com.brivirel.weatherlive.layout;

import io.reactivex.observers.DisposableCompletableObserver;

class PanelReportCompletionSubscriber extends DisposableCompletableObserver {
  final PanelReport report;

  PanelReportCompletionSubscriber(PanelReport report) {
    this.report = report;
  }

  @Override
  public void onError(Throwable t) {}

  @Override
  public void onComplete() {
    report.updateDeadline = 0;
    report.loadFeedback();
    report.updateViews();
  }

}
