package com.brivirel.weatherlive.layout.support;

import com.brivirel.weatherlive.data.param.WeatherParam;
import com.brivirel.weatherlive.data.weather.WeatherUtils;

/**
 * A view showing one weather parameter. Implementations scale through either applyScale or
 * scaleLayout; each default passes the call on to the other.
 */
public interface ParamWidget {

    void setupWeatherParam(WeatherParam param);

    void bindWeather(WeatherUtils weather);

    void reset();

    default void applyScale(float scale) {
        scaleLayout(scale);
    }

    default void scaleLayout(float scale) {
        applyScale(scale);
    }
}
