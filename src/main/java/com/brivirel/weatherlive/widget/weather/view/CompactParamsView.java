/*
 * A WeatherParamView variant that shows no icon and takes its text sizes and title margins from
 * the compact 4x3 and 4x2 dimension resources. Only these dimensions differ from the superclass;
 * layout and drawing are inherited.
 */
package com.brivirel.weatherlive.widget.weather.view;

import android.content.Context;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.data.param.WeatherParam;
import com.brivirel.weatherlive.data.weather.CurrentWeather;
import com.brivirel.weatherlive.data.weather.WeatherLocation;

public class CompactParamsView extends WeatherParamView {

    public CompactParamsView(Context context, WeatherParam param, WeatherLocation location, CurrentWeather currentWeather,
                             float viewWidth, float viewHeight) {
        super(context, param, location, currentWeather, viewWidth, viewHeight);
    }

    @Override
    protected void loadDimensions() {
        // The icon is switched off with a zero size, and the title gets no top margin, so
        // everything else is sized from the text dimensions alone.
        hasIcon = false;
        iconWidth = 0;
        iconHeight = 0;
        titleTextSize = resources.getDimensionPixelSize(R.dimen.ws_4x3_c_paramTitleTextSize);
        titleMarginTop = 0;
        titleMarginBottom = resources.getDimensionPixelSize(R.dimen.ws_4x2_paramsTitleMarginBottom);
        unitTextSize = resources.getDimensionPixelSize(R.dimen.ws_4x3_c_paramUnitTextSize);
        valueTextSize = resources.getDimensionPixelSize(R.dimen.ws_4x3_c_paramValueTextSize);
    }
}
