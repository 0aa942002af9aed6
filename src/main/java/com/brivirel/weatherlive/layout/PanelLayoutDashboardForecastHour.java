/*
 * Shows a horizontal row of eight hourly forecast slots, each a
 * PanelLayoutDashboardForecastHourElem found by id after inflation. applyScale sizes the row and
 * then passes the scale to every slot. onMeasure gives all slots one fixed width taken from the
 * first slot. bindForecast hands the first eight forecast hours to the slots in order and hides
 * any slot that has no data. Display scale, app settings and UI settings come from singletons read
 * once in init.
 */
package com.brivirel.weatherlive.layout;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.data.units.MeasureUnits;
import com.brivirel.weatherlive.data.weather.AstroTimes;
import com.brivirel.weatherlive.data.weather.CurrentConditions;
import com.brivirel.weatherlive.data.weather.HourWeather;
import com.brivirel.weatherlive.data.weather.WeatherUtils;
import com.brivirel.weatherlive.ui.ConstraintSet;
import com.brivirel.weatherlive.ui.DisplayScale;
import com.brivirel.weatherlive.ui.LayoutScaler;
import com.brivirel.weatherlive.ui.UiSettings;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * ELEMENT: Horizontal hourly forecast container
 */
public class PanelLayoutDashboardForecastHour extends LinearLayout {

    /**
     * View ids of the eight slots in display order. Index i here becomes key i in hourElems, so
     * the array length must match the loop bound of eight in init.
     */
    private static int[] hourIds = {
        R.id.ltElemWidgetHourForecast0,
        R.id.ltElemWidgetHourForecast1,
        R.id.ltElemWidgetHourForecast2,
        R.id.ltElemWidgetHourForecast3,
        R.id.ltElemWidgetHourForecast4,
        R.id.ltElemWidgetHourForecast5,
        R.id.ltElemWidgetHourForecast6,
        R.id.ltElemWidgetHourForecast7
    };

    private Resources resources;
    private DisplayScale scaler;
    private LayoutScaler layoutBuilder;
    private com.brivirel.weatherlive.AppSettings prefs;
    private UiSettings uiSettings;

    /**
     * Keys are 0 to 7 with no gaps, so get(i) for any i below size() returns the slot at position
     * i.
     */
    private SparseArray<PanelLayoutDashboardForecastHourElem> hourElems = new SparseArray<PanelLayoutDashboardForecastHourElem>(8);

    public PanelLayoutDashboardForecastHour(Context context) {
        super(context);
        init();
    }

    public PanelLayoutDashboardForecastHour(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public PanelLayoutDashboardForecastHour(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Runs from every constructor. The layout must be inflated before findViewById can resolve the
     * slot ids.
     */
    public void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.panel_dashboard_forecast_hour, this);
        scaler = DisplayScale.getInstance();
        resources = getResources();
        uiSettings = UiSettings.getInstance();
        layoutBuilder = new LayoutScaler(resources, scaler);
        prefs = com.brivirel.weatherlive.AppSettings.getInstance();

        for(int i=0; i<8; i++){
            hourElems.put(i, (PanelLayoutDashboardForecastHourElem)findViewById(hourIds[i]));
        }
    }

    public void applyScale(float scale) {
        layoutBuilder.setScale(scale);
        ConstraintSet con = layoutBuilder.forView(this);

        // Padding is computed through getScaledSize from the same scale, so it grows and shrinks
        // with the slots. The right edge gets no padding.
        con.setSize(1, 1780);
        setPadding(
            scaler.getScaledSize(resources, scale, 1790),
            scaler.getScaledSize(resources, scale, 1800),
            0,
            scaler.getScaledSize(resources, scale, 1801)
        );

        for (int i = 0; i < hourElems.size(); i++) {
            hourElems.get(i).applyScale(scale);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A gone row reports zero size and skips measuring its slots.
        if (getVisibility() == GONE) {
            setMeasuredDimension(0, 0);
        } else {
            // The row takes the full size offered by the parent, and the children are measured
            // here directly rather than through super.onMeasure.
            int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
            int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
            setMeasuredDimension(parentWidth, parentHeight);
            // Every slot is measured at exactly the width stored in the first slot's layout
            // params, so that width must be a concrete pixel value when measuring happens. Height
            // may be anything up to the row height.
            int childrenWidthSpec = MeasureSpec.makeMeasureSpec(
                    hourElems.get(0).getLayoutParams().width,
                    MeasureSpec.EXACTLY
            );
            int childrenHeightSpec = MeasureSpec.makeMeasureSpec(
                    parentHeight,
                    MeasureSpec.AT_MOST
            );
            for (int i = 0; i < hourElems.size(); i++) {
                hourElems.get(i).measure(childrenWidthSpec, childrenHeightSpec);
            }
        }
    }

    /**
     * Bind hourly forecast to elements
     * @param weather  weather object
     */
    public void bindForecast(WeatherUtils weather) {
        // Both current conditions and an hourly forecast are required, because the current hour is
        // used to mark the matching slot. Without either one, every slot is cleared.
        if (WeatherUtils.hasCurrent(weather) && WeatherUtils.hasHourForecast(weather)) {
            CurrentConditions current = weather.getCurrent();
            ArrayList<HourWeather> forecast = weather.getHourForecast();
            int fcSize = forecast.size();

            MeasureUnits units = prefs.getMeasureUnits();
            boolean shortFormat = prefs.isShortFormat();
            boolean is24Format = prefs.is24HourFormat();
            // One calendar, built from the astro times and the 24-hour preference, is shared by
            // every slot for time formatting.
            Calendar sunsetTime = AstroTimes.toCalendar(weather.getAstroTimes(), is24Format);

            // Slots are filled by index. With a five-hour forecast, slots 0 to 4 are bound and
            // slots 5 to 7 are cleared. Forecast entries beyond the eighth are not shown.
            for (int i = 0; i < hourElems.size(); i++) {
                PanelLayoutDashboardForecastHourElem hourWidget = hourElems.get(i);
                if (i < fcSize) {
                    HourWeather hour = forecast.get(i);
                    // Marks the slot whose hour equals the current conditions' hour, as judged by
                    // HourWeather.equals.
                    boolean showCurrent = hour.equals(current.getCurrentHour());
                    hourWidget.bindHour(units, shortFormat, hour, sunsetTime, showCurrent);
                } else {
                    hourWidget.clear();
                }
            }
        } else {
            for (int i = 0; i < hourElems.size(); i++)
                hourElems.get(i).clear();
        }
    }
}
