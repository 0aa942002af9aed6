/*
 * One method per destination: a section of the weather screen, a stored location by id with its
 * alerts or report, a map point with zoom, the help center, or a restart of the app with a reason.
 */
package com.brivirel.weatherlive.activity;

/**
 * Navigation requests that deep links, notifications and intents make of the main screen.
 */
public interface DeeplinkHandler {
    void onShowAlerts(long locationId);

    void onShowMap();

    void onShowAstronomy();

    void onShowPhotography();

    void onShowCurrent();

    void onShowSea();

    void onShowWind();

    void onShowUv();

    void onShowPrecipitation();

    void onShowRadar();

    void onShowHurricane();

    void onShowReport();

    void openHelpCenter();

    void onDeeplink(double lat, double lng, float zoomLevel);

    void recreateApp(String reason);

    void onShowLocationReport(long locationId);

    void onShowLocation(long locationId);
}
