/*
 * Compact horizontal panel that shows sea temperature in a large element, plus one line of text
 * describing how the water temperature feels. Setup, configuration tracking and the rebuild on
 * orientation change follow the same pattern as the full sea panel. The panel inflates, binds,
 * assigns SEA_TEMP and replays the last stored weather after its children are rebuilt.
 */
package com.brivirel.weatherlive.layout.sea;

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
import com.brivirel.weatherlive.data.weather.SeaTideFeel;
import com.brivirel.weatherlive.data.weather.CurrentWeather;
import com.brivirel.weatherlive.data.weather.WeatherUtils;
import com.brivirel.weatherlive.layout.support2.ConfigurationTracker;
import com.brivirel.weatherlive.layout.WeatherDataListener;
import com.brivirel.weatherlive.layout.params.PanelBlockBigTempWeatherParamElem;

import java.util.Locale;

public class PanelSeaShort extends LinearLayout implements WeatherDataListener, ConfigurationTracker.ChangeListener {

	@BindView(R.id.ltSeaTemp)
	PanelBlockBigTempWeatherParamElem mPanelSeaTempElem;
	@BindView(R.id.txtSeaTempDescription)
	TextView mDescriptionTextView;

	private WeatherUtils mWeatherUtils;
	private ConfigurationTracker mConfigurationTracker;

	public PanelSeaShort(Context context) {
		super(context);
		initView();
	}

	public PanelSeaShort(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public PanelSeaShort(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public PanelSeaShort(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initView();
	}

	private void initView() {
		inflate(getContext(), R.layout.panel_sea_short, this);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_HORIZONTAL);

		ButterKnife.bind(this);

		mPanelSeaTempElem.setupWeatherParam(WeatherParam.SEA_TEMP);
		// The element's own description is hidden, and the panel shows its text in
		// mDescriptionTextView instead.
		mPanelSeaTempElem.setDescriptionVisibility(GONE);

		mConfigurationTracker = new ConfigurationTracker(getResources().getConfiguration(), this);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		mConfigurationTracker.applyConfiguration(getResources().getConfiguration());
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mConfigurationTracker.applyConfiguration(newConfig);
	}

	@Override
	public void onOrientationChanged(int orientation, int newOrientation) {
		// The children are removed before inflating again so only one copy of the layout remains.
		// The replay does nothing if no weather was stored yet.
		removeAllViews();
		initView();
		updateWeather(mWeatherUtils);
	}

	@Override
	public void onLocaleChanged(Locale oldLocale, Locale newLocale) {
	}

	@Override
	public void updateWeather(WeatherUtils weather) {
		// The argument is stored before the null checks, so an orientation rebuild uses the latest
		// value, null included.
		mWeatherUtils = weather;
		if(mWeatherUtils == null) {
			return;
		}

		CurrentWeather current = weather.getCurrentWeather();
		if (current == null) {
			return;
		}

		mPanelSeaTempElem.setWeatherData(weather);

		// SeaTideFeel maps the sea temperature to an entry whose messageId is a string resource
		// id, and setText(int) loads that string.
		mDescriptionTextView.setText(SeaTideFeel.fromTemperature(current.getSeaTemperature()).messageId);
	}
}
