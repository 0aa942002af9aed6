/*
 * Keeps the hour pager unchanged except for page creation, which right-aligns every page.
 */
package com.brivirel.weatherlive.layout.support;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;

import com.brivirel.weatherlive.layout.forecast.PanelLayoutForecastHourPage;

/**
 * Hour pager adapter whose pages align their items to the right.
 */
public class RightHourPagerAdapter extends HourPagerAdapter {

  public RightHourPagerAdapter(Context context, int itemsPerPage) {
    super(context, itemsPerPage);
  }

  @SuppressLint("RtlHardcoded")
  @Override
  protected PanelLayoutForecastHourPage createPage(Context context) {
    // The base constructor calls this for all three pages, so each one gets right gravity; the
    // lint suppression covers using RIGHT instead of an end-relative gravity.
    PanelLayoutForecastHourPage forecastHourPage = super.createPage(context);
    forecastHourPage.setGravity(Gravity.RIGHT);
    return forecastHourPage;
  }
}
