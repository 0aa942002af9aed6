/*
 * Shows the UV index by day and a fixed night state otherwise. The name, the text and the icon
 * each decide between day and night the same way before reading the day's UV index.
 */
package com.brivirel.weatherlive.data.param;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.data.temperature.WeatherUnit;
import com.brivirel.weatherlive.data.weather.CurrentWeather;
import com.brivirel.weatherlive.data.weather.UvIndex;
import com.brivirel.weatherlive.time.ServerTimeClock;

public class UvParam extends WeatherParam {

    UvParam() {
        super(ParamType.UV.code, 0, 0);
    }

    @Override
    public WeatherUnit toValue(UserSettings settings) {
        return WeatherUnit.ROUNDED_INTEGER;
    }

    @Override
    public int getNameResFor(CurrentWeather weather) {
        // With day data, the check uses the server-corrected clock time; without it, the weather's
        // own daytime flag is used. The same expression is repeated in format and valueFor and
        // must stay identical.
        boolean dayTime = weather.hasDayData() ? weather.isDaytimeAt(ServerTimeClock.getCorrectedTimeMillis()) : weather.isDaytime();
        if (dayTime) {
            // The index is rounded to the nearest integer before lookup, so 5.6 becomes 6. An
            // index with no UvIndex entry yields 0 as the name resource.
            UvIndex uv = UvIndex.fromIndex((int) Math.round(weather.getDayWeather().getUvIndex()));
            if (uv == null) {
                return 0;
            } else {
                return uv.getNameRes();
            }
        } else {
            // At night the "None" name is used, as the UV panel shows.
            return R.string.uv_none;
        }
    }

    @Override
    public String format(WeatherUnit unit, CurrentWeather weather) {
        boolean dayTime = weather.hasDayData() ? weather.isDaytimeAt(ServerTimeClock.getCorrectedTimeMillis()) : weather.isDaytime();
        if (dayTime) {
            return unit.format(weather.getDayWeather().getUvIndex());
        } else {
            // At night the text is 0 whatever the unit, matching the night icon.
            return "0";
        }
    }

    @Override
    public int valueFor(CurrentWeather weather) {
        boolean dayTime = weather.hasDayData() ? weather.isDaytimeAt(ServerTimeClock.getCorrectedTimeMillis()) : weather.isDaytime();
        if (dayTime) {
            return UvIndex.getIconRes((int) Math.round(weather.getDayWeather().getUvIndex()));
        } else {
            return R.drawable.ic_uv_night;
        }
    }

}
