/*
 * Butter Knife binding for the circular layout. The constructor lets the base binding bind its
 * fields first, then finds each required view by id in source, casts it to the field's type and
 * assigns it to the target. A missing or wrongly typed view makes the lookup fail. unbind clears
 * the target's fields before the base fields and throws if called a second time.
 */
package com.brivirel.weatherlive.layout;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.layout.clock.CircleClockLayout;
import com.brivirel.weatherlive.layout.params.TemperatureParamTextView;
import com.brivirel.weatherlive.layout.temperature.TemperatureLayout;

public class ScreenLayoutCircle_ViewBinding extends ScreenLayoutBase_ViewBinding {
  /**
   * Set to null by unbind, and that null is what marks the bindings as cleared.
   */
  private ScreenLayoutCircle target;

  public ScreenLayoutCircle_ViewBinding(ScreenLayoutCircle target, View source) {
    // The base class fields are bound before the fields of this subclass.
    super(target, source);

    this.target = target;

    target.mWeatherIcon = Utils.findRequiredViewAsType(source, R.id.imgWeatherIcon, "field 'mWeatherIcon'", ImageView.class);
    target.mCurrentTemp = Utils.findRequiredViewAsType(source, R.id.currentTempWidget, "field 'mCurrentTemp'", TemperatureLayout.class);
    target.mFeelsLikeTempParam = Utils.findRequiredViewAsType(source, R.id.feelLikeTempParam, "field 'mFeelsLikeTempParam'", TemperatureParamTextView.class);
    target.mHighLowTempParam1 = Utils.findRequiredViewAsType(source, R.id.highLowTempParam1, "field 'mHighLowTempParam1'", TemperatureParamTextView.class);
    target.mHighLowTempParam2 = Utils.findRequiredViewAsType(source, R.id.highLowTempParam2, "field 'mHighLowTempParam2'", TemperatureParamTextView.class);
    target.mTxtWeatherText = Utils.findRequiredViewAsType(source, R.id.txtWeatherText, "field 'mTxtWeatherText'", TextView.class);
    target.mTxtWindSpeed = Utils.findRequiredViewAsType(source, R.id.txtWindSpeed, "field 'mTxtWindSpeed'", TextView.class);
    target.mPanelLayoutClock = Utils.findRequiredViewAsType(source, R.id.widgetClock, "field 'mPanelLayoutClock'", CircleClockLayout.class);
    target.mPanelLayoutCircleWindPointer = Utils.findRequiredViewAsType(source, R.id.widget_wind_pointer, "field 'mPanelLayoutCircleWindPointer'", PanelLayoutCircleWindPointer.class);
    target.mNotificationTicker = Utils.findRequiredViewAsType(source, R.id.weather_data_fliper, "field 'mNotificationTicker'", PanelNotificationTickers.class);
    // List order follows the ids: index 0 is frameWparam1 and index 1 is frameWparam2. These are
    // the indexes updateWeather passes to setParams.
    target.mWeatherParams = Utils.listOf(
        Utils.<PanelLayoutCircleParamFlipper>findRequiredViewAsType(source, R.id.frameWparam1, "field 'mWeatherParams'", PanelLayoutCircleParamFlipper.class)
        , Utils.<PanelLayoutCircleParamFlipper>findRequiredViewAsType(source, R.id.frameWparam2, "field 'mWeatherParams'", PanelLayoutCircleParamFlipper.class)
    );
  }

  @Override
  public void unbind() {
    ScreenLayoutCircle target = this.target;
    // A second unbind is rejected rather than silently clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field drops the layout's references to the bound views.
    target.mWeatherIcon = null;
    target.mCurrentTemp = null;
    target.mFeelsLikeTempParam = null;
    target.mHighLowTempParam1 = null;
    target.mHighLowTempParam2 = null;
    target.mTxtWeatherText = null;
    target.mTxtWindSpeed = null;
    target.mPanelLayoutClock = null;
    target.mPanelLayoutCircleWindPointer = null;
    target.mNotificationTicker = null;
    target.mWeatherParams = null;

    // The base fields are released only after this subclass's fields, the reverse of the binding
    // order.
    super.unbind();
  }
}
