/*
 * Shows relative humidity, always in the fixed PERCENT unit whatever the settings hold.
 */
package com.brivirel.weatherlive.data.param;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.data.temperature.WeatherUnit;
import com.brivirel.weatherlive.data.weather.CurrentWeather;

public class HumidityParam extends WeatherParam {

    HumidityParam() {
        super(ParamType.HUMIDITY.code, R.string.humidity, R.string.humidity_short, R.string.humidity_shorter, 7300, R.drawable.ic_humidity);
    }

    @Override
    public WeatherUnit toValue(UserSettings settings) {
        return WeatherUnit.PERCENT;
    }

    @Override
    public boolean isHidden(CurrentWeather weather) {
        // The param is hidden only when the humidity reading is NaN, so a record without humidity
        // drops it while a humidity of 0 still shows.
        return Double.isNaN(weather.getHumidityPercent());
    }

    @Override
    public String format(WeatherUnit unit, CurrentWeather weather) {
        return weather.formatHumidity(unit);
    }
}
