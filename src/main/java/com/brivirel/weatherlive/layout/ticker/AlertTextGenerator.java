/*
 * Goes through the weather's warnings in list order; a null list, an empty list or no usable text
 * all give null.
 */
package com.brivirel.weatherlive.layout.ticker;

import com.brivirel.weatherlive.data.weather.WeatherAlert;
import com.brivirel.weatherlive.data.weather.WeatherUtils;

import java.util.ArrayList;

/**
 * Ticker text of the first alert that has a non-blank short text.
 */
public class AlertTextGenerator implements PanelLayoutTicker.TextGenerator {

    @Override
    public String generate(WeatherUtils weather) {
        final ArrayList<WeatherAlert> alerts = WeatherUtils.warningsOf(weather);
        if (alerts == null) {
            return null;
        }
        for (WeatherAlert alert : alerts) {
            // A text of only spaces is skipped, but a kept text is returned untrimmed, so " Storm
            // " comes back with its spaces.
            if (alert.textShort != null && !alert.textShort.trim().isEmpty()) {
                return alert.textShort;
            }
        }
        return null;
    }
}
