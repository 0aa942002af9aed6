/*
 * Forwards taps on the action button to ReportFragment.onSubmitClick, while the debouncing base
 * class lets quick repeat clicks through to doClick only once.
 */
package com.brivirel.weatherlive.report;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ReportFragmentClickListener extends DebouncingOnClickListener {
  final ReportFragment_ViewBinding binding;
  final ReportFragment fragment;

  ReportFragmentClickListener(ReportFragment_ViewBinding binding, ReportFragment fragment) {
    super();
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onSubmitClick(view);
  }
}
