/*
 * Shows up to eight hourly forecasts in a row of hour views. initViews stores the eight children
 * in a SparseArray keyed 0 to 7 and creates the widget settings. displayWeatherData computes a
 * time window once and passes it, with the formatter and clock flags, to each hour view that has
 * data. initDimensions scales this panel and every hour view by the same factor, and onMeasure
 * gives every hour view the size from the first one's layout params.
 */
package com.brivirel.weatherlive.layout;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.WeatherApplication;
import com.brivirel.weatherlive.WidgetSettings;
import com.brivirel.weatherlive.common.AppSettings;
import com.brivirel.weatherlive.common.DeviceType;
import com.brivirel.weatherlive.common.DisplayHelper;
import com.brivirel.weatherlive.common.Logger;
import com.brivirel.weatherlive.common.ScaleHelper;
import com.brivirel.weatherlive.common.ViewPositioner;
import com.brivirel.weatherlive.data.weather.ForecastItem;
import com.brivirel.weatherlive.data.weather.WeatherForecast;
import com.brivirel.weatherlive.time.TimeConstants;
import com.brivirel.weatherlive.time.TimeUtils;
import com.brivirel.weatherlive.format.TemperatureFormatter;

import java.util.ArrayList;
import java.util.TimeZone;

public class PanelLayoutWidgetForecastShortView extends LinearLayout {
	
	/**
	 * Fixed slot count: every loop here runs over keys 0 to hourCount - 1, which initViews fills
	 * one for one from the layout's IDs.
	 */
	private final int hourCount = 8;
	private SparseArray hourViews = new SparseArray(hourCount);

	private ScaleHelper layoutHelper;
    private DisplayHelper displayHelper;
	private Resources resources;
	private AppSettings appSettings;
	private WidgetSettings widgetSettings;

	public PanelLayoutWidgetForecastShortView(Context context) {
		super(context);
		initViews();
	}

