/*
 * Shows how far a storm's position lies from the weather location, in the user's distance unit, or
 * a dash when there is no advisory.
 */
package com.brivirel.weatherlive.data.param.display;

import android.content.Context;
import android.location.Location;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.data.temperature.WeatherUnit;
import com.brivirel.weatherlive.data.weather.WeatherLocation;
import com.brivirel.weatherlive.forecamap.advisory.StormAdvisory;

public class DistanceParam extends DisplayParam {
    public static final DisplayParam INSTANCE = new DistanceParam();
    private DistanceParam() {
        super(R.string.distance, R.string.distance_short, R.string.distance_shorter, R.drawable.ic_distance);
    }

    @Override
    public WeatherUnit toValue(UserSettings userSettings) {
        return userSettings.getDistanceUnit();
    }

    @Override
    public String describe(Context context, WeatherLocation location, StormAdvisory stormAdvisory) {
        // A null advisory yields "-" before any position is read.
        if (stormAdvisory == null) {
            return "-";
        }
        // Location objects with an empty provider serve only to reach distanceTo, which returns
        // metres along the earth's surface.
        Location weatherLoc = new Location("");
        weatherLoc.setLatitude(location.getLatitude());
        weatherLoc.setLongitude(location.getLongitude());

        Location stormLoc = new Location("");
        stormLoc.setLatitude(stormAdvisory.getPosition().latitude);
        stormLoc.setLongitude(stormAdvisory.getPosition().longitude);

        // metres to kilometres
        final float value = weatherLoc.distanceTo(stormLoc) / 1000;
        // The kilometre value, for example 250000 m giving 250.0, is handed to the distance unit's
        // format.
        return toValue(UserSettings.getInstance()).format(value);
    }
}
