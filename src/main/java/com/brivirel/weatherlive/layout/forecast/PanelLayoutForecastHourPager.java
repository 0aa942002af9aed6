/*
 * A short-term forecast pager that supplies its title resource and an hourly adapter sized by
 * getPageSize. The base constructor calls both overrides from init. A subclass can replace the
 * layout, page size and adapter and still keep this title.
 */
package com.brivirel.weatherlive.layout.forecast;

import android.content.Context;
import android.util.AttributeSet;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.data.weather.WeatherItem;
import com.brivirel.weatherlive.layout.support.ForecastPagerAdapter;
import com.brivirel.weatherlive.layout.support.HourPagerAdapter;

public class PanelLayoutForecastHourPager extends PanelLayoutForecastPager {

    public PanelLayoutForecastHourPager(Context context) {
        super(context);
    }

    public PanelLayoutForecastHourPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PanelLayoutForecastHourPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getTitleResId() {
        return R.string.layout_shortterm;
    }

    @Override
    protected ForecastPagerAdapter<? extends PanelLayoutForecastPage, ? extends WeatherItem> createAdapter() {
        return new HourPagerAdapter(getContext(), getPageSize());
    }
}
