/*
 * Hosts the main weather screen as a RecyclerView fed by WeatherPagerAdapter, driven by the main
 * activity through the BaseWeatherFragment calls and by the adapter through WeatherCallback. The
 * adapter and list are built in onCreateView. onStart begins location and map listening and loads
 * the forecast list from WeatherDbManager, and onStop undoes these in reverse order. Loaded
 * weather updates the top bar and posts the condition code and day flag on EventBus for the
 * background.
 */
package com.brivirel.weatherlive.activity.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.WeatherApplication;
import com.brivirel.weatherlive.analytics.AnalyticsImpl;
import com.brivirel.weatherlive.data.weather.CurrentWeather;
import com.brivirel.weatherlive.data.weather.LocationWeather;
import com.brivirel.weatherlive.data.weather.WeatherDbManager;
import com.brivirel.weatherlive.data.weather.WeatherUtils;
import com.brivirel.weatherlive.e.IntFlagPair;
import com.brivirel.weatherlive.layout.PanelLayoutTopbar;
import com.brivirel.weatherlive.time.ServerTimeClock;

import org.greenrobot.eventbus.EventBus;

import javax.inject.Inject;

/**
 * Main weather screen: a list of blocks whose first row pages between the stored locations.
 */
public class WeatherPagerFragment extends BaseWeatherFragment implements WeatherPagerAdapter.WeatherCallback {

    @Inject
    AnalyticsImpl analytics;

    RecyclerView recyclerView;
    WeatherPagerAdapter adapter;
    // Refreshes the decorations once structural changes have settled (see PagerUpdateCallback).
    final Runnable refreshRunnable = () -> {
        if (recyclerView != null) {
            recyclerView.invalidateItemDecorations();
        }
    };
    /**
     * Cleared by onWeatherChanged, which then refreshes the adapter at once instead of waiting for
     * the next refresh.
     */
    boolean refreshPending;
    /**
     * Set to false by selectNext while the adapter moves to the next location, and back to true
     * when onWeatherLoaded reports the new weather.
     */
    boolean loadingEnabled = true;
    /**
     * Target alpha that animateForeground fades the foreground view to.
     */
    float foregroundAlpha;
    long animDuration = 200L;

    private View foregroundView;
    private TextView loadingView;
    private PanelLayoutTopbar topbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs before any view is built, so analytics is available to every later
        // callback.
        WeatherApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mainpager, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        foregroundView = view.findViewById(R.id.foreground);
        loadingView = (TextView) view.findViewById(R.id.progress_text);
        topbar = (PanelLayoutTopbar) view.findViewById(R.id.topbar);

        // The fragment is passed twice, and the second time it is the WeatherCallback that
        // receives loaded and changed weather.
        adapter = new WeatherPagerAdapter(getContext(), this, this);
        adapter.setUpdateCallback(new PagerUpdateCallback(this));
        adapter.initMapHolder(getContext(), savedInstanceState);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new PagerScrollListener(this));
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Location and map listening run only between onStart and onStop, and the forecast is
        // reloaded on every start so a returning screen shows what was stored in the meantime.
        adapter.startLocation();
        adapter.addMapListener();
        refreshData();
    }

    @Override
    public void onStop() {
        // Teardown runs in the reverse order of onStart.
        adapter.removeMapListener();
        adapter.stopLocation();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // The pending decoration refresh is dropped before the adapter is released and detached.
        recyclerView.removeCallbacks(refreshRunnable);
        adapter.release();
        recyclerView.setAdapter(null);
        super.onDestroyView();
    }

    void animateForeground(long duration) {
        if (foregroundView != null) {
            foregroundView.animate().alpha(foregroundAlpha).setDuration(duration);
        }
    }

    /**
     * Moves on to the next location once the list was scrolled to its end.
     */
    void selectNext() {
        loadingEnabled = false;
        // After the adapter moves to the next location, the list jumps back to its first row so
        // the new place is shown from the top.
        adapter.scrollToNext();
        recyclerView.scrollToPosition(0);
    }

    @Override
    public void showLoading(String message) {
        loadingView.setText(message);
        loadingView.setVisibility(View.VISIBLE);
        topbar.setProgressMessage(message);
        topbar.showProgress();
    }

    @Override
    public void onDataLoaded() {
        loadingView.setVisibility(View.GONE);
        topbar.showData();
        refreshData();
    }

    @Override
    public void setLoadPolicy(LoadPolicy policy) {
        // The report block is opened before the policy is posted; EventBus keeps a sticky post, so
        // a subscriber that registers later still receives the last policy.
        setDataBlock(UserSettings.DataBlockType.REPORT);
        EventBus.getDefault().postSticky(policy);
    }

    @Override
    public void setDataBlock(UserSettings.DataBlockType block) {
        // Without a block the list goes back to its top.
        int position = block == null ? 0 : adapter.findPositionOf(block);
        // A negative position means the adapter did not find the block, and the list then stays
        // where it is.
        if (position >= 0) {
            recyclerView.smoothScrollToPosition(position);
        }
    }

    @Override
    public void refresh() {
        adapter.initLayouts();
        adapter.refresh();
    }

    @Override
    public void refreshData() {
        // Returns early when called before onCreateView has built the adapter.
        if (adapter == null) {
            return;
        }
        // The 1-hour step shows the hour-by-hour rows, the 3-hour step the full forecast.
        WeatherUtils.ForecastType type = UserSettings.getInstance().getForecastStep() == UserSettings.ForecastStep.S1HOUR
                ? WeatherUtils.ForecastType.HOUR_BY_HOUR_FULL_FORECAST : WeatherUtils.ForecastType.FULL_FORECAST;
        // The list is replaced and then refreshed, so the shown blocks follow the newest stored
        // forecast.
        adapter.setWeatherList(WeatherDbManager.getInstance().getWeatherList(type));
        adapter.refresh();
    }

    @Override
    public void notifyUpdate() {
        adapter.notifyItemsChanged();
    }

    @Override
    public void restoreState() {
        // Reset comes first, so the refresh starts from the adapter's reset state.
        adapter.reset();
        adapter.refresh();
    }

    @Override
    public void prepareShare() {
        // Brings the list back to its first row, the location pager.
        recyclerView.scrollToPosition(0);
    }

    @Override
    public void onRefresh() {
        // A page change may settle while the list lays out its rows (the pager's own layout), when
        // the list can't take changes; the refresh runs right after.
        recyclerView.post(this::refreshData);
    }

    @Override
    public void onWeatherLoaded(LocationWeather weather) {
        loadingEnabled = true;
        topbar.setLocationData(WeatherUtils.locationOf(weather));
        // The background slides follow the shown place's condition and day or night.
        CurrentWeather current = WeatherUtils.currentWeatherOf(weather);
        if (current == null) {
            // Subscribers receive a pair even when the current weather is missing, with -1 in
            // place of a weather code.
            EventBus.getDefault().post(new IntFlagPair(-1, false));
        } else {
            // With day data, the day flag is worked out for the server-corrected time now; without
            // it, the reading's stored daytime flag is used.
            boolean isDay = current.hasDayData() ? current.isDaytimeAt(ServerTimeClock.getCorrectedTimeMillis()) : current.isDaytime();
            EventBus.getDefault().post(new IntFlagPair(current.getWeatherCode(), isDay));
        }
    }

    @Override
    public void onWeatherChanged(LocationWeather weather) {
        // A swipe during a drag is shown at once; otherwise the blocks follow on the next refresh.
        if (refreshPending) {
            refreshPending = false;
            adapter.refresh();
        }
    }
}
