/*
 * Adapts the inherited condition text for the circular variant so it always ends in a line break,
 * padding non-empty text with one leading space.
 */
package com.brivirel.weatherlive.layout.params;

import android.content.Context;
import android.util.AttributeSet;

import com.brivirel.weatherlive.data.weather.WeatherUtils;

public class CircleWeatherParamTextView extends WeatherParamTextView
{

    public CircleWeatherParamTextView(Context context)
    {
        super(context);
    }

    public CircleWeatherParamTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public CircleWeatherParamTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }


    @Override
    protected String getConditionText(WeatherUtils weatherUtils) {
        String text = super.getConditionText(weatherUtils);
        // Both branches end in a newline, so whatever follows starts on its own line; e.g. "Rain"
        // becomes " Rain\n" and "" becomes "\n". The parent must return non-null, since isEmpty is
        // called on its result directly.
        if (!text.isEmpty()) {
            text = " " + text + "\n";
        } else {
            text = "\n";
        }
        return text;
    }
}
