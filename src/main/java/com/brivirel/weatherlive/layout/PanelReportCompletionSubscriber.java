package com.brivirel.weatherlive.layout;

import e.b.g.a_2;

/**
 * When the stream completes, resets the deadline to 0 before reloading feedback and refreshing
 * views.
 */
class PanelReportCompletionSubscriber extends a_2 {
  final PanelReport report;

  PanelReportCompletionSubscriber(PanelReport report) {
    this.report = report;
  }

  @Override
  public void a(Throwable t) {}

  @Override
  public void onComplete() {
    report.updateDeadline = 0;
    report.loadFeedback();
    report.updateViews();
  }

}
