/*
 * Hosts a forecast panel that pages through hourly or daily forecast items, with two buttons to
 * switch between the two lists and, unless the style is circle, a wind sub-widget beside them.
 * init inflates the layout, builds both adapters and restores the last chosen mode from
 * AppSettings. scaleLayout sizes every child and passes the leftover width to the adapters.
 * updateWeather feeds the same data to both adapters and the wind widget, then re-applies the
 * saved mode. The button click listeners and updateWeather both go through showDayForecast or
 * showHourForecast, which swap the pager adapter and persist the choice.
 */
package com.brivirel.weatherlive.layout;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.brivirel.weatherlive.AppSettings;
import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.display.ConstraintSet;
import com.brivirel.weatherlive.display.DisplayScale;
import com.brivirel.weatherlive.display.LayoutScaler;
import com.brivirel.weatherlive.display.Typefaces;
import com.brivirel.weatherlive.data.weather.WeatherUtils;
import com.brivirel.weatherlive.layout.support.DayForecastAdapter;
import com.brivirel.weatherlive.layout.support.HourForecastAdapter;
import com.brivirel.weatherlive.layout.support.WeatherStyle;
import com.viewpagerindicator.CirclePageIndicator;

public class PanelLayoutTextForecast extends RelativeLayout {
    AppSettings preferences;
    private WeatherStyle widgetStyle;

    /**
     * Starts true so the indicator counts as visible until onAttachedToWindow reads the real touch
     * mode; updateWeather reuses this cached value rather than asking again.
     */
    private boolean inTouchMode = true;

    private Button hourButton;
    private Button dayButton;
    private View separator;
    ViewPager forecastPager;
    private CirclePageIndicator forecastIndicator;

    /**
     * Stays null for the circle style because init removes the view, so every use below is guarded
     * by a style check.
     */
    private PanelWidgetWindView windWidget;

    // scaling things
    private DisplayScale resourceScaler;
    private Resources resources;
    private LayoutScaler layoutScaler;

    /**
     * Both adapters are built once and kept; switching modes only changes which one the pager
     * holds, so each keeps its own data and current position.
     */
    HourForecastAdapter hourAdapter;
    DayForecastAdapter dayAdapter;

    /**
     * Field initializers run after the super constructor and before the constructor body calls
     * init, so both listeners already exist when init attaches them to the buttons.
     */
    public View.OnClickListener hourClickListener = new HourClickListener(this);
    public View.OnClickListener dayClickListener = new DayClickListener(this);

    public PanelLayoutTextForecast(final Context context) {
        super(context);
        init(null);
    }

