package com.brivirel.weatherlive.wearable.util;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.data.param.WeatherParam;
import com.brivirel.weatherlive.data.weather.WeatherIconMapper;

/**
 * Drawables for the watch: condition icons, full-screen backgrounds and parameter icons. Conditions
 * and parameters take the app's own icons; the watch's full-screen art is not in this tree, so the
 * backgrounds are one day and one night drawable.
 */
public final class WeatherIcons {

    private WeatherIcons() {
    }

    /**
     * The flag is daylight: the phone fills a short forecast's "night" field with the hour's
     * daylight (HourWeather.dayLight), and the daily forecasts pass true.
     */
    public static int iconResource(int conditionCode, boolean day) {
        // The same condition code gives different drawables for day and night.
        return WeatherIconMapper.getDrawableRes(conditionCode, day);
    }

    public static int backgroundResource(int conditionCode, boolean day) {
        // The condition code is not used; only the day flag picks the drawable.
        return day ? R.drawable.wear_background_day : R.drawable.wear_background_night;
    }

    public static int defaultBackgroundResource() {
        return R.drawable.wear_background_default;
    }

    /**
     * The parameter's own icon, as the main screen shows it; ids that WeatherParam.fromId does not
     * know (wind, UV, perception) keep the plain parameter icon.
     */
    public static int paramIconResource(int paramId) {
        WeatherParam param = WeatherParam.fromId(paramId);
        // For a known parameter, getFallbackValue is used as the drawable id.
        return param == null ? R.drawable.wear_icon_param : param.getFallbackValue();
    }
}
