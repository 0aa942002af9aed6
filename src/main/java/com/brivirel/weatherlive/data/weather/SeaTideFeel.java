package com.brivirel.weatherlive.data.weather;

import com.brivirel.weatherlive.R;

public enum  SeaTideFeel {

    /**
     * Thresholds are exclusive upper bounds in Fahrenheit, checked in declaration order, so they
     * must stay ascending. For example, 56 gives VERY_COLD and 54 gives COLD.
     */
    TOO_COLD(54, R.string.sea_temp_feels_too_cold),
    VERY_COLD(57, R.string.sea_temp_feels_very_cold),
    COLD(60, R.string.sea_temp_feels_cold),
    SOMEWHAT_COLD(64, R.string.sea_temp_feels_somewhat_cold),
    VERY_CHILLED(69, R.string.sea_temp_feels_very_chilled),
    SOMEWHAT_CHILLED(72, R.string.sea_temp_feels_somewhat_chilled),
    SLIGHTLY_CHILLED(76, R.string.sea_temp_feels_slightly_chilled),
    NEUTRAL(79, R.string.sea_temp_feels_neutral),
    WARM(82, R.string.sea_temp_feels_warm),
    TOO_WARM(84, R.string.sea_temp_feels_too_warm),
    /**
     * MAX_VALUE catches every finite reading. NaN fails every comparison and falls through to the
     * final return.
     */
    MUCH_TOO_WARM(Double.MAX_VALUE, R.string.sea_temp_feels_much_too_warm),
    ;

    public final int messageId;
    private final double threshold;

    private SeaTideFeel(double threshold, int messageId) {
        this.threshold = threshold;
        this.messageId = messageId;
    }

    public static SeaTideFeel fromTemperature(double temperatureFahrenheit) {
        for (SeaTideFeel seaTideFeel : values()) {
            if (temperatureFahrenheit < seaTideFeel.threshold) {
                return seaTideFeel;
            }
        }
        return MUCH_TOO_WARM;
    }

}
