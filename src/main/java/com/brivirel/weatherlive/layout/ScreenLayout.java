/*
 * Abstract base for a screen layout shown in a WeatherPagerFragment. It keeps the fragment's
 * activity as the context, along with the clock and warning click listeners and a location id. It
 * also provides a pager listener that saves the selected page for that location in
 * LocationPagerHolder. Subclasses supply the content view, the type, and the hooks for locale
 * change, cleanup, clock ticks and weather data. initLayout, startWarningAnimation and
 * setTopbarListeners are empty defaults that subclasses may override.
 */
package com.brivirel.weatherlive.layout;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.brivirel.weatherlive.data.weather.LocationData;
import com.brivirel.weatherlive.activity.fragment.WeatherPagerFragment;
import com.brivirel.weatherlive.layout.support.IWarningClickListener;
import com.brivirel.weatherlive.layout.support.LocationPagerHolder;

public abstract class ScreenLayout {
    protected Context mContext;
    protected WeatherPagerFragment mFragment;
    protected View.OnClickListener mOnClockCkickListener;
    protected IWarningClickListener mOnWarningClickListener;
    /**
     * Not set in this class; until a subclass assigns it, page selections are stored under 0.
     */
    protected long mLocationId;

    protected ViewPager.OnPageChangeListener onPagerChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int i, float v, int i2) {

        }

        @Override
        public void onPageSelected(int i) {
            // Only the selected page is stored; scroll and state events are ignored.
            LocationPagerHolder.setPagerForLocation(mLocationId, i);
        }
    };


    public ScreenLayout(WeatherPagerFragment fragment, View.OnClickListener onClockCkickListener, IWarningClickListener onWarningClickListener) {
        // getActivity returns null when the fragment is not attached, so construct this while the
        // fragment is attached.
        mContext = fragment.getActivity();
        mFragment = fragment;
        mOnClockCkickListener = onClockCkickListener;
        mOnWarningClickListener = onWarningClickListener;
    }

    public void initLayout() {
    }

    public abstract View getContentView();

    public void startWarningAnimation() {
    }

    /**
     * @return type of the layout
     */
    public abstract LayoutType getType();

    public void setTopbarListeners(View.OnClickListener aboutListener, View.OnClickListener settingListener, View.OnClickListener locationListener) {
    }

    public abstract void onLocaleChanged();

    public abstract void cleanupLayout();

    public abstract void onClockUpdate(LocationData locationData);

    public abstract void displayWeatherData(LocationData locationData);
}
