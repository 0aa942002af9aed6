/*
 * A hurricane block that differs from its parent only by inflating the big small-text layout; the
 * empty and name variants build on it and use the views that layout provides.
 */
package com.brivirel.weatherlive.layout.params;

import android.content.Context;
import android.util.AttributeSet;

import com.brivirel.weatherlive.R;

public class PanelBlockBigSmallTextHurricaneParamElem extends PanelBlockHurricaneParamElem {
    public PanelBlockBigSmallTextHurricaneParamElem(Context context) {
        super(context);
    }

    public PanelBlockBigSmallTextHurricaneParamElem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PanelBlockBigSmallTextHurricaneParamElem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.panel_block_hurricane_param_big_small_text;
    }
}
