/*
 * A big weather-parameter block that adds a swell reading beside the main value. updateViews lets
 * the parent fill the icon, description, value and unit lines, then writes the forecast's sea
 * swell volume into its own text view, which the swell-height layout supplies.
 */
package com.brivirel.weatherlive.layout.params;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import butterknife.BindView;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.data.weather.HourlyForecast;

public class PanelBlockBigSwellHeightWeatherParamElem extends PanelBlockBigWeatherParamElem {


    @BindView(R.id.swellValueTextView)
    TextView mSwellValueTextView;

    public PanelBlockBigSwellHeightWeatherParamElem(Context context) {
        super(context);
    }

    public PanelBlockBigSwellHeightWeatherParamElem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PanelBlockBigSwellHeightWeatherParamElem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void updateViews(HourlyForecast forecast, boolean invalidValue, String formattedValue, String unitSymbol) {
        super.updateViews(forecast, invalidValue, formattedValue, unitSymbol);

        // String.valueOf prints the number as it is, with no unit or rounding, and it is written
        // even when invalidValue is true.
        String swellValue = String.valueOf(forecast.getSeaSwellVolume());
        mSwellValueTextView.setText(swellValue);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.panel_block_swell_height_weather_param_big;
    }
}
