package com.brivirel.weatherlive.layout;

import com.brivirel.weatherlive.analytics.AnalyticsImpl;

import d.b_2;

/**
 * Sets the analytics field on a PanelNotificationTickers instance.
 */
public final class PanelNotificationTickersMembersInjector implements b_2<PanelNotificationTickers> {
  public static void injectAnalytics(PanelNotificationTickers instance, AnalyticsImpl analytics) {
    instance.analytics = analytics;
  }
}
