package com.brivirel.weatherlive.data.param;

import java.util.ArrayList;

/**
 * Fixed list of params in the order they are added here; the order is kept.
 */
final class ParamList extends ArrayList<WeatherParam> {

    ParamList() {
        super();
        add(WeatherParam.PRESSURE);
        add(WeatherParam.TEMPERATURE);
        add(WeatherParam.WIND);
        add(WeatherParam.VISIBILITY);
        add(WeatherParam.DIRECTION);
        add(WeatherParam.DISTANCE);
        add(WeatherParam.MAX_WIND);
        add(WeatherParam.WIND_GUST);
        add(WeatherParam.PRECIPITATION);
        add(WeatherParam.HURRICANE_SPEED);
        add(WeatherParam.MAX_WIND_SPEED);
    }

}
