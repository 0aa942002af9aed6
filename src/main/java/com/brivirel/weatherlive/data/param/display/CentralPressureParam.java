/*
 * Shows a storm advisory's central pressure, formatted in the pressure unit the user chose; one
 * singleton uses the same string resource for all three name lengths.
 */
package com.brivirel.weatherlive.data.param.display;

import android.content.Context;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.data.temperature.WeatherUnit;
import com.brivirel.weatherlive.data.weather.WeatherLocation;
import com.brivirel.weatherlive.forecamap.advisory.StormAdvisory;

public class CentralPressureParam extends DisplayParam{
    public static final CentralPressureParam INSTANCE = new CentralPressureParam();
    private CentralPressureParam() {
        super(R.string.param_central_pressure, R.string.param_central_pressure, R.string.param_central_pressure, R.drawable.ic_tepm_dark);
    }

    @Override
    public WeatherUnit toValue(UserSettings userSettings) {
        return userSettings.getPressureUnit();
    }

    @Override
    public String describe(Context context, WeatherLocation location, StormAdvisory stormAdvisory) {
        // Reads the unit from the UserSettings singleton rather than from a passed-in object;
        // context and location go unused.
        final double pressure = stormAdvisory.getPressure();
        return toValue(UserSettings.getInstance()).format(pressure);
    }
}
