/*
 * Text-only weather screen: after binding, it sets up the parameter views, shadows and a tintable
 * wind arrow, then fills them on each weather or time update. Theme changes run a one-second
 * ValueAnimator whose update listener recolors the data views and scales their shadows, and an end
 * listener snaps both to their final values. While weather is not loaded every child except the
 * clock is hidden, and after each layout pass the clock is hidden if it would overlap the
 * temperature block.
 */
package com.brivirel.weatherlive.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import app.util.BitmapUtils;

import com.brivirel.view.clock.AnimatedDigitalClockView;
import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.data.param.TemperatureParam;
import com.brivirel.weatherlive.data.param.WeatherParam;
import com.brivirel.weatherlive.data.temperature.WeatherUnit;
import com.brivirel.weatherlive.data.weather.CurrentWeather;
import com.brivirel.weatherlive.data.weather.WeatherLocation;
import com.brivirel.weatherlive.data.weather.WeatherUtils;
import com.brivirel.weatherlive.data.weather.WindDirection;
import com.brivirel.weatherlive.time.ServerTimeClock;
import com.brivirel.weatherlive.layout.clock.TextClockLayout;
import com.brivirel.weatherlive.layout.params.TextParamTextView;
import com.brivirel.weatherlive.layout.support.WidgetType;
import com.brivirel.weatherlive.layout.temperature.TextTemperatureLayout;

import java.util.Calendar;
import java.util.Locale;

public class ScreenLayoutText extends ScreenLayoutBase implements ScreenLayoutListener {

    /**
     * Half-transparent black used for every shadow these views draw.
     */
    private static int SHADOW_COLOR = Color.argb(128, 0, 0, 0);

    @BindView(R.id.widgetTextClock)
    TextClockLayout mClockLayout;

    @BindView(R.id.currentTempWidget)
    TextTemperatureLayout mTemperatureLayout;

    @BindView(R.id.txtWeatherText)
    TextView mTxtWeatherText;

    @BindView(R.id.txtWindDirection)
    TextView mWindDirectionTextView;

    @BindView(R.id.imgWindDirection)
    ImageView mWindDirectionImageView;

    @BindView(R.id.paramFeelsLikeTemp)
    TextParamTextView mFeelsLikeTempParam;

    @BindView(R.id.paramMinTemp)
    TextParamTextView mHighLowTempParam1;

    @BindView(R.id.paramMaxTemp)
    TextParamTextView mHighLowTempParam2;

    @BindView(R.id.notificationTickers)
    PanelNotificationTickers mNotificationTickers;

    /**
     * Starts as DARK, so a first setLayoutTheme(DARK) returns at once and no animation runs.
     */
    private LayoutTheme layoutTheme = LayoutTheme.defaultTheme();
    /**
     * Holds the single running theme animation, which is cancelled before a new one is built.
     */
    private ValueAnimator themeAnimator;
    private Drawable windDirectionIcon;

    @Override
    protected int getLayoutResId() {
        return R.layout.screen_layout_text;
    }

    public ScreenLayoutText(Context context) {
        super(context);
    }

    @Override
    public void onShow() {}

    @Override
    public void onHide() {}

    @Override
    public void onRelease() {}

    @Override
    protected void initLayout() {
        super.initLayout();
        mFeelsLikeTempParam.setupWeatherParam(WeatherParam.FEELS_LIKE_TEMP);

        // The array needs at least two entries, since the first two pick what each high/low slot
        // shows; a shorter array throws ArrayIndexOutOfBoundsException.
        TemperatureParam[] order = UserSettings.getInstance().getTemperatureOrder();
        mHighLowTempParam1.setupWeatherParam(order[0]);
        mHighLowTempParam2.setupWeatherParam(order[1]);

        // mutate() gives this view its own drawable state, so the color filter set in setDataColor
        // does not tint other users of the same resource.
        windDirectionIcon = BitmapUtils.getDrawable(getContext(), R.drawable.ic_wind_direction).mutate();
        mWindDirectionImageView.setImageDrawable(windDirectionIcon);

        // Full shadows (radius 4, offset 2,2) match the shadow factor 1 that the DARK theme ends
        // with.
        applyShadows();
    }

