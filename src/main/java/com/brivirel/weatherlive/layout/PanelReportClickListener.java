/*
 * Passes a debounced tap on to PanelReport.onSubmitClick; clicks that arrive before the previous
 * one is processed are dropped by the base class.
 */
package com.brivirel.weatherlive.layout;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PanelReportClickListener extends DebouncingOnClickListener {
  final PanelReport report;
  final PanelReport_ViewBinding binding;

  PanelReportClickListener(PanelReport_ViewBinding binding, PanelReport report) {
    this.binding = binding;
    this.report = report;
  }

  @Override
  public void doClick(View view) {
    report.onSubmitClick(view);
  }
}