	public PanelLayoutWidgetForecastShortView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	@TargetApi(11)
	public PanelLayoutWidgetForecastShortView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}
	
	/**
	 * Expects all eight keys to hold a view; each entry is cast from the raw SparseArray.
	 */
	private void setHourViewsVisibility(int visibility) {
		for (int i=0; i<hourCount; i++) {
			ElementWidgetForecastHourView hv = (ElementWidgetForecastHourView) hourViews.get(i);
			hv.setVisibility(visibility);
		}
	}
	
	public void initViews() {
		// The two-argument inflate attaches the layout to this view as root, so the hour views
		// become children of this panel.
		LayoutInflater.from(getContext()).inflate(R.layout.panel_widget_forecast_hour_view, this);
		
		displayHelper = DisplayHelper.getInstance();
		resources = getResources();
		appSettings = AppSettings.getInstance();
		layoutHelper = new ScaleHelper(resources, displayHelper);
		widgetSettings = new WidgetSettings(WeatherApplication.getInstance());
		
		hourViews.put(0, (ElementWidgetForecastHourView) findViewById(R.id.ltElemWidgetHourForecast0));
		hourViews.put(1, (ElementWidgetForecastHourView) findViewById(R.id.ltElemWidgetHourForecast1));
		hourViews.put(2, (ElementWidgetForecastHourView) findViewById(R.id.ltElemWidgetHourForecast2));
		hourViews.put(3, (ElementWidgetForecastHourView) findViewById(R.id.ltElemWidgetHourForecast3));
		hourViews.put(4, (ElementWidgetForecastHourView) findViewById(R.id.ltElemWidgetHourForecast4));
		hourViews.put(5, (ElementWidgetForecastHourView) findViewById(R.id.ltElemWidgetHourForecast5));
		hourViews.put(6, (ElementWidgetForecastHourView) findViewById(R.id.ltElemWidgetHourForecast6));
		hourViews.put(7, (ElementWidgetForecastHourView) findViewById(R.id.ltElemWidgetHourForecast7));
	}
	
	public void displayWeatherData(WeatherForecast forecastData) {
		Logger.debug("Layout:PanelLayoutWidgetForecastShortView", "displayWeatherData() ...");
		if (forecastData == null) {
			// INVISIBLE keeps the hour views' space, so the row does not collapse when data is
			// missing.
			setHourViewsVisibility(View.INVISIBLE);
			return;
		}
		
		ArrayList<ForecastItem> forecastList = forecastData.getHourlyForecast();
		int count = forecastList == null ? 0 : forecastList.size();
		if (count == 0) {
			setHourViewsVisibility(View.INVISIBLE);
		} else {
			// Unit, clock format and timezone flag are read once per call and shared by all eight
			// hour views.
			TemperatureFormatter tf = TemperatureFormatter.forUnit(widgetSettings.getTemperatureUnit());
			boolean hours24 = widgetSettings.is24HourFormat();
			boolean hasTimezoneChanged = widgetSettings.hasTimezoneChanged();
			
			long currentTime = TimeUtils.getCurrentTime();
			// TimeZone.getOffset is evaluated at System.currentTimeMillis, so the device offset
			// includes daylight saving in effect at that moment.
			long timeNow = currentTime + TimeZone.getDefault().getOffset(System.currentTimeMillis());
			// Each window bound is rounded down to a whole hour by the modulo; windowMin uses the
			// device offset and windowMax the forecast's own offset, so when getTimezoneOffset is
			// two hours more than the device offset, windowMax - windowMin is two hours.
			long windowMin = timeNow - (timeNow % TimeConstants.HOUR_IN_MS);
			long windowMax = currentTime + forecastData.getTimezoneOffset();
			windowMax = windowMax - (windowMax % TimeConstants.HOUR_IN_MS);
			
			for (int i=0; i<hourCount; i++) {
				ElementWidgetForecastHourView hv = (ElementWidgetForecastHourView) hourViews.get(i);
				// Items map to slots by index: with five items, slots 0 to 4 show them and 5 to 7
				// turn invisible, and items past the eighth are not shown.
				if (i < count) {
					hv.setVisibility(View.VISIBLE);
					hv.displayWeatherData(tf, hours24, hasTimezoneChanged, forecastList.get(i), forecastData, windowMin, windowMax);
				} else {
					hv.setVisibility(View.INVISIBLE);
				}
			}
		}
	}
	
	public void applyBackground() {
		// Background
		setBackgroundResource(displayHelper.getResourceId(1400));
	}
	
	public void initDimensions() {
		Logger.debug("Layout:PanelLayoutWidgetForecastShortView", "initDimensions() ...");
		float layoutScale = appSettings.getDeviceType() == 	DeviceType.S41 ? 0.85f : 1.0f;	
		layoutHelper.setScale(layoutScale);
		ViewPositioner vp = layoutHelper.forView(this);
		
		vp.size(1910, 1880);
		// Left and top padding use getScaledDimension with layoutScale passed directly, since
		// setPadding does not go through the positioner.
		setPadding(displayHelper.getScaledDimension(resources, layoutScale, 1890),
				   displayHelper.getScaledDimension(resources, layoutScale, 1900),
				   0,
				   0);
		
		// Every hour view gets this panel's layoutScale, so all eight scale the same way as the
		// panel.
		for (int i=0; i<hourCount; i++) {
			ElementWidgetForecastHourView hv = (ElementWidgetForecastHourView) hourViews.get(i);
			hv.initDimensions(layoutScale);
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Logger.debug("Layout:PanelLayoutWidgetForecastShortView", "onMeasure");
		// A GONE panel reports zero size and does not measure its hour views.
		if (getVisibility() == View.GONE) {
			setMeasuredDimension(0, 0);
		} else {
			// Takes the spec sizes as given, whatever the spec mode, and super.onMeasure is not
			// called, so LinearLayout's own child measuring does not run.
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
					MeasureSpec.getSize(heightMeasureSpec));
			
			// All hour views are measured with the size of the first one
			ElementWidgetForecastHourView hv = (ElementWidgetForecastHourView) hourViews.get(0);
			ViewGroup.LayoutParams lp = hv.getLayoutParams();
			// The first view's layout params width and height are used as exact pixel sizes; every
			// hour view, visible or not, is measured with this same pair of specs.
			int w = MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY);
			int h = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
			
			for (int i=0; i<hourCount; i++) {
				hv = (ElementWidgetForecastHourView) hourViews.get(i);
				hv.measure(w, h);
			}
		}
	}
	
	@Override
	public void requestLayout() {
		// Logs each layout request, then hands it to the normal LinearLayout handling.
		Logger.debug("Layout:PanelLayoutWidgetForecastShortView", "requestLayout");
		super.requestLayout();
	}
}
