/*
 * Shows three wind parameters side by side, each a PanelBlockWeatherParamElem fed the same
 * WeatherUtils. The panel keeps that object so that, when its ConfigurationTracker reports an
 * orientation change, the layout is inflated again and the data is replayed into the new views.
 * Locale changes are ignored.
 */
package com.brivirel.weatherlive.layout;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.data.param.WeatherParam;
import com.brivirel.weatherlive.data.weather.CurrentWeather;
import com.brivirel.weatherlive.data.weather.WeatherUtils;
import com.brivirel.weatherlive.layout.params.PanelBlockWeatherParamElem;
import com.brivirel.weatherlive.layout.support2.ConfigurationTracker;

import java.util.Locale;

public class PanelWind extends LinearLayout implements ConfigurationTracker.ChangeListener {

	@BindView(R.id.ltWind)
	PanelBlockWeatherParamElem mPanelWindElem;

	@BindView(R.id.ltWindChill)
	PanelBlockWeatherParamElem mPanelWindChillElem;

	@BindView(R.id.ltWindDirection)
	PanelBlockWeatherParamElem mPanelWindDirectionElem;

	private WeatherUtils mWeather;
    private ConfigurationTracker configHelper;

    public PanelWind(Context context) {
		super(context);
		initView();
	}
	/**
	 * Each element is told its parameter right after binding; this has to happen after every
	 * inflate because the elements are new instances.
	 */
	private void initView() {
		inflate(getContext(), R.layout.panel_wind, this);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		ButterKnife.bind(this);
		mPanelWindElem.setupWeatherParam(WeatherParam.WIND);
		mPanelWindChillElem.setupWeatherParam(WeatherParam.WIND_CHILL);
		mPanelWindDirectionElem.setupWeatherParam(WeatherParam.WIND_DIRECTION);

        // The tracker is rebuilt from the current configuration every time initView runs.
        configHelper = new ConfigurationTracker(getResources().getConfiguration(), this);
	}

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        configHelper.applyConfiguration(getResources().getConfiguration());
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        configHelper.applyConfiguration(newConfig);
    }

    public PanelWind(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public PanelWind(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	/**
	 * The four-argument LinearLayout constructor exists only from API 21.
	 */
	@TargetApi(21)
	public PanelWind(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initView();
	}

	@SuppressLint("SetTextI18n")
	public void setWeather(WeatherUtils weather) {
        // Stored before the checks so a later rotation can replay it.
        mWeather = weather;
		if (mWeather == null) {
            return;
        }

		// Used only as a guard: when no current weather can be derived, the elements keep whatever
		// they showed before.
		CurrentWeather currentWeather = WeatherUtils.currentWeatherOf(weather);
		if (currentWeather == null) {
            return;
        }

		mPanelWindElem.setWeatherData(weather);
		mPanelWindChillElem.setWeatherData(weather);
		mPanelWindDirectionElem.setWeatherData(weather);
	}

    @Override
    public void onLocaleChanged(Locale prevLocale, Locale currentLocale) {
        // ignore
    }

    @Override
    public void onOrientationChanged(int prevOrientation, int currentOrientation) {
        // Drops the old children, inflates and binds fresh ones, then refills them from the saved
        // weather.
        removeAllViews();
        initView();
        setWeather(mWeather);
    }
}
