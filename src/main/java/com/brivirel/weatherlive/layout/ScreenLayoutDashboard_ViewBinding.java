/*
 * Butter Knife binding for the dashboard layout. The constructor lets the base binding bind its
 * fields first, then finds each required view by id in source and assigns it to the target,
 * casting it where the field has a specific type. A missing or wrongly typed view makes the lookup
 * fail. unbind clears the target's fields before the base fields and throws if called a second
 * time.
 */
package com.brivirel.weatherlive.layout;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.layout.clock.HybridClockLayout;
import com.brivirel.weatherlive.layout.params.TemperatureParamTextView;
import com.brivirel.weatherlive.layout.temperature.TemperatureLayout;

public class ScreenLayoutDashboard_ViewBinding extends ScreenLayoutBase_ViewBinding {
  /**
   * Becomes null after unbind, which marks the bindings as cleared.
   */
  private ScreenLayoutDashboard target;

  public ScreenLayoutDashboard_ViewBinding(ScreenLayoutDashboard target, View source) {
    super(target, source);

    this.target = target;

    target.mImgWeatherIcon = Utils.findRequiredViewAsType(source, R.id.imgWeatherIcon, "field 'mImgWeatherIcon'", ImageView.class);
    target.mCurrentTemp = Utils.findRequiredViewAsType(source, R.id.currentTempWidget, "field 'mCurrentTemp'", TemperatureLayout.class);
    target.mTxtWeatherText = Utils.findRequiredViewAsType(source, R.id.txtWeatherText, "field 'mTxtWeatherText'", TextView.class);
    target.mFeelLikeTempParam = Utils.findRequiredViewAsType(source, R.id.feelLikeTempParam, "field 'mFeelLikeTempParam'", TemperatureParamTextView.class);
    target.mHighLowTempParam1 = Utils.findRequiredViewAsType(source, R.id.highLowTempParam1, "field 'mHighLowTempParam1'", TemperatureParamTextView.class);
    target.mHighLowTempParam2 = Utils.findRequiredViewAsType(source, R.id.highLowTempParam2, "field 'mHighLowTempParam2'", TemperatureParamTextView.class);
    target.mClockWidget = Utils.findRequiredViewAsType(source, R.id.hybridClockLayout, "field 'mClockWidget'", HybridClockLayout.class);
    target.mWindWidget = Utils.findRequiredViewAsType(source, R.id.windWidget, "field 'mWindWidget'", PanelWidgetWindViewOptimized.class);
    target.tickersLayout = Utils.findRequiredViewAsType(source, R.id.weather_data_fliper, "field 'tickersLayout'", PanelNotificationTickers.class);
    // Fetched as plain views without a cast. The clock view is the same one assigned to
    // mClockWidget above, so it appears in both fields.
    target.mIgnoredViews = Utils.listOf(
        Utils.findRequiredView(source, R.id.imgTopPart, "field 'mIgnoredViews'")
        , Utils.findRequiredView(source, R.id.imgCenterPart, "field 'mIgnoredViews'")
        , Utils.findRequiredView(source, R.id.imgBottomPart, "field 'mIgnoredViews'")
        , Utils.findRequiredView(source, R.id.hybridClockLayout, "field 'mIgnoredViews'")
    );
    // Index 0 is ltWeatherParam1 and index 1 is ltWeatherParam2, which is the order updateWeather
    // uses for setParams.
    target.mWeatherParams = Utils.listOf(
        Utils.<PanelLayoutDashboardParamFlipperOptimized>findRequiredViewAsType(source, R.id.ltWeatherParam1, "field 'mWeatherParams'", PanelLayoutDashboardParamFlipperOptimized.class)
        , Utils.<PanelLayoutDashboardParamFlipperOptimized>findRequiredViewAsType(source, R.id.ltWeatherParam2, "field 'mWeatherParams'", PanelLayoutDashboardParamFlipperOptimized.class)
    );
  }

  @Override
  public void unbind() {
    ScreenLayoutDashboard target = this.target;
    // A second unbind fails instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgWeatherIcon = null;
    target.mCurrentTemp = null;
    target.mTxtWeatherText = null;
    target.mFeelLikeTempParam = null;
    target.mHighLowTempParam1 = null;
    target.mHighLowTempParam2 = null;
    target.mClockWidget = null;
    target.mWindWidget = null;
    target.tickersLayout = null;
    // Nulling this list also drops its reference to the clock view, which mClockWidget held as
    // well.
    target.mIgnoredViews = null;
    target.mWeatherParams = null;

    // The base fields are cleared last, after this subclass's fields.
    super.unbind();
  }
}
