package com.brivirel.weatherlive.layout.ticker;

import com.brivirel.weatherlive.data.weather.WeatherAlert;
import com.brivirel.weatherlive.data.weather.WeatherUtils;

import java.util.ArrayList;

/**
 * Ticker text of all alerts, joined with ". "; two alerts "A" and "B" give "A. B".
 */
public class AlertsTextGenerator implements PanelLayoutTicker.TextGenerator {

    @Override
    public String generate(WeatherUtils weather) {
        final ArrayList<WeatherAlert> alerts = WeatherUtils.warningsOf(weather);
        if (alerts == null || alerts.isEmpty()) {
            return null;
        }
        final StringBuilder builder = new StringBuilder();
        for (WeatherAlert alert : alerts) {
            if (alert.textShort == null || alert.textShort.trim().isEmpty()) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append(". ");
            }
            builder.append(alert.textShort);
        }
        return builder.toString();
    }
}
