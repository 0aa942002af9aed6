/*
 * A big weather block for UV that shows only the bare value: initView hides the description and
 * both unit lines, and getSymbol returns an empty symbol.
 */
package com.brivirel.weatherlive.layout.params;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class PanelBlockBigUvWeatherParamElem extends PanelBlockBigWeatherParamElem {
    public PanelBlockBigUvWeatherParamElem(Context context) {
        super(context);
    }

    public PanelBlockBigUvWeatherParamElem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PanelBlockBigUvWeatherParamElem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initView(Context context, AttributeSet attrs) {
        super.initView(context, attrs);

        // Runs after the parent setup because the views are bound there; the parent's updateViews
        // sets a unit line visible again whenever the parameter's unit is non-null.
        mDescriptionTextView.setVisibility(View.GONE);
        mValueUnitTopLineTextView.setVisibility(View.GONE);
        mValueUnitBottomLineTextView.setVisibility(View.GONE);
    }

    @Override
    protected String getSymbol() {
        return "";
    }
}
