/*
 * A long-term forecast pager that names its title resource and builds a day adapter sized by the
 * base page size. Both overrides are called from the base class constructor during init, so they
 * must not depend on any field of this class, because none is assigned at that point.
 */
package com.brivirel.weatherlive.layout.forecast;

import android.content.Context;
import android.util.AttributeSet;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.data.weather.WeatherItem;
import com.brivirel.weatherlive.layout.support.DayPagerAdapter;
import com.brivirel.weatherlive.layout.support.ForecastPagerAdapter;

public class PanelLayoutForecastDayPager extends PanelLayoutForecastPager {

    public PanelLayoutForecastDayPager(Context context) {
        super(context);
    }

    public PanelLayoutForecastDayPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PanelLayoutForecastDayPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getTitleResId() {
        return R.string.layout_long_term;
    }

    @Override
    protected ForecastPagerAdapter<? extends PanelLayoutForecastPage, ? extends WeatherItem> createAdapter() {
        return new DayPagerAdapter(getContext(), getPageSize());
    }

}
