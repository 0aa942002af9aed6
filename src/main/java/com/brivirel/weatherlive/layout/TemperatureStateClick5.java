/*
 * Forwards each click to PanelReportTemperature.onClick; being a DebouncingOnClickListener, it
 * ignores further clicks until the main thread has run its re-enable step.
 */
package com.brivirel.weatherlive.layout;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class TemperatureStateClick5 extends DebouncingOnClickListener {
  final PanelReportTemperature_ViewBinding binding;
  final PanelReportTemperature temperature;

  TemperatureStateClick5(PanelReportTemperature_ViewBinding binding,
      PanelReportTemperature temperature) {
    this.binding = binding;
    this.temperature = temperature;
  }

  @Override
  public void doClick(View view) {
    temperature.onClick(view);
  }
}
