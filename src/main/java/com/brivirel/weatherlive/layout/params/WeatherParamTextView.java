/*
 * Renders a weather parameter as four adjacent styled pieces: the title, a condition glyph, the
 * described value and the unit symbol. The four spans come from resource ids given as view
 * attributes. The text pieces come from protected getters, which a subclass can override to change
 * any piece while setWeatherData keeps the span layout. settings is read once at construction
 * outside edit mode, and setupWeatherParam must be called before setWeatherData.
 */
package com.brivirel.weatherlive.layout.params;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;

import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.data.param.WeatherParam;
import com.brivirel.weatherlive.data.temperature.WeatherUnit;
import com.brivirel.weatherlive.data.weather.WeatherUtils;
import com.brivirel.weatherlive.layout.support.TextTypefaceSizeSpan;
import com.brivirel.weatherlive.layout.support.WeatherListener;
import com.brivirel.weatherlive.R;

public class WeatherParamTextView extends AppCompatTextView implements WeatherListener {

    private UserSettings settings;

    private WeatherParam weatherParam;

    public WeatherParamTextView(Context context) {
        super(context);
        initAttributes(null);
    }

    public WeatherParamTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public WeatherParamTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    private TextTypefaceSizeSpan titleSpan;
    private TextTypefaceSizeSpan conditionSpan;
    private TextTypefaceSizeSpan valueSpan;
    private TextTypefaceSizeSpan unitSpan;

    /**
     * Reads four resource ids from the WeatherParamTextView styleable, recycles the TypedArray and
     * builds one span per id. In edit mode nothing is read and settings stays null. With no
     * attributes, only settings is set. If any id is 0, none of the spans are assigned, so on a
     * new view all four stay null.
     */
    public void initAttributes(AttributeSet attrs) {
        if (isInEditMode()) return;

        settings = UserSettings.getInstance();

        if (attrs == null) return;

        // The indices are positions in the R.styleable.WeatherParamTextView array, so they must
        // match that styleable's order. After recycle the array must not be read again.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.WeatherParamTextView);
        int titleId = a.getResourceId(1, 0);
        int conditionId = a.getResourceId(0, 0);
        int valueId = a.getResourceId(3, 0);
        int unitId = a.getResourceId(2, 0);
        a.recycle();

        if (titleId == 0 || valueId == 0 || conditionId == 0 || unitId == 0) return;

        titleSpan = TextTypefaceSizeSpan.fromAttributes(getContext(), titleId);
        conditionSpan = TextTypefaceSizeSpan.fromAttributes(getContext(), conditionId);
        valueSpan = TextTypefaceSizeSpan.fromAttributes(getContext(), valueId);
        unitSpan = TextTypefaceSizeSpan.fromAttributes(getContext(), unitId);
    }

    @Override
    public void setupWeatherParam(WeatherParam weatherParam) {
        this.weatherParam = weatherParam;
    }

    @Override
    public void refresh() {

    }

    /**
     * Returns the single character "1", which is drawn with conditionSpan, only when the parameter
     * is supported for the current weather. Otherwise it returns an empty piece.
     */
    protected String getConditionText(WeatherUtils weather) {
        return weatherParam.isSupported(settings, weather.getCurrentWeather()) ? "1" : "";
    }

    protected String getValueText(WeatherUtils weather) {
        return weatherParam.describe(settings, weather.getLocation(), weather.getCurrentWeather());
    }

    protected String getTitle() {
        return getResources().getString(weatherParam.shortNameRes);
    }

    /**
     * The leading space belongs to the unit piece, so it falls inside unitSpan. A parameter with
     * no unit gives an empty piece.
     */
    protected String getUnit() {
        WeatherUnit weatherUnit = weatherParam.resolveValue(settings);
        return (weatherUnit == null) ? "" : " " + weatherUnit.getSymbol(getResources());
    }

    @Override
    public void setWeatherData(WeatherUtils weather) {

        String name = getTitle();
        String condition = getConditionText(weather);
        String value = getValueText(weather);
        String unit = getUnit();

        // No separators are added between pieces, and each span starts where the previous one
        // ended. Example: "Sea" + "1" + "18" + a three-character unit piece gives spans 0..3,
        // 3..4, 4..6 and 6..9. An empty piece yields a zero-length span at that position.
        final SpannableString ss = new SpannableString(name + condition + value + unit);
        int start = 0, end = 0;

        end += name.length();
        ss.setSpan(titleSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        start = end;

        end += condition.length();
        ss.setSpan(conditionSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        start = end;

        end += value.length();
        ss.setSpan(valueSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        start = end;

        end += unit.length();
        ss.setSpan(unitSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        setText(ss, BufferType.SPANNABLE);
    }

}
