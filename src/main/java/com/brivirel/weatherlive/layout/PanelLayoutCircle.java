/*
 * Builds a circular weather panel by inflating its XML layout and holding references to the nested
 * views, then fills them from weather data and scales them on request. initViews runs from each
 * constructor and must finish before applyScale or bindWeather, which use the stored references.
 * bindWeather reads the current conditions and the user's chosen units and parameters from
 * AppSettings. It shows or hides the content areas depending on whether conditions exist, and
 * passes the data on to the clock, the wind pointer and the two parameter flippers. applyScale
 * walks the same views with a ConstraintSet and forwards the scale to the child widgets that scale
 * themselves.
 */
package com.brivirel.weatherlive.layout;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivirel.weatherlive.AppSettings;
import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.display.ConstraintSet;
import com.brivirel.weatherlive.display.DisplayScale;
import com.brivirel.weatherlive.display.LayoutScaler;
import com.brivirel.weatherlive.display.Typefaces;
import com.brivirel.weatherlive.data.params.ForecastFormatter;
import com.brivirel.weatherlive.data.param.WeatherParam;
import com.brivirel.weatherlive.data.units.MeasureUnits;
import com.brivirel.weatherlive.data.weather.AstroTimes;
import com.brivirel.weatherlive.data.weather.CurrentConditions;
import com.brivirel.weatherlive.data.weather.WeatherUtils;

import java.util.ArrayList;
import java.util.Calendar;

public class PanelLayoutCircle extends FrameLayout {

    private RelativeLayout contentLayout;
    private ImageView weatherIcon;
    private RelativeLayout innerLayout;
    private RelativeLayout topContent;
    private LinearLayout leftContent;
    private LinearLayout rightContent;
    private LinearLayout windContent;
    private PanelWidgetCurrentTemp currentTempWidget;
    private TempParamView feelsLikeParam;
    private TempParamView highLowParam1;
    private TempParamView highLowParam2;
    /**
     * Two flippers, left then right. The list position is passed to each flipper in bindWeather.
     */
    private ArrayList<PanelLayoutCircleParamFlipper> paramFlippers;
    private TextView weatherText;
    private TextView windSpeedTitle;
    private TextView windSpeedValue;
    private TextView windSpeedSymbol;
    private PanelLayoutClock clock;
    private PanelLayoutCircleWindPointer windPointer;

    private Resources resources;
    private DisplayScale scaleHelper;
    private LayoutScaler layoutScaler;
    private AppSettings settings;

    /**
     * Read once at creation and read again on every bindWeather with conditions, so a unit change
     * in settings takes effect on the next bind.
     */
    private MeasureUnits tempUnit;
    private MeasureUnits windUnit;

    public PanelLayoutCircle(Context context) {
        super(context);
        initViews();
    }

