/*
 * Holds a city-id-changed flag that starts false; the private constructor lets only this class
 * create instances.
 */
package com.brivirel.weatherlive.widget.weather;

public class WidgetSettings {
    private boolean mCityIdChanged;

    private WidgetSettings() {
        mCityIdChanged = false;
    }
}
