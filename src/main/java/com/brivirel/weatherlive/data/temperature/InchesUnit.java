/*
 * Precipitation unit that scales by 0.03937, prints at most two decimals, and places its label
 * according to the device language.
 */
package com.brivirel.weatherlive.data.temperature;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.scale.DeviceConfig;

import java.text.DecimalFormat;

public class InchesUnit extends WeatherUnit {

    private static final DecimalFormat formatter = new DecimalFormat("0.##");

    public InchesUnit(int unitId) {
        super(unitId, R.string.inches_symbol, R.string.inches_title);
    }

    @Override
    public LabelPosition getLabelPosition() {
        // Russian puts the label at the top, and every other language keeps the bottom position.
        switch (DeviceConfig.getInstance().getLanguage()) {
            case RU:
                return LabelPosition.TOP;
            default:
                return LabelPosition.BOTTOM;

        }
    }

    @Override
    public double convert(double value) {
        return value * 0.03937;
    }

    @Override
    public String format(double value) {
        if (Double.isNaN(value)) return "-";
        double convertedValue = convert(value);
        // Any non-zero result below 0.01, negatives included, is raised to 0.01, so a trace amount
        // never prints as "0": 0.1 becomes 0.003937 and prints "0.01", while exactly 0 still
        // prints "0".
        if (convertedValue != 0) {
            convertedValue = Math.max(0.01, convertedValue);
        }

        return formatter.format(convertedValue);
    }
}
