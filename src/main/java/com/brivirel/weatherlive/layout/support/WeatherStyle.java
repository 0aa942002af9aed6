/*
 * Display styles chosen by key; an unknown or null key falls back to the dashboard style.
 */
package com.brivirel.weatherlive.layout.support;

public enum WeatherStyle {
  WS_DASHBOARD,
  WS_TEXT,
  WS_CIRCLE;

  public static WeatherStyle fromKey(String key) {
    if ("dashboard".equals(key)) return WS_DASHBOARD;
    if ("text".equals(key)) return WS_TEXT;
    if ("circle".equals(key)) return WS_CIRCLE;
    return WS_DASHBOARD;
  }
}
