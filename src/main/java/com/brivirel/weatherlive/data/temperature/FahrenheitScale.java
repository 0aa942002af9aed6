package com.brivirel.weatherlive.data.temperature;

import com.brivirel.weatherlive.R;

import java.text.DecimalFormat;

/**
 * Input values are already Fahrenheit, so convert returns them unchanged. The unit key is "f".
 */
public class FahrenheitScale extends TemperatureUnit{

    private static final DecimalFormat formatter = new DecimalFormat("0");

    FahrenheitScale(int id) {
        super(id,
                "f",
                R.string.fahrenheit_symbol,
                R.string.fahrenheit_symbol_short,
                R.string.fahrenheit_title);
    }

    @Override
    public String format(double degrees) {
        // NaN would format as a symbol rather than a number, so missing data shows as "?".
        if (Double.isNaN(degrees)) {
            return "?";
        }

        degrees = convert(degrees);
        // Rounding before formatting keeps a value like -0.3 from printing as "-0". 72.5 rounds
        // half up and prints as "73".
        degrees = (long) Math.round(degrees);

        return formatter.format(degrees);
    }

    @Override
    public WeatherUnit.LabelPosition getLabelPosition() {
        return WeatherUnit.LabelPosition.TOP;
    }

    @Override
    public double convert(double degreesFahrenheit) {
        return degreesFahrenheit;
    }

}
