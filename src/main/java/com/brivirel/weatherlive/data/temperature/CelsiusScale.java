package com.brivirel.weatherlive.data.temperature;

import com.brivirel.weatherlive.R;

import java.text.DecimalFormat;

/**
 * Temperatures are passed in as Fahrenheit and converted here. The unit key is "c" and the label
 * sits at the top.
 */
public class CelsiusScale extends TemperatureUnit {

    private static final DecimalFormat formatter = new DecimalFormat("0");

    CelsiusScale(int id) {
        super(id,
                "c",
                R.string.celsius_symbol,
                R.string.celsius_symbol_short,
                R.string.celsius_title);
    }

    @Override
    public String format(double degrees) {
        // NaN would format as a symbol rather than a number, so missing data shows as "?".
        if (Double.isNaN(degrees)) {
            return "?";
        }

        degrees = convert(degrees);
        // Rounding before formatting makes -0.4 print as "0" rather than "-0". 50°F converts to
        // 10, and 51°F gives 10.56, which prints as 11.
        degrees = (long) Math.round(degrees);

        return formatter.format(degrees);
    }

    @Override
    public WeatherUnit.LabelPosition getLabelPosition() {
        return WeatherUnit.LabelPosition.TOP;
    }

    @Override
    public double convert(double degreesFahrenheit) {
        // 212°F gives (212 - 32) * 5 / 9 = 100°C.
        return (degreesFahrenheit - 32.0) * 5.0 / 9.0;
    }

}
