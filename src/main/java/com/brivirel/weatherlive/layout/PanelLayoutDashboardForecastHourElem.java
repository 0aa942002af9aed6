/*
 * Shows one hourly forecast entry as an icon, a time label and a temperature, and reports taps on
 * it. bindHour fills the views and remembers the hour. clear hides the element and forgets the
 * hour. onClick posts the remembered hour on the default EventBus. applyScale resizes the element
 * and its three child views from a scale value.
 */
package com.brivirel.weatherlive.layout;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.data.units.MeasureUnits;
import com.brivirel.weatherlive.data.weather.HourWeather;
import com.brivirel.weatherlive.ui.ConstraintSet;
import com.brivirel.weatherlive.ui.DisplayScale;
import com.brivirel.weatherlive.ui.LayoutScaler;
import com.brivirel.weatherlive.ui.Typefaces;
import com.brivirel.weatherlive.ui.UiSettings;

import org.greenrobot.eventbus.EventBus;

import java.util.Calendar;

/**
 * ELEMENT: Displays hourly weather
 */
public class PanelLayoutDashboardForecastHourElem extends RelativeLayout implements View.OnClickListener {

    private ImageView iconView;
    private TextView timeView;
    private TextView tempView;

    private DisplayScale scaler;
    private Resources resources;
    private LayoutScaler layoutBuilder;

    /**
     * The hour currently shown. It is null while the element is cleared, which turns clicks into
     * no-ops.
     */
    private HourWeather hourWeather = null;

    public PanelLayoutDashboardForecastHourElem(Context context) {
        super(context);
        init();
    }

    public PanelLayoutDashboardForecastHourElem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PanelLayoutDashboardForecastHourElem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.panel_dashboard_forecast_hour_elem, this, true);
        scaler = DisplayScale.getInstance();
        resources = getResources();
        layoutBuilder = new LayoutScaler(resources, scaler);
        iconView = (ImageView)findViewById(R.id.imgHourWeatherIcon);
        timeView = (TextView)findViewById(R.id.txtHourTime);
        tempView = (TextView)findViewById(R.id.txtHourTemp);

        applyTypefaces();

        // The whole element is the click target, not just one of its child views.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Posts the HourWeather object itself as the event, so subscribers receive the hour that
        // was last bound.
        if (hourWeather != null)
            EventBus.getDefault().post(hourWeather);
    }

    private void applyTypefaces() {
        Typefaces tf = Typefaces.getInstance();
        timeView.setTypeface(tf.primary);
        tempView.setTypeface(tf.secondary);
    }

    /**
     * Change size depending on scale value
     * @param scale  new scale value
     */
    public void applyScale(float scale) {

        layoutBuilder.setScale(scale);

        ConstraintSet con = layoutBuilder.forView(this);

        con.setSize(42, Integer.MIN_VALUE);
        // As used here, each select changes which view the following size, margin and text-size
        // calls affect.
        con.select(iconView);

        con.setSize(40, 41);
        con.setTopMargin(39);
        con.setBottomMargin(37);

        con.select(timeView);
        con.setTextSize(38);

        con.select(tempView);
        con.setTextSize(36);
    }

    /**
     * Bind hour to elements
     */
    public void bindHour(MeasureUnits units, boolean shortFormat, HourWeather hour, Calendar sunsetTime, boolean isCurrent) {
        hourWeather = hour;
        // Undoes the INVISIBLE set by clear, because slots are reused across binds.
        setVisibility(VISIBLE);
        setSelected(isCurrent);

        String time;
        iconView.setImageResource(hour.getIconResId());
        // Compact layouts keep the time on one line, joined by a space. Otherwise the parts are
        // joined by a line break.
        time = hour.formatTime(sunsetTime, shortFormat, UiSettings.getInstance().isCompactLayout() ? " " : "\n");

        // Half a line height above and below a one-line time gives it about the height of two
        // lines, matching two-line entries. For example, a 40 px line height gives 20 px top and
        // 20 px bottom, for 80 px in total.
        int translationThreshold = timeView.getLineHeight() / 2;
        ConstraintSet timeConstraints = layoutBuilder.forView(timeView);
        if (hour.singleLineTime && !shortFormat && !UiSettings.getInstance().isCompactLayout()){
            timeConstraints.setPadding(0, translationThreshold, 0, translationThreshold);
        } else {
            // Padding is reset explicitly because the same element may have been bound to a
            // one-line hour earlier.
            timeConstraints.setPadding(0, 0, 0, 0);
        }

        timeView.setText(time);
        tempView.setText(hour.getTemperature(units) + "°");
    }

    public void clear() {
        hourWeather = null;
        // Uses INVISIBLE rather than GONE, so the slot keeps its space in the row.
        setVisibility(INVISIBLE);
    }
}
