/*
 * A large parameter block using the big weather layout, which carries separate top and bottom
 * unit-label lines. initView runs the parent setup, pushes the top label down by the value font's
 * top gap and, outside the layout editor, switches the value text to the app's regular typeface.
 */
package com.brivirel.weatherlive.layout.params;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.scale.AppComponent;

public class PanelBlockBigParamElem extends PanelBlockParamElem {

    @BindView(R.id.txtValueUnitTopLine)
    TextView mValueUnitTopLineTextView;
    @BindView(R.id.txtValueUnitBottomLine)
    TextView mValueUnitBottomLineTextView;

    @Override
    protected void initView(Context context, AttributeSet attrs) {
        super.initView(context, attrs);

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)mValueUnitTopLineTextView.getLayoutParams();

        TextPaint textPaint = mValueTextView.getPaint();
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // With top -30 and ascent -24 this is 6, the empty band above the glyphs, so the label's
        // top meets the top of the digits.
        int baseLine = (int)(metrics.ascent - metrics.top);
        lp.topMargin = baseLine;

        // AppComponent is not consulted in the editor preview, so the typeface there stays as the
        // layout declares it.
        if (isInEditMode()) return;

        mValueTextView.setTypeface(AppComponent.getInstance().regular);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.panel_block_weather_param_big;
    }

    /**
     * Passes a null Context to the parent constructor.
     */
    protected PanelBlockBigParamElem() {
        super(null);
    }

    public PanelBlockBigParamElem(Context context) {
        super(context);
    }

    public PanelBlockBigParamElem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
