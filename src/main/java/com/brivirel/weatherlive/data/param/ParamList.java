/*
 * A fixed list of eleven WeatherParam constants, filled in the constructor. Iteration follows
 * insertion order, so the add calls below set the order of the params.
 */
package com.brivirel.weatherlive.data.param;

import java.util.ArrayList;

final class ParamList extends ArrayList<WeatherParam> {

    ParamList() {
        super();
        add(WeatherParam.PRESSURE);
        add(WeatherParam.PREC_CHANCE);
        add(WeatherParam.WIND);
        add(WeatherParam.VISIBILITY);
        add(WeatherParam.HUMIDITY);
        add(WeatherParam.DEWPOINT);
        add(WeatherParam.WIND_CHILL);
        add(WeatherParam.PERCEPTION);
        add(WeatherParam.PRECIPITATION);
        add(WeatherParam.WIND_DIRECTION);
        add(WeatherParam.UV);
    }

}
