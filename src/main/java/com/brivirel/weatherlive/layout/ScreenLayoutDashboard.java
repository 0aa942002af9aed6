/*
 * Shows the current weather on the dashboard layout. updateWeather first refreshes the hybrid
 * clock, the wind widget and the tickers. It then either makes the non-ignored children invisible,
 * when there is no current weather, or shows them and fills the temperatures, text, icon and the
 * two parameter flippers. settings is assigned in loadSettings and is read by both updateWeather
 * and updateTime. onShow, onHide and onRelease are forwarded to each flipper.
 */
package com.brivirel.weatherlive.layout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.Gravity;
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
import com.brivirel.weatherlive.layout.clock.HybridClockLayout;
import com.brivirel.weatherlive.layout.params.TemperatureParamTextView;
import com.brivirel.weatherlive.layout.support.WidgetType;
import com.brivirel.weatherlive.layout.temperature.TemperatureLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ScreenLayoutDashboard extends ScreenLayoutBase implements ScreenLayoutListener {

    private UserSettings settings;

    @BindView(R.id.imgWeatherIcon)
    ImageView mImgWeatherIcon;
    @BindView(R.id.currentTempWidget)
    TemperatureLayout mCurrentTemp;
    @BindView(R.id.txtWeatherText)
    TextView mTxtWeatherText;
    @BindView(R.id.feelLikeTempParam)
    TemperatureParamTextView mFeelLikeTempParam;
    @BindView(R.id.highLowTempParam1)
    TemperatureParamTextView mHighLowTempParam1;
    @BindView(R.id.highLowTempParam2)
    TemperatureParamTextView mHighLowTempParam2;
    @BindView(R.id.hybridClockLayout)
    HybridClockLayout mClockWidget;
    @BindView(R.id.windWidget)
    PanelWidgetWindViewOptimized mWindWidget;
    /**
     * Two flippers in id order. updateWeather passes each one its index and the list size, 2, as
     * the count.
     */
    @BindViews({R.id.ltWeatherParam1, R.id.ltWeatherParam2})
    List<PanelLayoutDashboardParamFlipperOptimized> mWeatherParams;
    @BindView(R.id.weather_data_fliper)
    PanelNotificationTickers tickersLayout;

    // Views that keep their visibility when the widgets are shown or hidden
    @BindViews({
            // hybridClockLayout is also bound to mClockWidget, so the clock is one of the views
            // that keeps its visibility.
            R.id.imgTopPart, R.id.imgCenterPart, R.id.imgBottomPart, R.id.hybridClockLayout
    })
    List<View> mIgnoredViews = new ArrayList<>();

    public ScreenLayoutDashboard(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.screen_layout_dashboard;
    }

    @Override
    public void setLayoutTheme(ScreenLayoutListener.LayoutTheme layoutTheme) {

    }

    @SuppressLint("RtlHardcoded")
    @Override
    public void updateWeather(WeatherUtils weatherData) {
        // weatherData is not null-checked here. It goes straight to locationOf and
        // currentWeatherOf.
        updateTime(WeatherUtils.locationOf(weatherData));
        CurrentWeather currentWeather = WeatherUtils.currentWeatherOf(weatherData);
        // The wind widget and the tickers get data before the null check, so they are updated even
        // when there is no current weather.
        mWindWidget.setWeather(currentWeather);
        tickersLayout.setWeather(weatherData);

        if (currentWeather == null) {
            // INVISIBLE hides the children but keeps their space, so the kept background parts and
            // the clock do not move.
            setWidgetsVisibility(INVISIBLE);
            return;
        } else {
            setWidgetsVisibility(VISIBLE);
        }

        // Day or night is taken from the server-corrected time when possible, else from the stored flag
        boolean isDay = currentWeather.hasDayData() ?
                currentWeather.isDaytimeAt(ServerTimeClock.getCorrectedTimeMillis())
                :
                currentWeather.isDaytime();
        WeatherUnit tempUnit = settings.getTemperatureUnit();

        mCurrentTemp.setTemperature(currentWeather, tempUnit);

        String weatherText = currentWeather.getWeatherText(isDay);
        // A null text is turned into an empty string, so both measureText and setText get a
        // string.
        if (weatherText == null) {
            weatherText = "";
        }
        // If the text is wider than the view, it is centred vertically; otherwise it sits at the
        // top. Example: a 300 px text in a 200 px view gets RIGHT and CENTER_VERTICAL. Before the
        // first layout pass the measured width is 0, so any non-empty text gets the vertical
        // centring.
        float textViewWidth = mTxtWeatherText.getPaint().measureText(weatherText);
        if (textViewWidth > mTxtWeatherText.getMeasuredWidth()) {
            mTxtWeatherText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        } else {
            mTxtWeatherText.setGravity(Gravity.RIGHT | Gravity.TOP);
        }
        mTxtWeatherText.setText(weatherText);

        mImgWeatherIcon.setImageResource(currentWeather.getIconRes(DimenCache.getInstance(), isDay));

        mFeelLikeTempParam.setTemperature(WeatherParam.FEELS_LIKE_TEMP, currentWeather);

        // Only the first two entries are used. A shorter array throws
        // ArrayIndexOutOfBoundsException.
        TemperatureParam[] tempArray = settings.getTemperatureOrder();
        mHighLowTempParam1.setTemperature(tempArray[0], currentWeather);
        mHighLowTempParam2.setTemperature(tempArray[1], currentWeather);

        List<WeatherParam> weatherParams = settings.getLayoutParams();
        for (int i = 0; i < mWeatherParams.size(); i++) {
            // Each flipper i gets the full list, its index i and the flipper count, followed by
            // the whole snapshot.
            mWeatherParams.get(i).setParams(weatherParams, i, mWeatherParams.size());
            mWeatherParams.get(i).setWeather(weatherData);
        }

        // Calls onHide on both flippers right after they receive new data.
        onHide();
    }

    @Override
    public void onHide() {
        for (int i = 0; i < mWeatherParams.size(); i++) {
            mWeatherParams.get(i).onHide();
        }
    }

    @Override
    public void onRelease() {
        for (int i = 0; i < mWeatherParams.size(); i++) {
            mWeatherParams.get(i).onRelease();
        }
    }

    @Override
    protected void loadSettings() {
        super.loadSettings();
        settings = UserSettings.getInstance();
    }

    public WidgetType getType() {
        return WidgetType.WIDGET_CURRENT_STATE;
    }

    private void setWidgetsVisibility(int visibility) {
        for (int i = 0; i < getChildCount(); i++) {
            View childAt = getChildAt(i);
            // contains compares with equals, which for views means the same instance, so only the
            // four bound views are skipped.
            if (!mIgnoredViews.contains(childAt)) {
                childAt.setVisibility(visibility);
            }
        }
    }

    /**
     * @return offset of center view on main screen
     */
    public static int getForecastPanelOffset(Resources resources) {
        // Example: a selector height of 40 and an item height of 60 give -100 in portrait and -40
        // in landscape.
        int heightCenterView = -resources.getDimensionPixelSize(R.dimen.forecast_panel_selector_height);
        if (resources.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            heightCenterView -= resources.getDimensionPixelSize(R.dimen.forecast_panel_item_hour_height);
        }

        return heightCenterView;
    }

    @Override
    public void updateTime(WeatherLocation time) {
        // Reads the local-time flag from settings, so loadSettings must have run before this.
        Calendar calendar = WeatherLocation.calendarOf(time, settings.isLocaltime());
        mClockWidget.updateTime(calendar);
    }

    @Override
    public void onShow() {
        // Forwards onShow to each flipper in list order.
        for (PanelLayoutDashboardParamFlipperOptimized paramFlipperOptimized :
                mWeatherParams) {
            paramFlipperOptimized.onShow();
        }
    }
}
