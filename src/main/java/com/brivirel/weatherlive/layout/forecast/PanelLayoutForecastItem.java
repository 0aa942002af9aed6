/*
 * The base for one forecast cell. It inflates the subclass layout into itself, binds the shared
 * icon and time views, and stacks its children vertically and centred. Each bind call stores the
 * item, re-reads the user settings into protected fields and then calls the subclass's bindData,
 * so settings changed elsewhere show on the next bind. It also remembers the screen orientation
 * and, when attach or a configuration change reports a different one, resets its width and height
 * from resources.
 */
package com.brivirel.weatherlive.layout.forecast;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.data.temperature.WeatherUnit;
import com.brivirel.weatherlive.data.weather.WeatherItem;
import com.brivirel.weatherlive.data.weather.WeatherUtils;

public abstract class PanelLayoutForecastItem<T extends WeatherItem> extends LinearLayout {

    @BindView(R.id.imgWeatherIcon)
    ImageView mWeatherIcon;

    @BindView(R.id.txtTime)
    TextView mTimeTextView;

    /**
     * The last item passed to bind, kept for subclasses; nothing in this class reads it.
     */
    protected T item;
    /**
     * Copies of the user settings, refreshed by loadSettings at construction and before each
     * bindData.
     */
    protected WeatherUnit settings;
    protected boolean isMetric;
    protected boolean is24Hour;

    /**
     * The orientation seen at init or at the last size update, compared on attach and on each
     * configuration change.
     */
    private int orientation;

    public PanelLayoutForecastItem(Context context) {
        super(context);
        init();
    }

    /**
     * Runs from every constructor, before any subclass constructor body, so getLayoutResId must
     * not depend on subclass fields.
     */
    private void init() {
        inflate(getContext(), getLayoutResId(), this);
        // Binding must follow the inflate, because the required views are looked up among the
        // children just added.
        ButterKnife.bind(this);

        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        loadSettings();

        orientation = getResources().getConfiguration().orientation;
    }

    private void loadSettings() {
        // The shared UserSettings instance is read on every call, so each bind picks up the
        // current values.
        UserSettings userSettings = UserSettings.getInstance();
        settings = userSettings.getTemperatureUnit();
        isMetric = userSettings.isTimeFormat24();
        is24Hour = userSettings.isLocaltime();
    }

    protected abstract int getLayoutResId();

    protected abstract void bindData(WeatherUtils weatherUtils, T item);

    /**
     * The public entry point for pages; the order matters because bindData reads the fields that
     * loadSettings has just refreshed.
     */
    public void bind(WeatherUtils weatherUtils, T item) {
        this.item = item;
        loadSettings();
        bindData(weatherUtils, item);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // A cell created in one orientation and attached after a rotation catches the change here,
        // since configuration changes are dispatched only to attached views.
        final int newOrientation = getResources().getConfiguration().orientation;

        // The same orientation means the current size is kept and nothing is redone.
        if (newOrientation == orientation) {
            return;
        }

        orientation = newOrientation;
        updateLayoutSize();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        final int newOrientation = newConfig.orientation;

        if (newOrientation == orientation) {
            return;
        }

        orientation = newOrientation;
        updateLayoutSize();

    }

    protected void updateLayoutSize() {
        // Requires layout parameters, which a cell has once it is added to a parent. The width
        // always comes from the shared item-width dimension and the height from the subclass.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();

        layoutParams.width = getResources().getDimensionPixelSize(R.dimen.forecast_panel_item_width);
        layoutParams.height = getItemHeight();

        // requestLayout makes the new size take effect in the next layout pass.
        requestLayout();
    }

    protected abstract int getItemHeight();

    public PanelLayoutForecastItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PanelLayoutForecastItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(21)
    public PanelLayoutForecastItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

}
