/*
 * Weather parameter block that shows swell height next to the usual value. It uses a layout with
 * an extra swell text and puts a space between the value and the unit. After the base render, it
 * writes the forecast's swell volume.
 */
package com.brivirel.weatherlive.layout.params;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import butterknife.BindView;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.data.weather.HourlyForecast;

public class PanelBlockSwellHeightParamElem extends PanelBlockWeatherParamElem {

    @BindView(R.id.swellValueTextView)
    TextView mSwellValueTextView;

    public PanelBlockSwellHeightParamElem(Context context) {
        super(context);
    }

    @Override
    protected void initView(Context context, AttributeSet attrs) {
        super.initView(context, attrs);
        // Runs inside the base constructor, so "12" with unit "U" shows as "12 U".
        valueFormat = "%s %s";
    }

    public PanelBlockSwellHeightParamElem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PanelBlockSwellHeightParamElem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PanelBlockSwellHeightParamElem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.panel_block_swell_height_param;
    }

    @Override
    protected void updateViews(HourlyForecast current, boolean isValueEmpty, String value, String symbol) {
        super.updateViews(current, isValueEmpty, value, symbol);
        // The forecast passed in as current supplies the swell text after the base class has set
        // icon, name and value.
        mSwellValueTextView.setText(String.valueOf(current.getSeaSwellVolume()));
    }
}
