/*
 * Shows the precipitation amount in the user's precipitation unit. It picks one of six intensity
 * icons from the hourly amount.
 */
package com.brivirel.weatherlive.data.param;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.data.temperature.WeatherUnit;
import com.brivirel.weatherlive.data.weather.CurrentWeather;

public class PrecipitationParam extends WeatherParam {

    PrecipitationParam() {
        super(ParamType.PRECIPITATION.code, R.string.precipitation, R.string.precipitation_short, R.string.precipitation_shorter, 7600, R.drawable.ic_param_precipitation);
    }

    @Override
    public int valueFor(CurrentWeather weather) {
        // The icon reads the hourly amount from getHourWeather, while isHidden checks the current
        // weather's own amount, so the two decisions can rest on different fields.
        double precip = weather.getHourWeather().getPrecipMM();
        if (Double.isNaN(precip)) {
            return R.drawable.ic_precipitation_0;
        } else {
            // Thresholds: below 0.1 gives icon 0, up to 1.5 gives icon 1, up to 3.5 icon 2, up to
            // 5.5 icon 3, up to 7.5 icon 4, and above that icon 5. For example, 2.0 passes 1.5 but
            // not 3.5, so it gets icon 2. Negative amounts also give icon 0.
            if (precip < 0.1) {
                return R.drawable.ic_precipitation_0;
            } else if (precip <= 1.5) {
                return R.drawable.ic_precipitation_1;
            } else if (precip <= 3.5) {
                return R.drawable.ic_precipitation_2;
            } else if (precip <= 5.5) {
                return R.drawable.ic_precipitation_3;
            } else if (precip <= 7.5) {
                return R.drawable.ic_precipitation_4;
            } else {
                return R.drawable.ic_precipitation_5;
            }
        }
    }

    @Override
    public boolean isHidden(CurrentWeather weather) {
        return Double.isNaN(weather.getPrecipMM());
    }

    @Override
    public WeatherUnit toValue(UserSettings settings) {
        return settings.getPrecipitationUnit();
    }

    @Override
    public String format(WeatherUnit unit, CurrentWeather weather) {
        return weather.formatPrecip(unit);
    }
}
