/*
 * Paged chooser of precipitation types: a ViewPager with PrecipitationPagerAdapter shows the
 * options, and a CirclePageIndicator marks the pages. setOptions replaces the items and scrolls to
 * the page holding the selected one, while Precipitation events from the EventBus update the
 * highlighted item. options and selectedState are kept so an orientation change, which re-inflates
 * the layout, can rebuild the pager as it was.
 */
package com.brivirel.weatherlive.layout;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.data.Precipitation;
import com.brivirel.weatherlive.layout.support2.ConfigurationTracker;
import com.brivirel.weatherlive.layout.support.PrecipitationPagerAdapter;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PanelReportPrecipitation extends RelativeLayout implements ConfigurationTracker.ChangeListener {

    private PrecipitationPagerAdapter adapter;
    @BindView(R.id.indicator)
    CirclePageIndicator indicator;
    @BindView(R.id.pager)
    ViewPager pager;
    @BindView(R.id.report_precip_title)
    TextView title;

    private Precipitation selectedState;
    private Precipitation[] options;
    private ConfigurationTracker configHelper;

    public PanelReportPrecipitation(Context context) {
        super(context);
        init();
    }

    public PanelReportPrecipitation(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PanelReportPrecipitation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(21)
    public PanelReportPrecipitation(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.panel_report_precipitation, this);
        ButterKnife.bind(this, this);
        configHelper = new ConfigurationTracker(getResources().getConfiguration(), this);

        // On a re-init the old adapter's page size, possibly set through setPageSize, is carried
        // over; only the first init reads the integer resource.
        int pageSize = adapter != null ? adapter.getItemsPerPage() :
            getResources().getInteger(R.integer.report_panel_precipitation_page_size);

        // A new adapter is made for the newly inflated pager, and its items come back only through
        // setOptions.
        adapter = new PrecipitationPagerAdapter(getContext());
        adapter.setItemsPerPage(pageSize);
        pager.setAdapter(adapter);

        pager.setCurrentItem(0);
        indicator.setViewPager(pager);
    }

    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        configHelper.applyConfiguration(getResources().getConfiguration());

        // Guarded because EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        configHelper.applyConfiguration(newConfig);
    }

    @Override
    public void onLocaleChanged(Locale oldLocale, Locale newLocale) {
        title.setText(R.string.precipitation);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onOrientationChanged(int oldOrientation, int newOrientation) {
        removeAllViews();
        init();
        setOptions(options, selectedState);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Precipitation precipitationState) {
        selectedState = precipitationState;
        // Keeps selectedState in step with taps, so a later orientation rebuild restores the
        // tapped item.
        adapter.setSelectedItem(precipitationState);
    }

    public void setPageSize(int pageSize) {
        adapter.setItemsPerPage(pageSize);
    }

    public void setOptions(Precipitation[] options, Precipitation selectedState) {
        // Null options are ignored and the previous items stay.
        if (options == null) {
            return;
        }
        this.options = options;
        this.selectedState = selectedState;

        adapter.setItems(options, selectedState);

        // Keeps half the page count plus one on each side; with 4 pages the limit is 3, so no page
        // is destroyed while swiping.
        pager.setOffscreenPageLimit(adapter.getCount() / 2 + 1);

        int currentPage = pager.getCurrentItem();
        int selectedPage = adapter.getSelectedPageIndex();
        // -1 means the selected item is on no page, and then the pager stays where it is, as it
        // does when it is already on that page.
        if (selectedPage != -1 && selectedPage != currentPage) {
            pager.setCurrentItem(selectedPage, true);
        }

    }
}
