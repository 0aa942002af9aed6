/*
 * Builds one spannable line for a single weather parameter: a short title, a colon, an optional
 * glyph drawn in the icons typeface, the parameter's description and, when the parameter has a
 * unit, its symbol. init creates three typeface-and-size spans from the app-wide fonts, and
 * setupWeatherParam stores the parameter. setWeatherData reads the user settings and the current
 * weather and rebuilds the whole text on each call. setupWeatherParam must run before
 * setWeatherData, because setWeatherData dereferences weatherParam.
 */
package com.brivirel.weatherlive.layout.params;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.scale.AppComponent;
import com.brivirel.weatherlive.data.param.WeatherParam;
import com.brivirel.weatherlive.data.temperature.WeatherUnit;
import com.brivirel.weatherlive.data.weather.WeatherUtils;
import com.brivirel.weatherlive.layout.support.TextTypefaceSizeSpan;
import com.brivirel.weatherlive.layout.support.WeatherListener;

public class TextParamTextView extends AppCompatTextView implements WeatherListener {

    private WeatherParam weatherParam;

    private TextTypefaceSizeSpan titleSpan;
    private TextTypefaceSizeSpan valueSpan;
    private TextTypefaceSizeSpan unitSpan;

    public TextParamTextView(Context context) {
        super(context);
        init();
    }

    public TextParamTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TextParamTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * All three spans share one pixel size taken from the same dimension resource. In the layout
     * editor only the plain text size is set, and the spans are left null.
     */
    private void init() {
        final int textSize = getResources().getDimensionPixelSize(R.dimen.layout_text_text_size_info);
        if (isInEditMode()) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        } else {
            titleSpan = new TextTypefaceSizeSpan(AppComponent.getInstance().regular, textSize, false);
            valueSpan = new TextTypefaceSizeSpan(AppComponent.getInstance().icons, textSize, false);
            unitSpan = new TextTypefaceSizeSpan(AppComponent.getInstance().regular, textSize, false);
        }
    }

    @Override
    public void setupWeatherParam(WeatherParam weatherParam) {
        this.weatherParam = weatherParam;
    }

    @Override
    public void refresh() {

    }

    @Override
    public void setWeatherData(WeatherUtils weather) {

        final UserSettings settings = UserSettings.getInstance();

        final SpannableStringBuilder ssb = new SpannableStringBuilder();
        String title = getResources().getString(weatherParam.shortNameRes);
        ssb.append(title);
        // Example: the title "Wind" gets a span over 0..4, and appending ": " brings the length to
        // 6.
        ssb.setSpan(titleSpan, 0, title.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ssb.append(": ");
        if (weatherParam.isSupported(settings, weather.getCurrentWeather())) {
            // When the parameter is supported, the single character "1" is appended and valueSpan
            // covers only that character, for example 6..7 after "Wind: ". This makes it draw in
            // the icons typeface.
            ssb.append("1").setSpan(valueSpan, ssb.length() - 1, ssb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        ssb.append(" ");
        ssb.append(weatherParam.describe(settings, weather.getLocation(), weather.getCurrentWeather()));

        WeatherUnit weatherUnit = weatherParam.resolveValue(settings);
        if (weatherUnit != null) {
            String unitSymbol = weatherUnit.getSymbol(getResources());
            ssb.append(" ");
            ssb.append(unitSymbol);
            // The unit span covers only the symbol, not the space before it. INCLUSIVE_INCLUSIVE
            // lets text inserted at either edge take the unit style.
            ssb.setSpan(unitSpan, ssb.length() - unitSymbol.length(), ssb.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        setText(ssb, BufferType.SPANNABLE);
    }

}