    public PanelLayoutTextForecast(final Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public PanelLayoutTextForecast(final Context context, AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    /**
     * The style is read first because the wind widget removal and later scaling depend on it; the
     * views must be looked up after inflation and before the adapters are set on the pager.
     */
    public void init(AttributeSet attributeSet) {
        readWidgetStyle(attributeSet);

        final LayoutInflater inflater = LayoutInflater.from(getContext());
        // Passing this with attachToRoot true adds the inflated children directly to this
        // RelativeLayout, which is why findViewById on this view finds them.
        inflater.inflate(R.layout.panel_text_forecast, this, true);

        // prepare scaling
        resourceScaler = DisplayScale.getInstance();
        resources = getResources();
        layoutScaler = new LayoutScaler(resources, resourceScaler);

        // application config
        preferences = AppSettings.getInstance();

        hourButton = (Button) findViewById(R.id.forecastHourBtn);
        dayButton = (Button) findViewById(R.id.forecastDayBtn);
        separator = findViewById(R.id.forecastSeparator);

        hourButton.setOnClickListener(hourClickListener);
        dayButton.setOnClickListener(dayClickListener);

        forecastPager = (ViewPager) findViewById(R.id.forecastPager);
        forecastPager.setFocusable(false);
        forecastIndicator = (CirclePageIndicator) findViewById(R.id.forecastIndicator);

        windWidget = (PanelWidgetWindView) findViewById(R.id.windWidget);
        // In circle style the wind widget is detached from the hierarchy and the field cleared, so
        // scaleLayout reserves no width for it and updateWeather skips it.
        if (widgetStyle == WeatherStyle.WS_CIRCLE) {
            removeView(windWidget);
            windWidget = null;
        }

        // adapters
        hourAdapter = new HourForecastAdapter(getContext());
        dayAdapter = new DayForecastAdapter(getContext());

        // set current mode
        if (preferences.isDayForecast()) {
            // Following the rule on setDayActive, false here leaves the day button disabled
            // because day mode is the one shown.
            forecastPager.setAdapter(dayAdapter);
            setDayActive(false);
        } else { // !dayForecast
            forecastPager.setAdapter(hourAdapter);
            setDayActive(true);
        }

        // indicator setup
        forecastIndicator.setViewPager(forecastPager);
        // The indicator starts at the first page whatever mode is restored; later switches use
        // each adapter's own current position.
        forecastIndicator.setCurrentItem(0);

        applyTypefaces();

        // set button labels
        setButtonLabels();
    }

    private void readWidgetStyle(AttributeSet attributeSet) {
        if (attributeSet == null) {
            widgetStyle = WeatherStyle.WS_TEXT;
        }

        TypedArray types = getContext().obtainStyledAttributes(attributeSet, R.styleable.Widget);
        widgetStyle = WeatherStyle.fromKey(types.getString(0));
        types.recycle();
    }

    private void applyTypefaces() {
        Typefaces fonts = Typefaces.getInstance();
        hourButton.setTypeface(fonts.regular);
        dayButton.setTypeface(fonts.regular);
    }

    /**
     * The text column and the wind widget take fixed scaled widths and the adapters get what is
     * left. For example, with parentWidth 1080, a scaled text width of 300, a wind width of 200
     * and 40 of horizontal padding, each adapter receives 1080 - 500 - 40 = 540; in circle style
     * the wind width is 0, so they would receive 740.
     */
    public void scaleLayout(final float scale, final int parentWidth) {
        layoutScaler.setScale(scale);

        int textWidth = resourceScaler.scale(resources, scale, 540);
        int windSize = widgetStyle == WeatherStyle.WS_CIRCLE ? 0 : resourceScaler.scale(resources, scale, 541);
        int width = textWidth + windSize;

        int padding = getPaddingLeft() + getPaddingRight();

        // adapters
        int remainingWidth = parentWidth - width - padding;
        hourAdapter.scale(remainingWidth, scale);
        dayAdapter.scale(remainingWidth, scale);

        ConstraintSet constraints = layoutScaler.constraintsFor(this);

        // The bottom constraint adds this view's own bottom padding to the scaled value, so the
        // padding is kept on top of the scaled size.
        constraints.connectBottom(Integer.MIN_VALUE,
                resourceScaler.scale(resources, scale, 1040) + getPaddingBottom());

        // hour button
        constraints.applyTo(hourButton);
        constraints.align(540, 1041);
        constraints.below(1050);

        // day button
        constraints.applyTo(dayButton);
        constraints.align(540, 1041);
        constraints.below(1050);

        // separator view
        constraints.applyTo(separator);
        constraints.align(540, Integer.MIN_VALUE);

        // pager
        constraints.applyTo(forecastPager);
        constraints.fillWidth(540);

        // The pager only takes a rule to the right of the wind widget when that widget is still in
        // the layout.
        if (widgetStyle != WeatherStyle.WS_CIRCLE) {
            // wind widget
            constraints.toRight(541);
        }

        // page indicator
        constraints.applyTo(forecastIndicator);
        forecastIndicator.setPadding(resourceScaler.scale(resources, scale, 590),
                resourceScaler.scale(resources, scale, 610),
                resourceScaler.scale(resources, scale, 600),
                0);

        constraints.setTop(580);
        forecastIndicator.setRadius(resourceScaler.scale(resources, scale, 611));
        forecastIndicator.setExtraSpacing(resourceScaler.scale(resources, scale, 612));

        // windWidget is null in circle style, so this guard is what keeps scaleLayout from failing
        // there.
        if(widgetStyle != WeatherStyle.WS_CIRCLE) {
            // scale sub-widget
            windWidget.scaleLayout(scale);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Touch mode is read once per attach; in non-touch mode the page dots are hidden, and
        // updateWeather keeps them hidden while this flag stays false.
        inTouchMode = isInTouchMode();
        if (!inTouchMode) {
            forecastIndicator.setVisibility(View.INVISIBLE);
        }
    }

    public void updateWeather(final WeatherUtils weather) {
        // Guarded because the wind widget was removed and cleared in circle style.
        if (widgetStyle != WeatherStyle.WS_CIRCLE) {
            windWidget.bindWind(WeatherUtils.getWind(weather));
        }

        // Both adapters are bound on every update, so switching modes later shows current data
        // without another update.
        hourAdapter.bindWeather(weather);
        dayAdapter.bindWeather(weather);

        // switch panel
        if (preferences.isDayForecast()) {
            // Called even when the mode has not changed; in that case the show methods only resync
            // and redraw the indicator.
            showDayForecast();
        } else { // !dayForecast
            showHourForecast();
        }

        // This repeats the choice made on attach, because the show methods above leave visibility
        // untouched.
        if (inTouchMode) {
            forecastIndicator.setVisibility(VISIBLE);
        } else {
            forecastIndicator.setVisibility(INVISIBLE);
        }
    }

    /**
     * active=true enables the day button and disables the hour button. The button for the mode
     * currently shown is always the disabled one.
     */
    private void setDayActive(boolean active) {
        hourButton.setEnabled(!active);
        dayButton.setEnabled(active);
    }

    private void showDayForecast() {
        // The first branch runs only on a real mode change: it flips the buttons, swaps in the day
        // adapter, moves the indicator to that adapter's saved position and persists the mode;
        // when the day adapter is already set, only the indicator is resynced.
        if (forecastPager != null && forecastPager.getAdapter() != dayAdapter) {
            setDayActive(false);

            forecastPager.setAdapter(dayAdapter);
            forecastIndicator.setCurrentItem(dayAdapter.currentPosition());

            // Persisting here is what makes init and updateWeather restore day mode later.
            preferences.setDayForecast(true).save();

            forecastIndicator.invalidate();
        } else if (forecastPager != null) {
            // No adapter swap and no save, since day mode is already both shown and stored.
            forecastIndicator.setCurrentItem(dayAdapter.currentPosition());

            forecastIndicator.invalidate();
        }
    }

    private void showHourForecast() {
        // Mirror of showDayForecast: true disables the hour button, which is the one now shown,
        // and the hour mode is persisted below.
        if (forecastPager != null && forecastPager.getAdapter() != hourAdapter) {
            setDayActive(true);

            forecastPager.setAdapter(hourAdapter);
            forecastIndicator.setCurrentItem(hourAdapter.currentPosition());

            preferences.setDayForecast(false).save();

            forecastIndicator.invalidate();
        } else if (forecastPager != null) {
            forecastIndicator.setCurrentItem(hourAdapter.currentPosition());

            forecastIndicator.invalidate();
        }
    }

    private void setButtonLabels() {
        hourButton.setText(R.string.text_selector_hour);
        dayButton.setText(R.string.text_selector_day);
    }

    /**
     * Switches the pager to the hourly forecast.
     */
    static class HourClickListener implements View.OnClickListener {
        /**
         * Holds the panel so onClick can reach its private switch methods; the listener lives as
         * long as the panel keeps it as a field.
         */
        private final PanelLayoutTextForecast panel;

        HourClickListener(PanelLayoutTextForecast panel) {
            this.panel = panel;
        }

        @Override
        public void onClick(View v) {
            panel.showHourForecast();
        }
    }

    /**
     * Switches the pager to the daily forecast.
     */
    static class DayClickListener implements View.OnClickListener {
        private final PanelLayoutTextForecast panel;

        DayClickListener(PanelLayoutTextForecast panel) {
            this.panel = panel;
        }

        @Override
        public void onClick(View v) {
            panel.showDayForecast();
        }
    }
}
