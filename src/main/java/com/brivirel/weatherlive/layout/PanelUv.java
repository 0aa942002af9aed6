/*
 * Shows the current UV level as a weather-parameter block plus a name line and a description line.
 * bindWeather rounds the current day's UV value and looks up its UvIndex. During daytime by the
 * corrected server clock, it shows that level's name and description. At night, or when no index
 * matches, it shows the none label and, if sun times are known, a sunrise line formatted with the
 * user's time settings. The last weather passed is kept, so an orientation rebuild can inflate the
 * layout again and bind it anew.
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
import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.data.param.WeatherParam;
import com.brivirel.weatherlive.data.weather.CurrentWeather;
import com.brivirel.weatherlive.data.weather.DayWeather;
import com.brivirel.weatherlive.data.weather.UvIndex;
import com.brivirel.weatherlive.data.weather.WeatherItem;
import com.brivirel.weatherlive.data.weather.WeatherLocation;
import com.brivirel.weatherlive.data.weather.WeatherUtils;
import com.brivirel.weatherlive.layout.support2.ConfigurationTracker;
import com.brivirel.weatherlive.layout.params.PanelBlockWeatherParamElem;
import com.brivirel.weatherlive.time.ServerTimeClock;

import java.util.Locale;

public class PanelUv extends LinearLayout implements ConfigurationTracker.ChangeListener {
	@BindView(R.id.ltUv) PanelBlockWeatherParamElem mPanelUvElem;
	@BindView(R.id.txtUvName) TextView mNameTextView;
	@BindView(R.id.txtUvDescription) TextView mDescriptionTextView;

	/**
	 * Last value given to bindWeather, null included; reused after an orientation rebuild.
	 */
	private WeatherUtils weather;

	private ConfigurationTracker configWatcher;

	public PanelUv(Context context) {
		super(context);
		initView();
	}

	public PanelUv(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public PanelUv(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	public PanelUv(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initView();
	}

	private void initView() {
		inflate(getContext(), R.layout.panel_uv, this);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_HORIZONTAL);

		ButterKnife.bind(this);
		// Runs on every inflate, because a rebuild creates a new element that needs its parameter
		// set again.
		mPanelUvElem.setupWeatherParam(WeatherParam.UV);

		configWatcher = new ConfigurationTracker(getResources().getConfiguration(), this);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		configWatcher.applyConfiguration(getResources().getConfiguration());
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		configWatcher.applyConfiguration(newConfig);
	}

	public void bindWeather(WeatherUtils weather) {
		// Stored before the null checks, so a later rebuild repeats exactly the last request, even
		// an empty one.
		this.weather = weather;
		if (weather == null)
			return;

		CurrentWeather currentWeather = weather.getCurrentWeather();
		if (currentWeather == null)
			return;

		// Math.round followed by an int cast: 5.5 becomes 6 and 5.49 becomes 5 before the level is
		// looked up.
		int uvIndex = (int) Math.round(currentWeather.getDayWeather().getUvIndex());
		UvIndex index = UvIndex.fromIndex(uvIndex);

		// The parameter block gets the data before the day/night choice, so it is updated in both
		// branches.
		mPanelUvElem.setWeatherData(weather);

		long serverTime = ServerTimeClock.getCorrectedTimeMillis();
		// When fromIndex gives null, the no-data text is shown, the same as at night.
		if (!currentWeather.isDaytimeAt(serverTime) || index == null) {
			showNoUvData(weather);
		} else {
			showUvLevel(index);
		}
	}

	private void showUvLevel(UvIndex index) {
		mNameTextView.setText(index.getNameRes());
		mDescriptionTextView.setText(index.getDescriptionRes());
	}

	private void showNoUvData(WeatherUtils weather) {
		DayWeather day = WeatherUtils.currentDayOf(weather);
		mNameTextView.setText(R.string.uv_none);

		if (!DayWeather.isSunKnown(day)) {
			// When sun times are unknown, the description is cleared rather than left showing an
			// earlier value.
			mDescriptionTextView.setText(null);
		} else {
			long serverTime = ServerTimeClock.getCorrectedTimeMillis();
			long sunrise = weather.getEndOfDayAfter(serverTime);
			String sunriseTime = formatSunrise(weather.getLocation(), sunrise);

			String description = getResources().getString(R.string.uv_sunrise_at, sunriseTime);
			mDescriptionTextView.setText(description);
		}
	}

	private String formatSunrise(WeatherLocation location, long sunrise) {
		UserSettings settings = UserSettings.getInstance();
		// The time is formatted in a calendar built from the location and the local-time setting,
		// using the 24-hour flag from the user settings.
		return WeatherItem.formatTimeValue(WeatherLocation.calendarOf(location, settings.isLocaltime()), sunrise, settings.isTimeFormat24(), " ");
	}

	@Override
	public void onOrientationChanged(int prevOrientation, int currentOrientation) {
		// Children are removed before inflating again so the layout is not added twice; the saved
		// weather then refills the new views.
		removeAllViews();
		initView();
		bindWeather(weather);
	}

	@Override
	public void onLocaleChanged(Locale prevLocale, Locale currentLocale) {
	}
}
