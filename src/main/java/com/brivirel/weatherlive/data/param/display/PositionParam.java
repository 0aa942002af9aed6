/*
 * Formats a storm advisory's position as two degree values, each followed by the localized short
 * name of its hemisphere direction.
 */
package com.brivirel.weatherlive.data.param.display;

import android.content.Context;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.data.temperature.WeatherUnit;
import com.brivirel.weatherlive.data.weather.WeatherLocation;
import com.brivirel.weatherlive.data.weather.WindDirection;
import com.brivirel.weatherlive.forecamap.advisory.StormAdvisory;
import com.google.android.gms.maps.model.LatLng;

import java.text.DecimalFormat;
import java.util.Locale;

public class PositionParam extends DisplayParam {
    public static final PositionParam INSTANCE = new PositionParam();
    /**
     * Keeps at most one decimal and drops a trailing zero: 25.46 gives "25.5" and 25.0 gives "25";
     * separators follow the default locale.
     */
    private static final DecimalFormat COORD_FORMAT = new DecimalFormat("0.#");

    private PositionParam() {
        super(R.string.param_position, R.string.param_position, R.string.param_position, R.drawable.ic_distance_dark);
    }

    @Override
    public WeatherUnit toValue(UserSettings userSettings) {
        // No unit, because the value is a formatted coordinate pair.
        return null;
    }

    @Override
    public String describe(Context context, WeatherLocation location, StormAdvisory stormAdvisory) {
        LatLng pos = stormAdvisory.getPosition();
        // Zero counts as north here and as east below, since both tests use >= 0.
        final WindDirection latDir = pos.latitude >= 0 ? WindDirection.NORTH : WindDirection.SOUTH;
        final WindDirection lngDir = pos.longitude >= 0 ? WindDirection.EAST : WindDirection.WEST;
        final String latName = context.getResources().getString(latDir.getShortNameRes());
        final String lngName = context.getResources().getString(lngDir.getShortNameRes());
        // Example: latitude 25.46 and longitude 80.32 give "25.5°" plus the north name, then ",
        // 80.3°" plus the east name.
        return String.format(Locale.getDefault(), "%s\u00B0%s, %s\u00B0%s",
                COORD_FORMAT.format(pos.latitude),
                latName,
                COORD_FORMAT.format(pos.longitude),
                lngName);
    }
}