    private void applyShadows() {
        applyShadow(mTxtWeatherText);
        applyShadow(mWindDirectionTextView);
        applyShadow(mFeelsLikeTempParam);
        applyShadow(mHighLowTempParam1);
        applyShadow(mHighLowTempParam2);
    }

    @Override
    public void setLayoutTheme(LayoutTheme layoutTheme) {
        if (layoutTheme == this.layoutTheme)
            return;

        // Cancelling fires the old animator's cancel and end callbacks, which snap colors and
        // shadows to that animation's final state before the new one starts.
        if (themeAnimator != null && themeAnimator.isRunning()) {
            themeAnimator.cancel();
            themeAnimator = null;
        }

        this.layoutTheme = layoutTheme;

        // DARK runs the value from 1 to 0 and LIGHT from 0 to 1; the shadow factor is 1 minus the
        // value, so DARK ends with full shadows and LIGHT with none.
        float start = layoutTheme == LayoutTheme.DARK ? 1.f : 0.f,
                end = layoutTheme == LayoutTheme.DARK ? 0.f : 1.f;

        themeAnimator = ValueAnimator.ofFloat(start, end);
        themeAnimator.addUpdateListener(new ScreenLayoutThemeUpdateListener(this));
        // Passed as (end, start): the end listener colors at end and sets the shadow factor to
        // start, which equals 1 minus end.
        themeAnimator.addListener(new ScreenLayoutThemeAnimatorListener(this, end, start));
        themeAnimator.setDuration(1000);
        themeAnimator.start();
    }

    /**
     * The ImageView is invalidated after the filter change so that the arrow redraws in the new
     * color.
     */
    final void setDataColor(int color) {
        mTxtWeatherText.setTextColor(color);
        mWindDirectionTextView.setTextColor(color);
        mFeelsLikeTempParam.setTextColor(color);
        mHighLowTempParam1.setTextColor(color);
        mHighLowTempParam2.setTextColor(color);

        mClockLayout.setDataColor(color);
        mTemperatureLayout.setDataColor(color);

        windDirectionIcon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        mWindDirectionImageView.invalidate();
    }

    /**
     * Scales each shadow linearly, e.g. 0.5 gives radius 2 and offset 1,1, and 0 removes it.
     */
    final void setShowLayerValue(float showLayerValue) {
        applyShadow(mTxtWeatherText, showLayerValue);
        applyShadow(mWindDirectionTextView, showLayerValue);
        applyShadow(mFeelsLikeTempParam, showLayerValue);
        applyShadow(mHighLowTempParam1, showLayerValue);
        applyShadow(mHighLowTempParam2, showLayerValue);

        mClockLayout.setShadowLayerValue(showLayerValue);
        mTemperatureLayout.setShadowLayerValue(showLayerValue);
    }

    /**
     * Builds a calendar for the location from the user's local-time setting and hands it to the
     * clock.
     */
    public void setClockTime(WeatherLocation location) {
        final boolean localTime = UserSettings.getInstance().isLocaltime();
        Calendar cal = WeatherLocation.calendarOf(location, localTime);
        mClockLayout.updateTime(cal);
    }

    @Override
    public void updateTime(WeatherLocation location) {
        setClockTime(location);
    }

