/*
 * Binds ScreenLayoutText: after the base class binds its own views, each required child is looked
 * up by id and type and stored in the target's field; unbind clears them exactly once.
 */
package com.brivirel.weatherlive.layout;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.layout.clock.TextClockLayout;
import com.brivirel.weatherlive.layout.params.TextParamTextView;
import com.brivirel.weatherlive.layout.temperature.TextTemperatureLayout;

public class ScreenLayoutText_ViewBinding extends ScreenLayoutBase_ViewBinding {
  private ScreenLayoutText target;

  public ScreenLayoutText_ViewBinding(ScreenLayoutText target, View source) {
    // super runs first, so the base class fields are set before these.
    super(target, source);

    this.target = target;

    // Each lookup throws IllegalStateException naming the field if the view is missing or of
    // another type, so a layout lacking any of these ids fails at construction.
    target.mClockLayout = Utils.findRequiredViewAsType(source, R.id.widgetTextClock, "field 'mClockLayout'", TextClockLayout.class);
    target.mTemperatureLayout = Utils.findRequiredViewAsType(source, R.id.currentTempWidget, "field 'mTemperatureLayout'", TextTemperatureLayout.class);
    target.mTxtWeatherText = Utils.findRequiredViewAsType(source, R.id.txtWeatherText, "field 'mTxtWeatherText'", TextView.class);
    target.mWindDirectionTextView = Utils.findRequiredViewAsType(source, R.id.txtWindDirection, "field 'mWindDirectionTextView'", TextView.class);
    target.mWindDirectionImageView = Utils.findRequiredViewAsType(source, R.id.imgWindDirection, "field 'mWindDirectionImageView'", ImageView.class);
    target.mFeelsLikeTempParam = Utils.findRequiredViewAsType(source, R.id.paramFeelsLikeTemp, "field 'mFeelsLikeTempParam'", TextParamTextView.class);
    target.mHighLowTempParam1 = Utils.findRequiredViewAsType(source, R.id.paramMinTemp, "field 'mHighLowTempParam1'", TextParamTextView.class);
    target.mHighLowTempParam2 = Utils.findRequiredViewAsType(source, R.id.paramMaxTemp, "field 'mHighLowTempParam2'", TextParamTextView.class);
    target.mNotificationTickers = Utils.findRequiredViewAsType(source, R.id.notificationTickers, "field 'mNotificationTickers'", PanelNotificationTickers.class);
  }

  @Override
  public void unbind() {
    ScreenLayoutText target = this.target;
    // A second unbind throws here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that the guard above trips on any later call.
    this.target = null;

    target.mClockLayout = null;
    target.mTemperatureLayout = null;
    target.mTxtWeatherText = null;
    target.mWindDirectionTextView = null;
    target.mWindDirectionImageView = null;
    target.mFeelsLikeTempParam = null;
    target.mHighLowTempParam1 = null;
    target.mHighLowTempParam2 = null;
    target.mNotificationTickers = null;

    // Subclass fields are cleared first, then the base class clears its own.
    super.unbind();
  }
}
