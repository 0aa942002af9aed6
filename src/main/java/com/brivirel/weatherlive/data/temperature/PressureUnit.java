/*
 * Base for pressure units that maps the codes "mm", "inc", "kpa" and "mb" to the shared instances
 * held on WeatherUnit.
 */
package com.brivirel.weatherlive.data.temperature;

public abstract class PressureUnit extends WeatherUnit {

    public PressureUnit(int unitId, String code, int symbolResId, int titleResId) {
        // The symbol resource is passed twice, so it also serves as the title, and titleResId
        // becomes the short title.
        super(unitId, code, symbolResId, symbolResId, titleResId);
    }

    public static PressureUnit fromCode(String code) {
        // Null is handled first because a switch on a null String throws NullPointerException.
        // Unknown codes also give null.
        if (code == null) {
            return null;
        }
        switch (code) {
            case "mm":
                return WeatherUnit.MM_OF_MERCURY;
            case "inc":
                return WeatherUnit.INCHES_OF_MERCURY;
            case "kpa":
                return WeatherUnit.KPASCAL;
            case "mb":
                return WeatherUnit.MBAR;
            default:
                return null;
        }
    }
}
