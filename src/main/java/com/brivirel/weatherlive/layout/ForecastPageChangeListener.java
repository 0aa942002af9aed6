package com.brivirel.weatherlive.layout;

import android.support.v4.view.ViewPager;

/**
 * Page change listener of the day forecast container; like the listeners of the other forecast
 * pagers it leaves every callback empty.
 */
class ForecastPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final PanelLayoutDashboardForecastDayContainer container;

    ForecastPageChangeListener(PanelLayoutDashboardForecastDayContainer container) {
        this.container = container;
    }
}
