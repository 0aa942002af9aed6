/*
 * A titled forecast panel built around a ViewPager and a circle page indicator. Construction
 * inflates the layout, binds the views and creates the subclass adapter. It then sets the title,
 * gives the adapter to the pager, attaches the indicator to the pager, and finally creates a
 * ConfigurationTracker. On an orientation change it passes the current page size to the adapter
 * and redraws the indicator.
 */
package com.brivirel.weatherlive.layout.forecast;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.data.weather.WeatherItem;
import com.brivirel.weatherlive.layout.support2.ConfigurationTracker;
import com.brivirel.weatherlive.layout.support.ForecastPagerAdapter;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.Locale;

public abstract class PanelLayoutForecastPager extends LinearLayout implements
        ConfigurationTracker.ChangeListener {

    @BindView(R.id.vpForecastPager)
    ViewPager mForecastPager;

    @BindView(R.id.ltForecastIndicator)
    CirclePageIndicator mPageIndicator;

    @BindView(R.id.txtHeader)
    TextView mTitleTextView;

    /**
     * Created once in init and kept for the view's lifetime; orientation changes update its items
     * per page instead of replacing it.
     */
    private ForecastPagerAdapter<? extends PanelLayoutForecastPage, ? extends WeatherItem> pageAdapter;
    /**
     * Created last in init, after the adapter, because the onOrientationChanged callback uses
     * pageAdapter.
     */
    private ConfigurationTracker configWatcher;

    public PanelLayoutForecastPager(Context context) {
        super(context);
        init();
    }

    public PanelLayoutForecastPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PanelLayoutForecastPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(21)
    public PanelLayoutForecastPager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    @Override
    public void onOrientationChanged(int oldOrientation, int newOrientation) {
        // Items per page are re-read through getPageSize, so subclasses that override it apply
        // their own count.
        pageAdapter.setItemsPerPage(getPageSize());
        // Redraws the indicator against the adapter's updated state.
        mPageIndicator.invalidate();
    }

    @Override
    public void onLocaleChanged(Locale previous, Locale current) {

    }

    /**
     * Called from the constructors, so the overridable getLayoutResId, createAdapter,
     * getTitleResId and getPageSize run before any subclass constructor body or field initialiser.
     */
    protected void init() {
        inflate(getContext(), getLayoutResId(), this);
        ButterKnife.bind(this);

        setOrientation(VERTICAL);

        pageAdapter = createAdapter();

        mTitleTextView.setText(getTitleResId());
        // The adapter is set before the indicator is attached, because the indicator reads it from
        // the pager.
        mForecastPager.setAdapter(pageAdapter);
        mPageIndicator.setViewPager(mForecastPager);
        // Starts the indicator on the first page.
        mPageIndicator.setCurrentItem(0);

        configWatcher = new ConfigurationTracker(getResources().getConfiguration(), this);
    }

    protected int getLayoutResId() {
        return R.layout.panel_forecast_pager;
    }

    protected int getPageSize() {
        return getResources().getInteger(R.integer.forecast_panel_items_count);
    }

    protected abstract int getTitleResId();

    protected abstract ForecastPagerAdapter<? extends PanelLayoutForecastPage, ? extends WeatherItem> createAdapter();

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Applying the configuration on attach covers changes that happened while the view was
        // detached.
        configWatcher.applyConfiguration(getResources().getConfiguration());
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        configWatcher.applyConfiguration(newConfig);
    }

}
