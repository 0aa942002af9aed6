/*
 * Shows the visibility reading as a horizontal panel: a parameter element plus a name and a
 * description taken from the visibility level. setWeather keeps the WeatherUtils it is given and
 * fills the views from its forecast. A ConfigurationTracker built with this panel as its listener
 * receives the configuration on attach and on each change. An orientation change inflates the
 * layout again and replays the stored weather, while locale changes are ignored.
 */
package com.brivirel.weatherlive.layout;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.data.param.WeatherParam;
import com.brivirel.weatherlive.data.weather.CurrentWeather;
import com.brivirel.weatherlive.data.weather.VisibilityLevel;
import com.brivirel.weatherlive.data.weather.WeatherUtils;
import com.brivirel.weatherlive.layout.params.PanelBlockWeatherParamElem;
import com.brivirel.weatherlive.layout.support2.ConfigurationTracker;

import java.util.Locale;

public class PanelVisibility extends LinearLayout implements ConfigurationTracker.ChangeListener {

    @BindView(R.id.ltVisibility)
    PanelBlockWeatherParamElem mPanelVisibilityElem;
    @BindView(R.id.txtVisibilityName)
    TextView mNameTextView;
    @BindView(R.id.txtVisibilityDescription)
    TextView mDescriptionTextView;

    private WeatherUtils mWeather;
    private ConfigurationTracker configHelper;

    public PanelVisibility(Context context) {
        super(context);
        initView();
    }

    /**
     * Inflate must come before ButterKnife.bind, which looks the three views up among the inflated
     * children; a fresh tracker is built from the current configuration on every call, including
     * the rebuild after rotation.
     */
    private void initView() {
        inflate(getContext(), R.layout.panel_visibility, this);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        ButterKnife.bind(this);
        mPanelVisibilityElem.setupWeatherParam(WeatherParam.VISIBILITY);
        mPanelVisibilityElem.setDescriptionVisibility(GONE);

        configHelper = new ConfigurationTracker(getResources().getConfiguration(), this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Hands the configuration current at attach time to the tracker, since it may differ from
        // the one the panel was built with.
        configHelper.applyConfiguration(getResources().getConfiguration());
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        configHelper.applyConfiguration(newConfig);
    }

    public PanelVisibility(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PanelVisibility(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public PanelVisibility(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    public void setWeather(WeatherUtils weather) {
        // The reference is stored before any null check, so a null argument is remembered too and
        // is what a later rotation replays.
        mWeather = weather;
        if (mWeather == null) {
            return;
        }

        CurrentWeather currentWeather = mWeather.getForecast();
        if (currentWeather == null) {
            return;
        }

        // Kilometres become whole metres by truncation: 2.5 km gives 2500 and 0.0015 km gives 1.
        // Nothing is updated when no level matches.
        VisibilityLevel visibilityLevel = VisibilityLevel.fromDistance((int) (currentWeather.getHourWeather().visibilityKM * 1000.0));
        if (visibilityLevel == null) {
            return;
        }

        mNameTextView.setText(visibilityLevel.nameRes);
        mDescriptionTextView.setText(visibilityLevel.descriptionRes);
        mPanelVisibilityElem.setWeatherData(weather);
    }

    @Override
    public void onLocaleChanged(Locale prevLocale, Locale currentLocale) {
        // ignore
    }

    @Override
    public void onOrientationChanged(int prevOrientation, int currentOrientation) {
        // All children are removed and inflated again, which rebinds the view fields; then the
        // last weather is pushed into the new views.
        removeAllViews();
        initView();
        setWeather(mWeather);
    }
}
