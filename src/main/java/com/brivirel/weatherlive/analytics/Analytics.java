/*
 * Declares the app's tracking contract: three start and launch calls, plus enums naming map
 * gestures, card actions and settings sections.
 */
package com.brivirel.weatherlive.analytics;

public interface Analytics {

    enum MapGesture {
        ZOOM, PAN, TAP
    }

    enum CardAction {
        TAP, SCROLL
    }

    enum SettingsBlock {
        WEATHER, LOCATION_SETTINGS, CLOCK, NOTIFICATION_CENTER,
        USAGE, LAYOUT, PARAMETERS
    }

    void trackDeeplinkStart(String type);

    void trackWidgetStart(String configuration);

    void trackChargingScreenLaunched();

}
