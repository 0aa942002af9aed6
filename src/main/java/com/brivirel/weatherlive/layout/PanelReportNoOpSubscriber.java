package com.brivirel.weatherlive.layout;

import e.b.g.a_2;

/**
 * Ignores both completion and errors.
 */
class PanelReportNoOpSubscriber extends a_2 {
  final PanelReport report;

  PanelReportNoOpSubscriber(PanelReport report) {
    this.report = report;
  }

  @Override
  public void a(Throwable t) {}

  @Override
  public void onComplete() {}

}
