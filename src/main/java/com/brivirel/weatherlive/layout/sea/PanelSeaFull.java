/*
 * Horizontal panel that shows sea temperature and, when the current weather reports them, swell
 * height and tide. initView inflates the layout into this view, binds the child views, assigns a
 * weather parameter to each element and creates a ConfigurationTracker with this panel as its
 * listener. On an orientation change the panel discards its children, rebuilds them and replays
 * the last weather it was given. This is why updateWeather stores its argument before any check.
 */
package com.brivirel.weatherlive.layout.sea;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.data.param.WeatherParam;
import com.brivirel.weatherlive.data.weather.CurrentWeather;
import com.brivirel.weatherlive.data.weather.WeatherUtils;
import com.brivirel.weatherlive.layout.support2.ConfigurationTracker;
import com.brivirel.weatherlive.layout.WeatherDataListener;
import com.brivirel.weatherlive.layout.params.PanelBlockBigWeatherParamElem;
import com.brivirel.weatherlive.layout.params.PanelBlockWeatherParamElem;

import java.util.Locale;

public class PanelSeaFull extends LinearLayout implements WeatherDataListener, ConfigurationTracker.ChangeListener {

	@BindView(R.id.ltSea)
	PanelBlockBigWeatherParamElem mPanelSeaTempElem;
    @BindView(R.id.ltSwellHeight)
	PanelBlockWeatherParamElem mPanelSeaSwellHeightElem;
	@BindView(R.id.ltSeaTide)
	PanelBlockWeatherParamElem mPanelSeaTideElem;

	@BindView(R.id.seaTideContainer)
	ViewGroup mSeaTideContainer;
	@BindView(R.id.swellHeightContainer)
	ViewGroup mSwellHeightContainer;

	private WeatherUtils mWeatherUtils;
	private ConfigurationTracker mConfigurationTracker;

	public PanelSeaFull(Context context) {
		super(context);
		initView();
	}

	public PanelSeaFull(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public PanelSeaFull(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	@TargetApi(21)
	public PanelSeaFull(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initView();
	}

	private void initView() {
		// inflate attaches the layout's views as children of this panel, so ButterKnife.bind must
		// come after it to find them.
		inflate(getContext(), R.layout.panel_sea_full, this);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_HORIZONTAL);

		ButterKnife.bind(this);

		mPanelSeaTempElem.setupWeatherParam(WeatherParam.SEA_TEMP);
        mPanelSeaSwellHeightElem.setupWeatherParam(WeatherParam.SEA_SWELL_HEIGHT);
		mPanelSeaTideElem.setupWeatherParam(WeatherParam.SEA_TIDE);

		mConfigurationTracker = new ConfigurationTracker(getResources().getConfiguration(), this);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The configuration goes to the tracker both on attach and on each change. The tracker was
		// built with this panel as its listener, so it reports back through this panel's
		// ChangeListener methods.
		mConfigurationTracker.applyConfiguration(getResources().getConfiguration());
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mConfigurationTracker.applyConfiguration(newConfig);
	}

	@Override
	public void onOrientationChanged(int orientation, int newOrientation) {
		// The children are removed first so the second inflate does not add another copy of the
		// layout. initView also rebinds the fields and builds a new tracker. The replay does
		// nothing if no weather was stored yet.
		removeAllViews();
		initView();
		updateWeather(mWeatherUtils);
	}

	@Override
	public void onLocaleChanged(Locale oldLocale, Locale newLocale) {
	}

	@Override
	public void updateWeather(WeatherUtils weather) {
		// The argument is stored even when null, so a rebuild after a null update draws no data.
		mWeatherUtils = weather;
		if(mWeatherUtils == null) {
			return;
		}

		CurrentWeather current = weather.getCurrentWeather();
		if (current == null) {
			return;
		}

		mPanelSeaTempElem.setWeatherData(weather);

		// The container views are optional and may be absent from a given layout. When one is
		// absent, the element itself is shown or hidden instead.
		View seaSwellHeightContainer = mSwellHeightContainer == null ? mPanelSeaSwellHeightElem : mSwellHeightContainer;
		// Swell data is pushed to the element only while it is visible. A hidden element keeps
		// whatever it showed last.
		if (current.hasSeaSwell()) {
			seaSwellHeightContainer.setVisibility(VISIBLE);
			mPanelSeaSwellHeightElem.setWeatherData(weather);
		} else {
			seaSwellHeightContainer.setVisibility(GONE);
		}

		View seaTideContainer = mSeaTideContainer == null ? mPanelSeaTideElem : mSeaTideContainer;
		if (current.hasTide()) {
			seaTideContainer.setVisibility(VISIBLE);
			mPanelSeaTideElem.setWeatherData(weather);
		} else {
			seaTideContainer.setVisibility(GONE);
		}
	}
}
