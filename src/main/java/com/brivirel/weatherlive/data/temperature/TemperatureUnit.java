/*
 * Base for temperature units that maps "c" and "f" to the shared Celsius and Fahrenheit instances,
 * returning null for null or any other code.
 */
package com.brivirel.weatherlive.data.temperature;

public abstract class TemperatureUnit extends WeatherUnit {

    public TemperatureUnit(int unitId, String code, int symbolResId, int titleResId, int shortTitleResId) {
        // Unlike the speed and pressure bases, the three resource ids pass through in order, so
        // the title and short title can differ from the symbol.
        super(unitId, code, symbolResId, titleResId, shortTitleResId);
    }

    public static TemperatureUnit fromCode(String code) {
        if (code == null) {
            return null;
        }
        switch (code) {
            case "c":
                return WeatherUnit.CELSIUS;
            case "f":
                return WeatherUnit.FAHRENHEIT;
            default:
                return null;
        }
    }
}
