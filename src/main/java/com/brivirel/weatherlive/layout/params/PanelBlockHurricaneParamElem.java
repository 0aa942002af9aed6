/*
 * Shows one storm-advisory parameter. setupHurricaneParam picks the DisplayParam. bindHurricane
 * then stores the weather and advisory and, when an advisory exists, fills the icon, name and
 * value text through that param, adding a unit when the param maps the user settings to one.
 */
package com.brivirel.weatherlive.layout.params;

import android.content.Context;
import android.util.AttributeSet;

import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.data.param.display.DisplayParam;
import com.brivirel.weatherlive.data.temperature.WeatherUnit;
import com.brivirel.weatherlive.data.weather.WeatherUtils;
import com.brivirel.weatherlive.forecamap.advisory.StormAdvisory;

import java.util.Locale;

public class PanelBlockHurricaneParamElem extends PanelBlockParamElem {

    protected StormAdvisory forecast;
    protected WeatherUtils weather;
    protected DisplayParam hurricaneParam;

    public PanelBlockHurricaneParamElem(Context context) {
        super(context);
    }

    public PanelBlockHurricaneParamElem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PanelBlockHurricaneParamElem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView(Context context, AttributeSet attrs) {
        super.initView(context, attrs);
        // With a unit the text is the value, a space and the unit title; without a unit it is the
        // value alone.
        setFormats("%s %s", "%s");
    }

    /**
     * Must be called before bindHurricane receives a non-null advisory, since hurricaneParam is
     * used there without a check.
     */
    public void setupHurricaneParam(DisplayParam displayParam){
        hurricaneParam = displayParam;
    }

    public void bindHurricane(WeatherUtils weather, StormAdvisory forecast){
        this.weather = weather;
        this.forecast = forecast;
        // Returns without an advisory, which every param's describe needs; a null weather is bound.
        if(forecast == null){
            return;
        }
        mIconImageView.setImageResource(hurricaneParam.getForecastValue(forecast));
        mDescriptionTextView.setText(hurricaneParam.getNameRes());
        setValue(hurricaneParam.describe(
                getContext(),
                WeatherUtils.locationOf(weather),
                forecast),
                hurricaneParam.toValue(UserSettings.getInstance())
        );
    }

    /**
     * For valText "12" and a unit titled "U" this shows "12 U"; a null unit shows "12".
     */
    protected void setValue(String valText, WeatherUnit unit) {
        if(unit != null) {
            mValueTextView.setText(String.format(Locale.getDefault(), formatFor(unit), valText, unit.getTitle(getResources())));
        }
        else {
            mValueTextView.setText(String.format(Locale.getDefault(), formatFor(null), valText));
        }
    }
}
