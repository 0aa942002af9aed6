/*
 * Carries a click listener and the LocationWeather for the full inline report, exposed through
 * getters; ReportSection passes a listener that resets the adapter.
 */
package com.brivirel.weatherlive.activity.fragment.items;

import android.view.View;

import com.brivirel.weatherlive.data.weather.LocationWeather;

public class ReportItem implements SectionItem {

    private View.OnClickListener clickListener;
    private LocationWeather weather;

    public ReportItem(View.OnClickListener clickListener, LocationWeather weather) {
        this.clickListener = clickListener;
        this.weather = weather;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    public LocationWeather getWeather() {
        return weather;
    }
}
