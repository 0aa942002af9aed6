/*
 * Text view that shows a temperature as its short name, then the formatted value and a degree
 * sign, styled by two spans. applyAttributes caches the user settings and turns two
 * text-appearance attributes into spans. setTemperature builds the string, applies one span to the
 * name and the other to the rest, and sets it as spannable text.
 */
package com.brivirel.weatherlive.layout.params;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.data.param.TemperatureParam;
import com.brivirel.weatherlive.data.weather.CurrentWeather;
import com.brivirel.weatherlive.layout.support.TextTypefaceSizeSpan;

import java.util.Locale;

public class TemperatureParamTextView extends AppCompatTextView{

    private TextTypefaceSizeSpan unitSpan;
    private TextTypefaceSizeSpan valueSpan;
    private UserSettings settings;

    public TemperatureParamTextView(Context context) {
        super(context);
        applyAttributes(null);
    }

    public TemperatureParamTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    public TemperatureParamTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(attrs);
    }

    public void applyAttributes(AttributeSet attrs){
        // In edit mode, settings stay null and no spans are made.
        if(isInEditMode()) return;

        settings = UserSettings.getInstance();

        // Without attributes, both spans stay null.
        if(attrs == null) return;

        TypedArray styledAttrs = getContext().obtainStyledAttributes(attrs, R.styleable.TemperatureParamTextView);
        int valueApperaance = styledAttrs.getResourceId(R.styleable.TemperatureParamTextView_temperatureAppearance, 0);
        int unitAppearance = styledAttrs.getResourceId(R.styleable.TemperatureParamTextView_temperatureUnitAppearance, 0);
        styledAttrs.recycle();

        // Both appearances are needed; if either is missing, neither span is created.
        if(valueApperaance == 0 || unitAppearance == 0) return;

        valueSpan = TextTypefaceSizeSpan.fromAttributes(getContext(), valueApperaance);
        unitSpan = TextTypefaceSizeSpan.fromAttributes(getContext(), unitAppearance);
    }

    public void setTemperature(TemperatureParam temp, CurrentWeather weather){
        Resources res = getResources();
        String tempName = res.getString(temp.shortNameRes);
        String textTemp = String.format(Locale.getDefault(), "%s %s\u00B0", tempName, temp.formatValue(settings, weather));
        SpannableString spannableString = new SpannableString(textTemp);

        // In that example, valueSpan covers indices 0 to 3, the name, and unitSpan covers 3 to 7,
        // the space, the value and the degree sign.
        spannableString.setSpan(valueSpan, 0, tempName.length(), Spanned.SPAN_MARK_MARK);
        spannableString.setSpan(unitSpan, tempName.length(), textTemp.length(), Spanned.SPAN_MARK_MARK);
        setText(spannableString, BufferType.SPANNABLE);
    }
}
