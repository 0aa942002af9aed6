/*
 * Shows a storm advisory as name, type and distance blocks, or shows a single empty block when
 * data is missing. initViews inflates the layout, binds the blocks through ButterKnife and gives
 * each block its display param, then creates a ConfigurationTracker that reports back to this
 * view. setWeatherData stores the weather and advisory and then either binds them to the three
 * blocks or switches to the empty state. When the tracker reports an orientation change, the whole
 * layout is rebuilt and the stored data is bound again, so the two data fields must outlive the
 * views.
 */
package com.brivirel.weatherlive.layout;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.data.param.display.DistanceParam;
import com.brivirel.weatherlive.data.param.display.HurricaneNameParam;
import com.brivirel.weatherlive.data.param.display.HurricaneTypeParam;
import com.brivirel.weatherlive.data.param.display.WrappedHurricaneTypeParam;
import com.brivirel.weatherlive.data.weather.WeatherUtils;
import com.brivirel.weatherlive.forecamap.advisory.StormAdvisory;
import com.brivirel.weatherlive.layout.params.PanelBlockBigSmallTextHurricaneNameParamElem;
import com.brivirel.weatherlive.layout.params.PanelBlockHurricaneParamElem;
import com.brivirel.weatherlive.layout.support2.ConfigurationTracker;

import java.util.Locale;

public class PanelHurricane extends FrameLayout implements ConfigurationTracker.ChangeListener {

  /**
   * Kept only so onOrientationChanged can bind the same data to freshly inflated blocks; either
   * one may be null.
   */
  private WeatherUtils weather;
  private StormAdvisory forecast;
  @BindView(R.id.ltContent)
  ViewGroup mContent;
  @BindView(R.id.ltEmpty)
  PanelBlockHurricaneParamElem mPanelStormEmptyParamElem;
  @BindView(R.id.ltStorm)
  PanelBlockBigSmallTextHurricaneNameParamElem mPanelStorm;
  @BindView(R.id.ltStormType)
  PanelBlockHurricaneParamElem mPanelStormTypeParamElem;
  @BindView(R.id.ltStormDistance)
  PanelBlockHurricaneParamElem mPanelStormDistanceParamElem;

  /**
   * Replaced on every initViews call, so after a rebuild it starts from the configuration current
   * at that time.
   */
  private ConfigurationTracker orientationHelper;

  public PanelHurricane(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initViews();
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public PanelHurricane(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    initViews();
  }

  public PanelHurricane(Context context) {
    super(context);
    initViews();
  }

  /**
   * Устанавливает и обновляет данные панели
   */
  public void setWeatherData(WeatherUtils weather, StormAdvisory forecast) {
    // Stored before the null check, so a later rebuild reapplies the same pair even when it
    // selects the empty panel.
    this.weather = weather;
    this.forecast = forecast;

    if (this.weather == null || this.forecast == null) {
      showEmptyPanel();
    }
    else {
      showContent();
      // The blocks must already hold their params from initViews before they are bound, which is
      // why a rebuild calls initViews before this method.
      mPanelStorm.bindHurricane(weather, forecast);
      mPanelStormTypeParamElem.bindHurricane(weather, forecast);
      mPanelStormDistanceParamElem.bindHurricane(weather, forecast);
    }
  }

  public PanelHurricane(Context context, AttributeSet attrs) {
    super(context, attrs);
    initViews();
  }

  private void showContent() {
    setVisibilityContent(VISIBLE);
    mPanelStormEmptyParamElem.setVisibility(GONE);
  }

  private void initViews() {
    inflate(getContext(), R.layout.panel_hurricane, this);
    ButterKnife.bind(this);

    mPanelStorm.setupHurricaneParam(HurricaneNameParam.INSTANCE);
    // The wrapped type param is chosen in landscape or when the smallest screen width is at least
    // 600dp; a 480dp portrait phone falls to the plain type param.
    if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
        || getResources().getConfiguration().smallestScreenWidthDp >= 600) {
      mPanelStormTypeParamElem.setupHurricaneParam(WrappedHurricaneTypeParam.INSTANCE2);
    }
    else {
      mPanelStormTypeParamElem.setupHurricaneParam(HurricaneTypeParam.INSTANCE);
    }
    mPanelStormDistanceParamElem.setupHurricaneParam(DistanceParam.INSTANCE);
    orientationHelper = new ConfigurationTracker(getResources().getConfiguration(), this);
  }

  private void showEmptyPanel() {
    setVisibilityContent(GONE);
    mPanelStormEmptyParamElem.setVisibility(VISIBLE);
  }

  /**
   * Skips the child whose id is ltEmpty, so the empty block's visibility is controlled only by
   * showContent and showEmptyPanel.
   */
  private void setVisibilityContent(int visibility) {
    for (int i = 0; i < mContent.getChildCount(); i++) {
      View child = mContent.getChildAt(i);
      if (child.getId() != R.id.ltEmpty) {
        child.setVisibility(visibility);
      }
    }
  }

  @Override
  protected void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // Hands the new configuration to the tracker so it can report changes through this view's
    // listener methods.
    orientationHelper.applyConfiguration(newConfig);
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Reapplies the current configuration on attach, so a change made while the view was detached
    // is still reported.
    orientationHelper.applyConfiguration(getResources().getConfiguration());
  }

  @Override
  public void onOrientationChanged(int fromOrientation, int toOrientation) {
    // Clears the old children first; otherwise inflate would add a second copy of the layout into
    // this frame.
    removeAllViews();
    initViews();
    setWeatherData(weather, forecast);
  }

  /**
   * Locale changes need no rebuild here.
   */
  @Override
  public void onLocaleChanged(Locale fromLoc, Locale toLoc) {

  }
}
