/*
 * Panel block for one WeatherParam. setupWeatherParam picks the parameter. setWeatherData then
 * stores the data, asks the parameter whether the current reading is hidden, and passes the
 * forecast, the described or placeholder value and the unit title to updateViews. updateViews sets
 * the icon, the name and the formatted value. Subclasses override it, updateIcon or getEmptyValue
 * to change one step, and refresh repeats the last update.
 */
package com.brivirel.weatherlive.layout.params;

import android.content.Context;
import android.util.AttributeSet;

import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.data.param.WeatherParam;
import com.brivirel.weatherlive.data.temperature.WeatherUnit;
import com.brivirel.weatherlive.data.weather.HourlyForecast;
import com.brivirel.weatherlive.data.weather.WeatherUtils;
import com.brivirel.weatherlive.layout.support.WeatherListener;

import java.util.Locale;

public class PanelBlockWeatherParamElem extends PanelBlockParamElem implements WeatherListener {
    protected WeatherParam weatherParam;
    protected WeatherUtils weather;
    /**
     * Fetched once in initView; stays null in edit mode.
     */
    protected UserSettings settings;

    public PanelBlockWeatherParamElem(Context context) {
        super(context);
    }

    public PanelBlockWeatherParamElem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PanelBlockWeatherParamElem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PanelBlockWeatherParamElem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void initView(Context context, AttributeSet attrs){
        super.initView(context, attrs);

        if(isInEditMode()) return;

        settings = UserSettings.getInstance();
    }

    protected String getSymbol() {
        // Reads the settings on every call, so a changed unit appears after refresh.
        WeatherUnit unit = weatherParam.toValue(UserSettings.getInstance());
        return unit == null? "" : unit.getTitle(getResources());
    }

    @Override
    public void setupWeatherParam(WeatherParam param){
        weatherParam = param;
    }

    @Override
    public void setWeatherData(WeatherUtils data) {
        weather = data;
        // Null data is still stored, so refresh also does nothing until new data arrives.
        if(weather == null) return;

        boolean isValueEmpty = weatherParam.isHidden(data.getCurrentWeather());
        updateViews(
                data.getForecast(),
                isValueEmpty,
                formatValue(isValueEmpty, data),
                getSymbol()
        );
    }

    protected void updateViews(HourlyForecast current, boolean isValueEmpty, String value, String symbol){
        updateIcon(current);

        mDescriptionTextView.setText(weatherParam.getNameResFor(current));
        // With "%s%s", value "12" and unit "U" the text is "12U". A hidden reading drops the unit
        // and leaves only the placeholder.
        mValueTextView.setText(String.format(Locale.getDefault(), valueFormat, value, isValueEmpty ? "" : symbol));

    }

    protected void updateIcon(HourlyForecast current){
        mIconImageView.setImageResource(weatherParam.valueFor(current));
    }

    protected String formatValue(boolean isValueEmpty, WeatherUtils data) {
        // Hidden readings use the placeholder; others use the parameter's description for the
        // location and the current weather.
        return isValueEmpty ? getEmptyValue() : weatherParam.describe(getContext(), settings, data.getLocation(), data.getCurrentWeather());
    }

    protected String getEmptyValue(){
        return "-";
    }

    @Override
    public void refresh() {
        setWeatherData(weather);
    }
}
