/*
 * Shows sea swell height in the user's short-distance unit. The same name resource is used for all
 * three name lengths.
 */
package com.brivirel.weatherlive.data.param;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.data.temperature.WeatherUnit;
import com.brivirel.weatherlive.data.weather.CurrentWeather;
import com.brivirel.weatherlive.scale.DeviceConfig;

public class SeaSwellHeightParam extends WeatherParam {

    SeaSwellHeightParam() {
        super(ParamType.VISIBILITY.code, R.string.sea_swell_height, R.string.sea_swell_height, R.string.sea_swell_height, 0, R.drawable.ic_swell_height);
    }

    @Override
    public WeatherUnit toValue(UserSettings settings) {
        return settings.getShortDistanceUnit();
    }

    @Override
    public String format(WeatherUnit unit, CurrentWeather weather) {
        // Formats to one decimal place in the app language's locale. For example, 1.25 becomes 1.3
        // with a dot decimal separator. No unit text is appended here.
        return String.format(DeviceConfig.getInstance().getLanguage().locale, "%.1f", weather.convertSeaSwellHeight(unit));
    }
}
