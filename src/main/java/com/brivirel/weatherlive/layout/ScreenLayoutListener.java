/*
 * Contract for a screen layout: lifecycle hooks, a dark or light theme, and pushes of new weather
 * and time, plus two shared click listeners that post share and clock events on the event bus.
 */
package com.brivirel.weatherlive.layout;

import android.view.View;

import com.brivirel.weatherlive.data.weather.WeatherLocation;
import com.brivirel.weatherlive.data.weather.WeatherUtils;

public interface ScreenLayoutListener {

    enum LayoutTheme {
        DARK, LIGHT;

        /**
         * ScreenLayoutText starts in this theme, so DARK is the state before any theme change.
         */
        public static LayoutTheme defaultTheme() {
            return DARK;
        }
    }

    void onShow();
    void onHide();
    void onRelease();

    /**
     * Reads the settings again and re-applies them to the bound views.
     */
    void refresh();

    void setLayoutTheme(LayoutTheme layoutTheme);

    void updateWeather(WeatherUtils utils);
    void updateTime(WeatherLocation weatherLocation);

    /**
     * Interface fields are implicitly static and final, so every implementer shares these same two
     * listener instances.
     */
    View.OnClickListener shareClickListener = UicEventPoster::postShareEvent;
    View.OnClickListener clockClickListener = UicEventPoster::postClockEvent;

}
