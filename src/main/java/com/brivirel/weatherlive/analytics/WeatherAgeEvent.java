package com.brivirel.weatherlive.analytics;

import com.brivirel.android.event.AppEvent;

import java.util.concurrent.TimeUnit;

/**
 * How old the shown weather was when the app or a widget showed it, in whole minutes.
 */
public class WeatherAgeEvent extends AppEvent {

    public WeatherAgeEvent(boolean widget, long ageMillis) {
        super("Weather Age");
        mData.putString("Source", widget ? "Widget" : "App");
        // toMinutes truncates toward zero: 119,999 ms is logged as "1".
        mData.putString("Age", String.valueOf(TimeUnit.MILLISECONDS.toMinutes(ageMillis)));
    }
}
