/*
 * Supplies the dashboard layout to the base param flipper, which inflates it and cycles its
 * WeatherListener children through the given params.
 */
package com.brivirel.weatherlive.layout;

import android.content.Context;
import android.util.AttributeSet;

import com.brivirel.weatherlive.R;

public class PanelLayoutDashboardParamFlipperOptimized extends PanelLayoutBaseParamFlipper {
    public PanelLayoutDashboardParamFlipperOptimized(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PanelLayoutDashboardParamFlipperOptimized(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.panel_dashboard_weather_param_flipper_optimized;
    }
}
