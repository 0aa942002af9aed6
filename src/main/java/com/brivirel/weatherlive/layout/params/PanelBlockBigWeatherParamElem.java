/*
 * The big weather-parameter block: the value sits in a large text view, and a unit label appears
 * either level with the value's top or on a line below it. initView runs the parent setup and
 * offsets the top label by the font's top gap. updateViews writes the icon, description, value and
 * the same unit symbol into both label lines, then shows the line chosen by the current unit's
 * label position. getSymbol and getEmptyValue supply the unit text and the "0" placeholder.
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
import com.brivirel.weatherlive.data.weather.HourlyForecast;

public class PanelBlockBigWeatherParamElem extends PanelBlockWeatherParamElem {

    @BindView(R.id.txtValueUnitTopLine)
    TextView mValueUnitTopLineTextView;
    @BindView(R.id.txtValueUnitBottomLine)
    TextView mValueUnitBottomLineTextView;

    public PanelBlockBigWeatherParamElem(Context context) {
        super(context);
    }

    public PanelBlockBigWeatherParamElem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PanelBlockBigWeatherParamElem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initView(Context context, AttributeSet attrs) {
        super.initView(context, attrs);

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)mValueUnitTopLineTextView.getLayoutParams();

        TextPaint textPaint = mValueTextView.getPaint();
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // E.g. top -30 and ascent -24 give 6, the blank band above the glyphs, so the label's top
        // lines up with the top of the digits.
        int baseLine = (int)(metrics.ascent - metrics.top);
        lp.topMargin = baseLine;
    }

    @Override
    protected void updateViews(HourlyForecast forecast, boolean invalidValue, String formattedValue, String unitSymbol) {
        updateIcon(forecast);

        // The description is the parameter's name resource for this particular forecast.
        mDescriptionTextView.setText(weatherParam.getNameResFor(forecast));
        mValueTextView.setText(formattedValue);
        // Both lines get the symbol, so a change of label position only needs a visibility switch.
        mValueUnitTopLineTextView.setText(unitSymbol);
        mValueUnitBottomLineTextView.setText(unitSymbol);

        // Placement comes from the unit read again from the shared settings, not from the
        // unitSymbol argument.
        WeatherUnit weatherUnit = weatherParam.toValue(UserSettings.getInstance());

        // Without a unit both lines are hidden while still holding the symbol text just written.
        if (weatherUnit == null) {
            mValueUnitTopLineTextView.setVisibility(GONE);
            mValueUnitBottomLineTextView.setVisibility(GONE);
            return;
        }

        // Any position other than TOP puts the label below the value.
        if (weatherUnit.getLabelPosition() == WeatherUnit.LabelPosition.TOP) {
            mValueUnitTopLineTextView.setVisibility(View.VISIBLE);
            mValueUnitBottomLineTextView.setVisibility(View.GONE);
        } else {
            mValueUnitTopLineTextView.setVisibility(View.GONE);
            mValueUnitBottomLineTextView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected String getSymbol() {
        WeatherUnit weatherUnit = weatherParam.toValue(UserSettings.getInstance());
        // A null unit gives an empty symbol rather than a null string.
        return weatherUnit == null ? "" : weatherUnit.getSymbol(getResources());
    }

    @Override
    protected String getEmptyValue() {
        // Placeholder shown when the value is invalid.
        return "0";
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.panel_block_weather_param_big;
    }
}
