/*
 * Dashboard form of the parameter flipper. It supplies its own layout resource to
 * PanelLayoutBaseParamFlipper through getLayoutResId, and both constructors only forward to the
 * base class.
 */
package com.brivirel.weatherlive.layout;

import android.content.Context;
import android.util.AttributeSet;

import com.brivirel.weatherlive.R;

/**
 * ELEMENT: Container for a weather parameter flipper
 */
public class PanelLayoutDashboardParamFlipper extends PanelLayoutBaseParamFlipper {

    public PanelLayoutDashboardParamFlipper(Context context) {
        super(context);
    }

    public PanelLayoutDashboardParamFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.panel_dashboard_weather_param_flipper;
    }
}
