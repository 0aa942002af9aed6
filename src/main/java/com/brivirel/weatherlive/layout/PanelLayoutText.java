/*
 * Builds the text part of the weather panel inside one container: a clock with date, the current
 * temperature, a weather description, feels-like, minimum and maximum values, and eight
 * configurable parameter widgets. init finds every child and fixes the feels-like, minimum and
 * maximum parameters. applyScale sets margins and text sizes and passes the scale to each child.
 * bindWeather refreshes the clock, then either hides the container or fills it from the current
 * conditions. adjustClockVisibility compares measured heights, so it must run after measurement.
 */
package com.brivirel.weatherlive.layout;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brivirel.view.FontFitTextView;
import com.brivirel.weatherlive.AppSettings;
import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.data.params.ForecastFormatter;
import com.brivirel.weatherlive.data.param.WeatherParam;
import com.brivirel.weatherlive.data.units.MeasureUnits;
import com.brivirel.weatherlive.data.weather.AstroTimes;
import com.brivirel.weatherlive.data.weather.CurrentConditions;
import com.brivirel.weatherlive.data.weather.WeatherUtils;
import com.brivirel.weatherlive.ui.ConstraintSet;
import com.brivirel.weatherlive.ui.DisplayScale;
import com.brivirel.weatherlive.ui.LayoutScaler;
import com.brivirel.weatherlive.ui.Typefaces;

import java.util.ArrayList;
import java.util.List;

/**
 * ELEMENT: Container for textual parts of weather panel
 */ 
public class PanelLayoutText extends FrameLayout {

    private PanelLayoutTextClock clock;
    private ViewGroup container;
    private PanelWidgetCurrentTemp currentTemp;
    private FontFitTextView description;
    private PanelWidgetParamElem feelsLike;
    private PanelWidgetParamElem minTemp;
    private PanelWidgetParamElem maxTemp;
    private View separator;
    private ArrayList<PanelWidgetParamElem> params;

    /**
     * The last visibility given to the container, cached so that setVisibility is called only when
     * it changes. It starts as INVISIBLE.
     */
    private int containerVisibility = INVISIBLE;
    private com.brivirel.weatherlive.AppSettings prefs;
    private DisplayScale scaler;
    private Resources resources;
    private LayoutScaler layoutBuilder;

    /**
     * Read from preferences in init, and again on each bind that has current conditions.
     */
    private MeasureUnits units;

    public PanelLayoutText(Context context) {
        super(context);
        init();
    }

