/*
 * Adds a single text color and a text shadow to the temperature row, applied to the value and unit
 * texts but never to the share icon.
 */
package com.brivirel.weatherlive.layout.temperature;

import android.content.Context;
import android.util.AttributeSet;

import com.brivirel.weatherlive.layout.ScreenLayoutText;

/**
 * Temperature of the text layout: shadowed texts in one shared color.
 */
public class TextTemperatureLayout extends TemperatureLayout {

    public TextTemperatureLayout(Context context) {
        super(context);
        // Safe to call right after super, because the parent's init has already created both
        // texts; 1f is the starting shadow value in every constructor.
        setShadowLayerValue(1f);
    }

    public TextTemperatureLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setShadowLayerValue(1f);
    }

    public TextTemperatureLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setShadowLayerValue(1f);
    }

    public void setDataColor(int color) {
        mValueText.setTextColor(color);
        mUnitText.setTextColor(color);
    }

    public void setShadowLayerValue(float value) {
        ScreenLayoutText.applyShadow(mValueText, value);
        ScreenLayoutText.applyShadow(mUnitText, value);
    }
}