    public PanelLayoutCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PanelLayoutCircle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Inflates into this view, so the lookups below search the inflated tree. Views inside the
     * top, left, right and bottom areas are found through their containers, which limits each
     * search to that area.
     */
    public void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.panel_circle_layout, this);

        // The shared DisplayScale also supplies the icon resource in bindWeather.
        scaleHelper = DisplayScale.getInstance();
        resources = getResources();
        layoutScaler = new LayoutScaler(resources, scaleHelper);
        settings = AppSettings.getInstance();

        tempUnit = settings.getTemperatureUnit();
        windUnit = settings.getWindSpeedUnit();

        contentLayout = (RelativeLayout) findViewById(R.id.ltWidgetContent);
        windPointer = (PanelLayoutCircleWindPointer) findViewById(R.id.widget_wind_pointer);
        weatherIcon = (ImageView) findViewById(R.id.imgWeatherIcon);
        innerLayout = (RelativeLayout) findViewById(R.id.ltWidgetContentInner);

        topContent = (RelativeLayout) innerLayout.findViewById(R.id.widget_content_top);
        currentTempWidget = (PanelWidgetCurrentTemp) topContent.findViewById(R.id.currentTempWidget);
        feelsLikeParam = (TempParamView) topContent.findViewById(R.id.feelLikeTempParam);

        leftContent = (LinearLayout) innerLayout.findViewById(R.id.widget_content_left);
        highLowParam1 = (TempParamView) leftContent.findViewById(R.id.highLowTempParam1);

        rightContent = (LinearLayout) innerLayout.findViewById(R.id.widget_content_right);
        highLowParam2 = (TempParamView) rightContent.findViewById(R.id.highLowTempParam2);

        // Capacity 2 matches the two flippers added below. The loops in bindWeather, stopFlippers
        // and startFlippers use the list size.
        paramFlippers = new ArrayList<>(2);
        paramFlippers.add((PanelLayoutCircleParamFlipper) leftContent.findViewById(R.id.frameWparam1));
        paramFlippers.add((PanelLayoutCircleParamFlipper) rightContent.findViewById(R.id.frameWparam2));

        LinearLayout bottomContent = (LinearLayout) innerLayout.findViewById(R.id.widget_content_bottom);
        weatherText = (TextView) bottomContent.findViewById(R.id.txtWeatherText);

        windContent = (LinearLayout) bottomContent.findViewById(R.id.widget_content_wind);
        windSpeedTitle = (TextView) windContent.findViewById(R.id.txtWindSpeedTitle);
        windSpeedValue = (TextView) windContent.findViewById(R.id.txtWindSpeedValue);
        windSpeedSymbol = (TextView) windContent.findViewById(R.id.txtWindSpeedSymbol);

        clock = (PanelLayoutClock) findViewById(R.id.widgetClock);

        // Typefaces are set here, after every lookup above, because they need the views already
        // found.
        applyTypefaces();
    }

    /**
     * feelsLikeParam uses the text typeface for both arguments. The high/low views use the numbers
     * typeface for their first argument.
     */
    private void applyTypefaces() {
        Typefaces typefaces = Typefaces.getInstance();
        feelsLikeParam.setTypefaces(typefaces.textTypeface, typefaces.textTypeface);
        highLowParam1.setTypefaces(typefaces.numbersTypeface, typefaces.textTypeface);
        highLowParam2.setTypefaces(typefaces.numbersTypeface, typefaces.textTypeface);
        weatherText.setTypeface(typefaces.textTypeface);
        windSpeedTitle.setTypeface(typefaces.textTypeface);
        windSpeedValue.setTypeface(typefaces.textTypeface);
        windSpeedSymbol.setTypeface(typefaces.textTypeface);
    }

    /**
     * The scale is set on layoutScaler before forView, so every size, margin and text size below
     * uses it. Each cs.view call picks the view that the calls after it configure. The numeric
     * arguments are passed to the ConstraintSet unchanged.
     */
    public void applyScale(float scale) {
        layoutScaler.setScale(scale);
        ConstraintSet cs = layoutScaler.forView(contentLayout);
        cs.size(2602, 2603);

        cs.view(weatherIcon);
        cs.size(2635, 2636);
        cs.marginTop(2637);

        cs.view(innerLayout);
        cs.padding(2604, 2604, 2604, 2604);

        cs.view(currentTempWidget);
        cs.marginTop(2605);
        // The temperature widget, the temperature views, the parameter flippers and the clock
        // scale their own contents from the same scale value.
        currentTempWidget.scaleLayout(scale);

        cs.view(feelsLikeParam);
        cs.marginTop(2609);
        feelsLikeParam.scaleLayout(scale,
                2610,
                2611);

        cs.view(leftContent);
        cs.size(2613, Integer.MIN_VALUE);

        cs.view(rightContent);
        cs.size(2613, Integer.MIN_VALUE);

        cs.view(highLowParam1);
        cs.marginTop(2616);
        cs.marginBottom(2614);
        highLowParam1.scaleLayout(scale,
                2615,
                2616);

        cs.view(highLowParam2);
        cs.marginTop(2616);
        cs.marginBottom(2614);
        highLowParam2.scaleLayout(scale,
                2615,
                2616);

        for (PanelLayoutCircleParamFlipper flipper : paramFlippers) {
            flipper.applyScale(scale);
        }

        cs.view(weatherText);
        // Appends a zero-width space, which leaves the visible text unchanged before its text size
        // is set. The wind views below get the same treatment.
        weatherText.append("\u200B");

        cs.textSize(2623);
        cs.size(
                2622,
                Integer.MIN_VALUE);

        cs.view(windSpeedTitle);
        windSpeedTitle.append("\u200B");
        cs.textSize(2624);

        cs.view(windSpeedValue);
        windSpeedValue.append("\u200B");
        cs.textSize(2625);
        cs.marginLeft(2627);
        cs.marginRight(2627);

        cs.view(windSpeedSymbol);
        windSpeedSymbol.append("\u200B");
        cs.textSize(2626);

        // The clock scales its contents before its own size and margins are set within this panel.
        clock.applyScale(scale);
        cs.view(clock);
        cs.size(Integer.MIN_VALUE, 2628);
        cs.marginTop(2629);
        cs.marginBottom(2630);
    }

    /**
     * The clock shows the time returned by AstroTimes.toCalendar for the current time display mode
     * setting, so changing that setting changes the time shown on the next update.
     */
    public void updateClock(AstroTimes astroTimes) {
        Calendar time = AstroTimes.toCalendar(astroTimes, settings.getTimeDisplayMode());
        clock.updateTime(time);
    }

    /**
     * The clock and the wind pointer are updated even when there are no current conditions. The
     * wind pointer receives cc before the null check, so it may get null.
     */
    public void bindWeather(WeatherUtils weatherData) {
        updateClock(WeatherUtils.getAstroTimes(weatherData));

        CurrentConditions cc = WeatherUtils.getCurrentConditions(weatherData);
        windPointer.setConditions(cc);

        // Without current conditions, every content area and the icon are hidden. The clock is
        // outside these areas and stays as it is.
        if (cc == null) {
            topContent.setVisibility(GONE);
            leftContent.setVisibility(GONE);
            rightContent.setVisibility(GONE);
            weatherText.setVisibility(GONE);
            windContent.setVisibility(GONE);
            weatherIcon.setVisibility(GONE);
        } else {
            topContent.setVisibility(VISIBLE);
            leftContent.setVisibility(VISIBLE);
            rightContent.setVisibility(VISIBLE);
            weatherText.setVisibility(VISIBLE);
            windContent.setVisibility(VISIBLE);
            weatherIcon.setVisibility(VISIBLE);

            // Units are read again so that the temperature and wind text below match the current
            // settings.
            tempUnit = settings.getTemperatureUnit();
            windUnit = settings.getWindSpeedUnit();

            // bind current temperature
            weatherIcon.setImageResource(cc.getIconResId(scaleHelper));
            currentTempWidget.bindTemperature(cc, tempUnit);
            feelsLikeParam.bindTemperature(WeatherParam.FEELS_LIKE, cc);
            
            // bind parameters
            ForecastFormatter[] foreParams = settings.getHighLowParams();
            // Needs getHighLowParams to return at least two entries. Entry 0 goes to the left view
            // and entry 1 to the right.
            highLowParam1.bindTemperature(foreParams[0], cc);
            highLowParam2.bindTemperature(foreParams[1], cc);

            ArrayList<WeatherParam> circleParams = settings.getCircleParams();
            // Each flipper gets the full parameter list, its own position i and the constant 2,
            // and then binds to the full weather data.
            for (int i = 0; i < paramFlippers.size(); i++) {
                paramFlippers.get(i).setParams(circleParams, i, 2);
                paramFlippers.get(i).bindWeather(weatherData);
            }

            // bind weather strings
            weatherText.setText(cc.getWeatherText());

            windSpeedValue.setText(cc.getWindSpeed(windUnit));
            windSpeedSymbol.setText(windUnit.getSymbol());
        }
    }

    /**
     * Only the clock changes. The rest of the panel keeps its last bound values until bindWeather
     * runs again.
     */
    public void onWeatherUpdated(AstroTimes astroTimes) {
        updateClock(astroTimes);
    }

    /**
     * Forwards to each parameter flipper. It does not affect the clock's digit flippers.
     */
    public void stopFlippers() {
        for (int i = 0; i < paramFlippers.size(); i++) {
            paramFlippers.get(i).stopFlipping();
        }
    }

    public void startFlippers() {
        for (int i = 0; i < paramFlippers.size(); i++) {
            paramFlippers.get(i).startFlipping();
        }
    }
}
