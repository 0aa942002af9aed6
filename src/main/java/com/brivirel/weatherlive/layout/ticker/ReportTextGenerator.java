package com.brivirel.weatherlive.layout.ticker;

import com.brivirel.weatherlive.data.weather.WeatherSnapshot;
import com.brivirel.weatherlive.data.weather.WeatherUtils;

/**
 * Ticker text of the latest weather report, or null when there is none.
 */
public class ReportTextGenerator implements PanelLayoutTicker.TextGenerator {

    @Override
    public String generate(WeatherUtils weather) {
        // With no report the result is null, which the ticker shows as nothing.
        final WeatherSnapshot report = WeatherUtils.reportOf(weather);
        return report == null ? null : report.getText();
    }
}
