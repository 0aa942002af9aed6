/*
 * Classifies the hourly humidity and temperature into a Perception. It exposes the result as an
 * icon and a localized description instead of as a formatted number.
 */
package com.brivirel.weatherlive.data.param;

import android.content.Context;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.data.temperature.WeatherUnit;
import com.brivirel.weatherlive.data.weather.CurrentWeather;
import com.brivirel.weatherlive.data.weather.HourWeather;
import com.brivirel.weatherlive.data.weather.Perception;
import com.brivirel.weatherlive.data.weather.WeatherLocation;

public class PerceptionParam extends WeatherParam {

    PerceptionParam() {
        super(ParamType.PERCEPTION.code, R.string.perception, R.string.perception_short, R.string.perception_shorter, 0);
    }

    @Override
    public int valueFor(CurrentWeather weather) {
        HourWeather hw = weather.getHourWeather();
        // The hourly temperature is passed through WeatherUnit.CELSIUS.convert before
        // Perception.fromValues classifies it together with the hourly humidity.
        Perception perception = Perception.fromValues(hw.getHumidityPercent(), WeatherUnit.CELSIUS.convert(hw.getTemperatureF()));
        if (perception == null) {
            // When no perception matches, the icon falls back to COMFORTABLE, while describe shows
            // a dash for the same input, so the icon and the text can disagree.
            perception = Perception.COMFORTABLE;
        }
        return perception.getIconRes();
    }

    @Override
    public String describe(Context context, UserSettings settings, WeatherLocation location, CurrentWeather weather) {
        HourWeather hw = weather.getHourWeather();
        Perception perception = Perception.fromValues(hw.getHumidityPercent(), WeatherUnit.CELSIUS.convert(hw.getTemperatureF()));
        if (perception == null) {
            return "-";
        } else {
            return context.getResources().getString(perception.getDescRes());
        }
    }

    @Override
    public WeatherUnit toValue(UserSettings settings) {
        return null;
    }

    @Override
    public String format(WeatherUnit unit, CurrentWeather weather) {
        // The text comes from describe, so the plain format is just a dash.
        return "-";
    }
}
