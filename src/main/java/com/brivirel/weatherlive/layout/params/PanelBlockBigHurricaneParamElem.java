/*
 * A large hurricane-parameter block whose unit label has two alternative views, one level with the
 * top of the value and one below it. initView runs the parent setup and then offsets the top label
 * by the value font's top gap. setValue writes the value, picks the label line from the unit's
 * label position and fills both lines with the unit title resolved from the shared settings.
 */
package com.brivirel.weatherlive.layout.params;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.data.temperature.WeatherUnit;

public class PanelBlockBigHurricaneParamElem extends PanelBlockHurricaneParamElem {

    @BindView(R.id.txtValueUnitTopLine)
    TextView mValueUnitTopLineTextView;
    @BindView(R.id.txtValueUnitBottomLine)
    TextView mValueUnitBottomLineTextView;

    public PanelBlockBigHurricaneParamElem(Context context) {
        super(context);
    }

    public PanelBlockBigHurricaneParamElem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PanelBlockBigHurricaneParamElem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initView(Context context, AttributeSet attrs) {
        super.initView(context, attrs);

        // The cast assumes the label's parent in this layout is a RelativeLayout; any other parent
        // type throws ClassCastException.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)mValueUnitTopLineTextView.getLayoutParams();

        TextPaint textPaint = mValueTextView.getPaint();
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Font top and ascent are negative with top at or above ascent, so the difference is the
        // blank band above the glyphs; e.g. top -30 and ascent -24 give a 6 px margin, aligning
        // the label with the top of the digits. The int cast drops fractions.
        int baseLine = (int)(metrics.ascent - metrics.top);
        lp.topMargin = baseLine;
    }

    @Override
    protected void setValue(String value, WeatherUnit weatherUnit) {

        mValueTextView.setText(value);

        // With no unit both lines are hidden and keep whatever text they held before.
        if (weatherUnit == null) {
            mValueUnitTopLineTextView.setVisibility(GONE);
            mValueUnitBottomLineTextView.setVisibility(GONE);
            return;
        }
        if (weatherUnit.getLabelPosition() == WeatherUnit.LabelPosition.TOP) {
            mValueUnitTopLineTextView.setVisibility(View.VISIBLE);
            mValueUnitBottomLineTextView.setVisibility(View.GONE);
        } else {
            mValueUnitTopLineTextView.setVisibility(View.GONE);
            mValueUnitBottomLineTextView.setVisibility(View.VISIBLE);
        }

        // The label text is the title of hurricaneParam's unit under current settings, while the
        // argument only chooses which line is visible; both lines get the text so a position
        // change needs no rewrite.
        String text = hurricaneParam.toValue(UserSettings.getInstance()).getTitle(getResources());

        mValueUnitTopLineTextView.setText(text);
        mValueUnitBottomLineTextView.setText(text);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.panel_block_hurricane_param_big_unit;
    }
}