    public PanelLayoutText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PanelLayoutText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    public void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.panel_text_layout, this);
        scaler = DisplayScale.getInstance();
        resources = getResources();
        layoutBuilder = new LayoutScaler(resources, scaler);
        prefs = com.brivirel.weatherlive.AppSettings.getInstance();
        units = prefs.getMeasureUnits();

        clock = (PanelLayoutTextClock)findViewById(R.id.widgetTextClock);

        container = (ViewGroup)findViewById(R.id.weatherContainer);

        currentTemp = (PanelWidgetCurrentTemp)findViewById(R.id.currentTempWidget);

        description = (FontFitTextView)findViewById(R.id.txtWeatherText);

        feelsLike = (PanelWidgetParamElem)findViewById(R.id.paramFeelsLikeTemp);
        // Feels-like is fixed here once. The eight parameter widgets instead get their parameter
        // on every bindWeather.
        feelsLike.setupWeatherParam(WeatherParam.FEELS_LIKE);

        minTemp = (PanelWidgetParamElem)findViewById(R.id.paramMinTemp);
        maxTemp = (PanelWidgetParamElem)findViewById(R.id.paramMaxTemp);
        // The first two formatters from preferences go to minimum and maximum, so the array needs
        // at least two entries. They are set only here and are not refreshed on bind.
        ForecastFormatter[] formatters = prefs.getMinMaxParams();
        minTemp.setupWeatherParam(formatters[0]);
        maxTemp.setupWeatherParam(formatters[1]);

        separator = findViewById(R.id.weatherSeparator);

        // The order of this list is the order in which preference parameters are assigned in
        // bindWeather.
        params = new ArrayList<>(8);
        params.add((PanelWidgetParamElem)findViewById(R.id.param1));
        params.add((PanelWidgetParamElem)findViewById(R.id.param2));
        params.add((PanelWidgetParamElem)findViewById(R.id.param3));
        params.add((PanelWidgetParamElem)findViewById(R.id.param4));
        params.add((PanelWidgetParamElem)findViewById(R.id.param5));
        params.add((PanelWidgetParamElem)findViewById(R.id.param6));
        params.add((PanelWidgetParamElem)findViewById(R.id.param7));
        params.add((PanelWidgetParamElem)findViewById(R.id.param8));

        applyTypefaces();

        fitTexts();
    }

    private void applyTypefaces() {
        Typefaces tf = Typefaces.getInstance();
        description.setTypeface(tf.primary);
    }

    /**
     * Applies the shared text shadow from ScreenLayoutText to the description and to every
     * parameter widget, once at init.
     */
    private void fitTexts(){
        ScreenLayoutText.applyShadow(description);
        ScreenLayoutText.applyShadow(feelsLike);
        ScreenLayoutText.applyShadow(minTemp);
        ScreenLayoutText.applyShadow(maxTemp);
        for (int i=0; i<params.size(); i++){
            ScreenLayoutText.applyShadow(params.get(i));
        }
    }

    /**
     * Change size depending on scale value
     * @param scale  new scale value
     */
    public void applyScale(float scale){

        layoutBuilder.setScale(scale);
        // The builder is pointed at the clock only to start the chain. The clock and the current
        // temperature then scale their own contents.
        ConstraintSet con = layoutBuilder.forView(clock);

        clock.applyScale(scale);
        currentTemp.applyScale(scale);

        con.select(description);
        con.setTopMargin(1450);
        con.setTextSize(1460);
        // Caps the auto-fitted description at the same scaled size that is given as its text size.
        description.setMaxTextSize(scaler.getScaledSize(resources, scale,1460));

        con.select(feelsLike);
        con.setTopMargin(1190);

        con.select(minTemp);
        con.setLeftMargin(1280);

        con.select(maxTemp);
        con.setLeftMargin(1260);

        // This layout places the margins first. Each widget then scales its own inner views.
        feelsLike.applyScale(scale);
        minTemp.applyScale(scale);
        maxTemp.applyScale(scale);

        con.select(separator);
        con.setTopMargin(1389);

        // The first two parameters share one top margin, and all later ones share another.
        con.select(params.get(0));
        con.setTopMargin(1390);

        con.select(params.get(1));
        con.setTopMargin(1390);

        for (int i=2; i<params.size(); i++){
            con.select(params.get(i));
            con.setTopMargin(1400);
        }

        for (PanelWidgetParamElem param: params){
            param.applyScale(scale);
        }
    }

    /**
     * Adjust visibility of the content
     */
    public void adjustClockVisibility() {
        // The space left for the clock is the panel height minus the weather container. For
        // example, 1000 minus 700 leaves 300, so a clock measured at 320 is made INVISIBLE
        // (keeping its space) while one at 280 is shown. This needs measured sizes, so call it
        // after a measure pass.
        int spareHeight = getMeasuredHeight() - container.getMeasuredHeight();
        boolean hide = clock.getMeasuredHeight() > spareHeight;
        clock.setVisibility(hide ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Update contents that depends on astro times (like Clock)
     * @param astro  new astro values
     */
    public void setTime(AstroTimes astro){
        clock.bindTime(astro);
    }

    /**
     * Update contents with new values from the weather
     * @param weather  weather with new data
     */
    public void bindWeather(WeatherUtils weather){

        // Time and date are refreshed even when there are no current conditions.
        AstroTimes newTime = WeatherUtils.getAstroTimesOf(weather);
        setTime(newTime);

        // Without current conditions the whole weather container is hidden, but the clock stays.
        if (!WeatherUtils.hasCurrent(weather)) {
            setContainerVisibility(View.INVISIBLE);
        } else {
            setContainerVisibility(View.VISIBLE);

            CurrentConditions cur = weather.getCurrent();

            units = prefs.getMeasureUnits();

            currentTemp.bindWeather(cur, units);

            feelsLike.bindWeather(weather);
            minTemp.bindWeather(weather);
            maxTemp.bindWeather(weather);

            description.setText(cur.getDescription());

            // Parameters are reassigned on every bind, so preference changes take effect. The list
            // must hold at least eight entries, one per widget.
            List<WeatherParam> paramsList = prefs.getWeatherParams();
            for(int i=0; i<params.size(); i++){
                params.get(i).setupWeatherParam(paramsList.get(i));
                params.get(i).bindWeather(weather);
            }
        }
    }

    /**
     * Compares with the cached value, not with the view's own visibility.
     */
    private void setContainerVisibility(int visibility) {
        if (containerVisibility != visibility) {
            container.setVisibility(visibility);
            containerVisibility = visibility;
        }
    }

    /**
     * Refresh time on screen
     * @param astro  time settings
     */
    public void refreshTime(AstroTimes astro){
        // Updates only the clock and date, leaving the weather values as they are.
        setTime(astro);
    }
}
