/*
 * Builds a vertical panel that holds a horizontal hourly list and a horizontal daily list. Every
 * constructor runs the same setup: it injects analytics, inflates the layout, binds the two lists,
 * then gives each list its adapter, a selection indicator decoration and a spacing decoration
 * shared by both. updateForecast moves the indicators to the current hour and day and passes the
 * forecast to both adapters, while a tap moves an indicator and posts the tapped row on the
 * default EventBus. onOrientationChanged, the tracker's listener callback, reapplies the
 * horizontal spacing.
 */
package com.brivirel.weatherlive.layout.forecast;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivirel.weatherlive.AppPreferences;
import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.WeatherApplication;
import com.brivirel.weatherlive.activity.fragment.IndicatorDecoration;
import com.brivirel.weatherlive.activity.fragment.SpacingItemDecoration;
import com.brivirel.weatherlive.analytics.Analytics;
import com.brivirel.weatherlive.analytics.AnalyticsImpl;
import com.brivirel.weatherlive.analytics.VisibleRangeScrollListener;
import com.brivirel.weatherlive.data.weather.WeatherUtils;
import com.brivirel.weatherlive.layout.support2.ConfigurationTracker;

import org.greenrobot.eventbus.EventBus;

import java.util.Locale;

import javax.inject.Inject;

/**
 * Forecast panel with hourly and daily forecast lists.
 */
@SuppressWarnings("ConstantConditions")
public class PanelLayoutForecastRecyclerView extends LinearLayout implements ConfigurationTracker.ChangeListener {

  private HourForecastAdapter hourAdapter;
  private DayForecastAdapter dayAdapter;

  /**
   * One spacing decoration instance is added to both lists, so a single setHorizontalSpacing call
   * affects both of them.
   */
  private SpacingItemDecoration spacingDecoration;
  private IndicatorDecoration hourSelector;
  private IndicatorDecoration daySelector;

  private ConfigurationTracker configManager;

  @BindView(R.id.hourForecastRecyclerView) RecyclerView mHourForecastRecyclerView;
  @BindView(R.id.dayForecastRecyclerView) RecyclerView mDayForecastRecyclerView;

  @Inject
  AnalyticsImpl analytics;

  public PanelLayoutForecastRecyclerView(Context context) {
    super(context);
    initViews();
  }

  public PanelLayoutForecastRecyclerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initViews();
  }


  public PanelLayoutForecastRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initViews();
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public PanelLayoutForecastRecyclerView(Context context, AttributeSet attrs, int defStyleAttr,
      int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    initViews();
  }

  /**
   * The layout must be inflated before ButterKnife.bind can find the lists, and spacingDecoration
   * must exist before either setup method adds it.
   */
  private void initViews() {
    WeatherApplication.getInstance().runIfMainProcess().inject(this);
    inflate(getContext(), R.layout.panel_forecast_optimized, this);
    ButterKnife.bind(this);
    setOrientation(VERTICAL);
    // Starts from the configuration at construction time, with this view registered as its change
    // listener.
    configManager = new ConfigurationTracker(getResources().getConfiguration(), this);
    spacingDecoration = new SpacingItemDecoration(getResources().getDimensionPixelSize(R.dimen.forecast_panel_horizontal_margin), 0);
    setupHourList();
    setupDayList();
  }

  private void setupDayList() {
    // The interaction time is stored on every tap, even on the day already selected; only a new
    // position moves the indicator, posts the DayWeather on the EventBus and records a tap event.
    // daySelector is assigned below, which works because taps can only arrive after setup.
    dayAdapter = new DayForecastAdapter((day, position) -> {
      AppPreferences appPreferences = AppPreferences.getInstance();
      appPreferences.setLastExtendedForecastInteraction(System.currentTimeMillis());
      if (daySelector.getSelectedPosition() == position) {
        return;
      }
      daySelector.setSelectedPosition(position);
      EventBus.getDefault().post(day);
      analytics.trackCardAction("Long Term Forecast", Analytics.CardAction.TAP);
    });
    mDayForecastRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
    mDayForecastRecyclerView.setFocusableInTouchMode(false);
    mDayForecastRecyclerView.setAdapter(dayAdapter);
    daySelector = new IndicatorDecoration(
        mDayForecastRecyclerView,
        getResources().getDimensionPixelSize(R.dimen.forecast_panel_selector_width),
        getResources().getDimensionPixelSize(R.dimen.forecast_panel_selector_height));
    mDayForecastRecyclerView.addItemDecoration(daySelector);
    mDayForecastRecyclerView.addItemDecoration(spacingDecoration);

    // disable change animation
    RecyclerView.ItemAnimator itemAnimator = mDayForecastRecyclerView.getItemAnimator();
    // Selection and unit changes rebind rows through change notifications, and turning off change
    // animations keeps those rows from cross-fading.
    if (itemAnimator instanceof SimpleItemAnimator) {
      ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
    }

    mDayForecastRecyclerView.addOnScrollListener(new VisibleRangeScrollListener(() -> {
      analytics.trackCardAction("Long Term Forecast", Analytics.CardAction.SCROLL);
    }));
  }

  private void setupHourList() {
    // Handles taps the same way as the day list, for hours; hourSelector is assigned just after
    // the adapter.
    hourAdapter = new HourForecastAdapter((hour, position) -> {
      AppPreferences appPreferences = AppPreferences.getInstance();
      appPreferences.setLastExtendedForecastInteraction(System.currentTimeMillis());
      if (hourSelector.getSelectedPosition() == position) {
        return;
      }
      hourSelector.setSelectedPosition(position);
      EventBus.getDefault().post(hour);
      analytics.trackCardAction("Short Term Forecast", Analytics.CardAction.TAP);
    });
    mHourForecastRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
    mHourForecastRecyclerView.setFocusableInTouchMode(false);
    mHourForecastRecyclerView.setAdapter(hourAdapter);
    hourSelector = new IndicatorDecoration(mHourForecastRecyclerView,
        getResources().getDimensionPixelSize(R.dimen.forecast_panel_selector_width),
        getResources().getDimensionPixelSize(R.dimen.forecast_panel_selector_height));
    mHourForecastRecyclerView.addItemDecoration(hourSelector);
    mHourForecastRecyclerView.addItemDecoration(spacingDecoration);

    RecyclerView.ItemAnimator itemAnimator = mHourForecastRecyclerView.getItemAnimator();
    if (itemAnimator instanceof SimpleItemAnimator) {
      ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
    }

    mHourForecastRecyclerView.addOnScrollListener(new VisibleRangeScrollListener(() -> {
      analytics.trackCardAction("Short Term Forecast", Analytics.CardAction.SCROLL);
    }));
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Applies the configuration that is current at attach time, so changes made while the view was
    // detached still reach the tracker.
    configManager.applyConfiguration(getResources().getConfiguration());
  }

  @Override
  protected void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    configManager.applyConfiguration(newConfig);
  }

  /**
   * Update forecast in panel
   *
   * @param weatherData {@link WeatherUtils} object with the forecast to show
   */
  public void updateForecast(WeatherUtils weatherData) {
    // currentHourIndex returns -1 when there is no current hour, and the indicator and scroll
    // position are then left as they were.
    int currentHour = WeatherUtils.currentHourIndex(weatherData);

    if (currentHour != -1) {
      hourSelector.setSelectedPosition(currentHour);
      mHourForecastRecyclerView.smoothScrollToPosition(currentHour);
    }

    int currentDay = WeatherUtils.currentDayIndex(weatherData);
    if (currentDay != -1) {
      daySelector.setSelectedPosition(currentDay);
      mDayForecastRecyclerView.smoothScrollToPosition(currentDay);
    }

    // A -1 index equals RecyclerView.NO_POSITION, so the adapter then highlights no row. Each
    // adapter keeps its own selected position, set only here, while taps move only the indicator
    // decorations.
    hourAdapter.setForecast(weatherData, currentHour);
    dayAdapter.setForecast(weatherData, currentDay);
  }

  @Override
  public void onLocaleChanged(Locale oldLocale, Locale newLocale) {

  }

  @Override public void onOrientationChanged(int oldOrientation, int newOrientation) {
    // The margin resource is read again on each orientation change, and invalidateItemDecorations
    // makes both lists recompute item offsets with the new spacing.
    spacingDecoration.setHorizontalSpacing(getResources().getDimensionPixelSize(R.dimen.forecast_panel_horizontal_margin));
    mDayForecastRecyclerView.invalidateItemDecorations();
    mHourForecastRecyclerView.invalidateItemDecorations();
  }
}
