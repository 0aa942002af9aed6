/*
 * Formats pressure in the user's pressure unit. It switches to the device sensor reading when the
 * conditions in isSupported all hold.
 */
package com.brivirel.weatherlive.data.param;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.data.DataSource;
import com.brivirel.weatherlive.data.temperature.WeatherUnit;
import com.brivirel.weatherlive.data.weather.CurrentWeather;

public class PressureParam extends WeatherParam {

    PressureParam() {
        super(ParamType.PRESSURE.code, R.string.pressure, R.string.pressure_short, R.string.pressure_shorter, 7800, R.drawable.ic_param_pressure);
    }

    @Override
    public WeatherUnit toValue(UserSettings settings) {
        return settings.getPressureUnit();
    }

    @Override
    public boolean isSupported(UserSettings settings, CurrentWeather weather) {
        // All three conditions must hold: location tracking is on, the DEVICE weather provider is
        // selected and the weather has a sensor pressure. Otherwise formatValue falls back to the
        // provider pressure.
        return settings.isTrackLocation() && settings.getWeatherProvider() == DataSource.DEVICE && weather.hasSensorPressure();
    }

    /**
     * The plain format always uses the provider pressure; only formatValue can pick the sensor
     * value.
     */
    @Override
    public String format(WeatherUnit unit, CurrentWeather weather) {
        return weather.formatPressure(unit);
    }

    @Override
    public String formatValue(UserSettings settings, CurrentWeather weather) {
        WeatherUnit unit = toValue(settings);
        if (isSupported(settings, weather)) {
            return weather.formatSensorPressure(unit);
        } else {
            return weather.formatPressure(unit);
        }
    }
}
