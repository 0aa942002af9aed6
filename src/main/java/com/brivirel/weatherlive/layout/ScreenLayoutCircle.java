/*
 * Shows the current weather on the circular screen layout. updateWeather keeps the snapshot it is
 * given, refreshes the clock, and then fills the wind pointer, icon, temperatures, the two
 * parameter flippers, the weather text, the wind-speed line and the ticker. updateTime refreshes
 * only the clock. Both read the settings field, which loadSettings assigns, so loadSettings has to
 * run before either one. When the orientation changes, the children are removed, the view is
 * rebuilt and the kept snapshot is replayed through updateWeather.
 */
package com.brivirel.weatherlive.layout;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.data.param.TemperatureParam;
import com.brivirel.weatherlive.data.param.WeatherParam;
import com.brivirel.weatherlive.data.temperature.WeatherUnit;
import com.brivirel.weatherlive.data.weather.CurrentWeather;
import com.brivirel.weatherlive.data.weather.WeatherLocation;
import com.brivirel.weatherlive.data.weather.WeatherUtils;
import com.brivirel.weatherlive.scale.DimenCache;
import com.brivirel.weatherlive.time.ServerTimeClock;
import com.brivirel.weatherlive.layout.support2.ConfigurationTracker;
import com.brivirel.weatherlive.layout.clock.CircleClockLayout;
import com.brivirel.weatherlive.layout.params.TemperatureParamTextView;
import com.brivirel.weatherlive.layout.support.WidgetType;
import com.brivirel.weatherlive.layout.temperature.TemperatureLayout;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class ScreenLayoutCircle extends ScreenLayoutBase implements ScreenLayoutListener, ConfigurationTracker.ChangeListener {


    /**
     * Refreshed from settings in loadSettings and again on each updateWeather that has current
     * weather, so unit changes take effect on the next update.
     */
    private WeatherUnit tempUnit;
    private WeatherUnit windUnit;
    private UserSettings settings;

    @BindView(R.id.imgWeatherIcon)
    ImageView mWeatherIcon;
    @BindView(R.id.currentTempWidget)
    TemperatureLayout mCurrentTemp;
    @BindView(R.id.feelLikeTempParam)
    TemperatureParamTextView mFeelsLikeTempParam;
    @BindView(R.id.highLowTempParam1)
    TemperatureParamTextView mHighLowTempParam1;
    @BindView(R.id.highLowTempParam2)
    TemperatureParamTextView mHighLowTempParam2;
    @BindView(R.id.txtWeatherText)
    TextView mTxtWeatherText;
    @BindView(R.id.txtWindSpeed)
    TextView mTxtWindSpeed;
    /**
     * Two flippers, in id order. updateWeather gives each one the same parameter list with its own
     * index and a fixed count of 2.
     */
    @BindViews({R.id.frameWparam1, R.id.frameWparam2})
    List<PanelLayoutCircleParamFlipper> mWeatherParams;
    @BindView(R.id.widgetClock)
    CircleClockLayout mPanelLayoutClock;

    /**
     * Last snapshot passed to updateWeather, null included. onOrientationChanged replays it after
     * the rebuild.
     */
    private WeatherUtils weather;
    @BindView(R.id.widget_wind_pointer)
    PanelLayoutCircleWindPointer mPanelLayoutCircleWindPointer;
    @BindView(R.id.weather_data_fliper)
    PanelNotificationTickers mNotificationTicker;

    public ScreenLayoutCircle(Context context) {
        super(context);
    }


    /**
     * Returns a negative pixel offset: minus the selector height, plus minus the hour-item height
     * in portrait. Example: selector 40 and item 60 give -100 in portrait and -40 in landscape.
     */
    public static int getForecastPanelOffset(Resources resources) {
        int heightCenterView = -resources.getDimensionPixelSize(R.dimen.forecast_panel_selector_height);
        if (resources.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            heightCenterView -= resources.getDimensionPixelSize(R.dimen.forecast_panel_item_hour_height);
        }

        return heightCenterView;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.screen_layout_circle;
    }

    private void updateClock(WeatherLocation weatherLocation) {
        // Reads the local-time flag from settings, so this throws NullPointerException if
        // loadSettings has not yet assigned settings.
        Calendar calendar = WeatherLocation.calendarOf(weatherLocation, settings.isLocaltime());
        mPanelLayoutClock.updateTime(calendar);
    }

    @Override
    public void updateTime(WeatherLocation weatherLocation) {
        updateClock(weatherLocation);
    }

    @Override
    public void updateWeather(WeatherUtils weatherData) {
        // Stored before the null check, so a later orientation change replays a null snapshot too.
        this.weather = weatherData;
        if (weatherData == null) {
            // With no data nothing is touched, and the widgets keep their previous content and
            // visibility.
            return;
        }

        updateClock(WeatherUtils.locationOf(weatherData));
        CurrentWeather currentWeather = WeatherUtils.currentWeatherOf(weatherData);

        // The wind pointer is updated before the null check, so it receives null when there is no
        // current weather.
        mPanelLayoutCircleWindPointer.setWindDirection(currentWeather);

        if (currentWeather == null) {
            // Hides every direct child except the clock, so the time stays visible. The return
            // skips all field updates.
            setWidgetsVisibility(GONE);
            return;
        } else {
            // Brings the children back if an earlier update without current weather hid them.
            setWidgetsVisibility(VISIBLE);
        }

        // Day or night is taken from the server-corrected time when possible, else from the stored flag
        boolean isDay = currentWeather.hasDayData() ?
                currentWeather.isDaytimeAt(ServerTimeClock.getCorrectedTimeMillis())
                :
                currentWeather.isDaytime();
        tempUnit = settings.getTemperatureUnit();
        windUnit = settings.getSpeedUnit();

        mWeatherIcon.setImageResource(currentWeather.getIconRes(DimenCache.getInstance(), isDay));
        mCurrentTemp.setTemperature(currentWeather, tempUnit);
        mFeelsLikeTempParam.setTemperature(WeatherParam.FEELS_LIKE_TEMP, currentWeather);

        // Only the first two entries are used. A shorter array throws
        // ArrayIndexOutOfBoundsException.
        TemperatureParam[] tempArray = settings.getTemperatureOrder();
        mHighLowTempParam1.setTemperature(tempArray[0], currentWeather);
        mHighLowTempParam2.setTemperature(tempArray[1], currentWeather);

        List<WeatherParam> weatherParams = settings.getLayoutParams();
        // Each flipper i gets the full list together with its index i and a count of 2, followed
        // by the whole snapshot.
        for (int i = 0; i < mWeatherParams.size(); i++) {
            mWeatherParams.get(i).setParams(weatherParams, i, 2);
            mWeatherParams.get(i).setWeather(weatherData);
        }

        // Calls onHide on both flippers right after they receive new params and weather.
        onHide();

        mTxtWeatherText.setText(currentWeather.getWeatherText(isDay));

        // Builds "label speed symbol" with single spaces. For example, "Wind", "12" and "km/h"
        // give "Wind 12 km/h". The speed is formatted in the unit that was read from settings
        // above.
        String windSpeedText = String.format(Locale.getDefault(),
                "%s %s %s",
                getResources().getString(R.string.wind),
                currentWeather.formatWindSpeed(windUnit),
                getResources().getString(windUnit.getSymbolResId()));

        mTxtWindSpeed.setText(windSpeedText);

        mNotificationTicker.setWeather(weatherData);
    }

    /**
     * Looks only at direct children and skips the clock by its id.
     */
    private void setWidgetsVisibility(int visibility) {
        for (int i = 0; i < getChildCount(); i++) {
            View childAt = getChildAt(i);
            if (childAt.getId() != R.id.widgetClock) {
                childAt.setVisibility(visibility);
            }
        }
    }

    @Override
    protected void loadSettings() {
        super.loadSettings();
        settings = UserSettings.getInstance();
        tempUnit = settings.getTemperatureUnit();
        windUnit = settings.getSpeedUnit();
    }

    public WidgetType getType() {
        return WidgetType.CIRCLE;
    }

    @Override
    public void onHide() {
        // Forwards onHide to each flipper.
        for (int i=0; i<mWeatherParams.size(); i++) {
            mWeatherParams.get(i).onHide();
        }
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onRelease() {
        // Forwards onRelease to each flipper.
        for (int i=0; i<mWeatherParams.size(); i++) {
            mWeatherParams.get(i).onRelease();
        }
    }

    @Override
    public void setLayoutTheme(ScreenLayoutListener.LayoutTheme layoutTheme) {

    }

    @Override
    public void onLocaleChanged(Locale fromLocale, Locale toLocale) {

    }

    @Override
    public void onOrientationChanged(int fromOrientation, int toOrientation) {
        // The order matters: the old children are cleared, the view is rebuilt, and then the
        // cached snapshot fills it. With a null snapshot, updateWeather returns early and the
        // rebuilt views stay unfilled.
        removeAllViews();
        initView();
        updateWeather(weather);
    }
}