    @Override
    public void updateWeather(WeatherUtils utils) {
        // The clock is updated before the loaded check, so it keeps time even while the rest of
        // the screen is hidden.
        setClockTime(WeatherUtils.locationOf(utils));

        if (!WeatherUtils.isLoaded(utils)) {
            // The early return leaves the old texts in place beneath the hidden views.
            setChildrenVisibility(INVISIBLE);
            return;
        }

        setChildrenVisibility(VISIBLE);

        final CurrentWeather currentWeather = utils.getCurrentWeather();

        final boolean showDaytimeIcon;
        // With day data, day or night is judged at the server-corrected current time, otherwise by
        // the stored daytime flag; the result picks the weather text.
        if (currentWeather.hasDayData()) {
            showDaytimeIcon = currentWeather.isDaytimeAt(ServerTimeClock.getCorrectedTimeMillis());
        } else {
            showDaytimeIcon = currentWeather.isDaytime();
        }

        mTemperatureLayout.setTemperature(currentWeather, UserSettings.getInstance().getTemperatureUnit());

        mFeelsLikeTempParam.setWeatherData(utils);
        mHighLowTempParam1.setWeatherData(utils);
        mHighLowTempParam2.setWeatherData(utils);

        String weatherText = currentWeather.getWeatherText(showDaytimeIcon);
        mTxtWeatherText.setText(weatherText);

        mNotificationTickers.setWeather(utils);

        // The int cast drops fractions, and % 360 wraps the sum into one turn, e.g. 390 becomes
        // 30.
        int windDegrees = (int) currentWeather.getHourOppositeWindDirection();
        windDegrees = (windDegrees + WindDirection.NORTH.getDegrees()) % 360;
        mWindDirectionImageView.setRotation(windDegrees);

        WeatherUnit unit = UserSettings.getInstance().getSpeedUnit();
        // Two lines: the wind direction name, then the speed and the unit symbol separated by a
        // space, formatted in the default locale.
        String dataText = String.format(
                Locale.getDefault(),
                "%s\n%s %s",
                getResources().getString(WeatherParam.WIND_DIRECTION.getNameResFor(currentWeather)),
                currentWeather.formatWindSpeed(unit),
                getResources().getString(unit.getSymbolResId()));
        mWindDirectionTextView.setText(dataText);
    }

    /**
     * The clock is skipped by id so its visibility is left to updateClockVisibility.
     */
    private void setChildrenVisibility(int visibility) {
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view.getId() == R.id.widgetTextClock)
                continue;

            view.setVisibility(visibility);
        }
    }

    public void updateClockVisibility() {
        // Visible only when the clock's bottom edge is at or above the temperature block's top; a
        // bottom of 300 against a top of 280 overlaps and hides it.
        boolean visible = mClockLayout.getBottom() <= mTemperatureLayout.getTop();
        mClockLayout.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Checked after layout so the bounds used are current.
        super.onLayout(changed, left, top, right, bottom);
        updateClockVisibility();
    }

    public WidgetType getType() {
        return WidgetType.TEXT_ONLY;
    }

    /**
     * Negative offset: minus the selector height, and in portrait also minus one hour item, e.g.
     * 48 and 96 px give -144 in portrait and -48 otherwise.
     */
    public static int getSelectorOffset(Resources resources) {
        int value = -resources.getDimensionPixelSize(R.dimen.forecast_panel_selector_height);
        if (resources.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
            value -= resources.getDimensionPixelSize(R.dimen.forecast_panel_item_hour_height);

        return value;
    }

    public static void applyShadow(AnimatedDigitalClockView clock) {
        clock.setDigitStyle(4, 2, 2, SHADOW_COLOR);
    }

    /**
     * Fixed full-strength shadow: radius 4 with a 2,2 offset.
     */
    public static void applyShadow(TextView data) {
        data.setShadowLayer(4, 2, 2, SHADOW_COLOR);
    }

    /**
     * All three values are multiplied by value, so 1 matches the fixed shadow and 0 draws none.
     */
    public static void applyShadow(TextView data, float value) {
        data.setShadowLayer(4 * value, 2 * value, 2 * value, SHADOW_COLOR);
    }

    public static void applyShadow(AnimatedDigitalClockView clock, float value) {
        clock.setDigitStyle(4, 2, 2 * value, SHADOW_COLOR);
    }

}
