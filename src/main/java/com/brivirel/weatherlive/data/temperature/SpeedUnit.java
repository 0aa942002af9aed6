/*
 * Base for speed units that maps the codes "kn", "ms", "b", "mph" and "kmph" to the shared
 * instances on WeatherUnit, returning null for null or unknown codes.
 */
package com.brivirel.weatherlive.data.temperature;

public abstract class SpeedUnit extends WeatherUnit {

    public SpeedUnit(int unitId, String code, int symbolResId, int titleResId) {
        // The symbol resource doubles as the title, and titleResId moves into the short-title
        // slot, so getShortTitle returns the title string.
        super(unitId, code, symbolResId, symbolResId, titleResId);
    }

    public static SpeedUnit fromCode(String code) {
        // Needed because a switch on a null String throws NullPointerException.
        if (code == null) {
            return null;
        }
        switch (code) {
            case "kn":
                return WeatherUnit.KNOTS;
            case "ms":
                return WeatherUnit.METERS_PER_SECOND;
            case "b":
                return WeatherUnit.BEAUFORT;
            case "mph":
                return WeatherUnit.MPH;
            case "kmph":
                return WeatherUnit.KMPH;
            default:
                return null;
        }
    }
}
