/*
 * Supplies the circle layout to the base param flipper, which inflates it and treats each child as
 * a WeatherListener panel to rotate through.
 */
package com.brivirel.weatherlive.layout;

import android.content.Context;
import android.util.AttributeSet;

import com.brivirel.weatherlive.R;

/**
 * Only the layout id differs from other flippers; the advance timing and panel preparation come
 * from the base class.
 */
public class PanelLayoutCircleParamFlipper extends PanelLayoutBaseParamFlipper {
    public PanelLayoutCircleParamFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PanelLayoutCircleParamFlipper(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.panel_circle_weather_param_flipper;
    }
}
