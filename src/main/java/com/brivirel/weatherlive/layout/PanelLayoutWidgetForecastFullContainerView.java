/*
 * Holds the hourly and daily forecast panels inside one scaled container and passes data and
 * sizing to both. initViews inflates the container layout, finds the two panels and sets the
 * background. displayWeatherData hands the same WeatherForecast, null included, to both, and each
 * panel decides how to show missing data. initDimensions sizes this container first and then asks
 * each panel to size itself.
 */
package com.brivirel.weatherlive.layout;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.common.AppSettings;
import com.brivirel.weatherlive.common.DeviceType;
import com.brivirel.weatherlive.common.DisplayHelper;
import com.brivirel.weatherlive.common.Logger;
import com.brivirel.weatherlive.common.ScaleHelper;
import com.brivirel.weatherlive.common.ViewPositioner;
import com.brivirel.weatherlive.data.weather.WeatherForecast;

public class PanelLayoutWidgetForecastFullContainerView extends RelativeLayout {
	
	private PanelLayoutWidgetForecastLongContainerView longView;
	private PanelLayoutWidgetForecastShortView shortView;
	
	private ScaleHelper layoutHelper;
    private DisplayHelper displayHelper;
	private Resources resources;
	private AppSettings appSettings;

	public PanelLayoutWidgetForecastFullContainerView(Context context) {
		super(context);
		initViews();
	}

	public PanelLayoutWidgetForecastFullContainerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	@TargetApi(11)
	public PanelLayoutWidgetForecastFullContainerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}
	
	public void initViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.panel_widget_forecast_full_container_view, this, true);
		
		displayHelper = DisplayHelper.getInstance();
		resources = getResources();
		appSettings = AppSettings.getInstance();
		layoutHelper = new ScaleHelper(resources, displayHelper);
		
		shortView = (PanelLayoutWidgetForecastShortView) findViewById(R.id.forecastShortWidget);
		longView = (PanelLayoutWidgetForecastLongContainerView) findViewById(R.id.forecastLongWidget);
	
		// Background
		setBackgroundResource(displayHelper.getResourceId(1300));
	}
	
	public void displayWeatherData(WeatherForecast forecastData) {
		Logger.debug("Layout:PanelLayoutWidgetForecastLong", "displayWeatherData() ...");
		shortView.displayWeatherData(forecastData);
		longView.displayWeatherData(forecastData);
	}
	
	public void initDimensions() {
		Logger.debug("Layout:PanelLayoutWidgetForecastLong", "initDimensions() ...");
		// The S41 device type gets a 0.85 scale and every other type 1.0; each panel's
		// initDimensions makes the same choice itself, so the panels end up on the container's
		// scale.
		float layoutScale = appSettings.getDeviceType() == 	DeviceType.S41 ? 0.85f : 1.0f;
		layoutHelper.setScale(layoutScale);
		ViewPositioner vp = layoutHelper.forView(this);
		vp.size(1870 /* w */, 1860 /* h */);
		
		// The panels read the device type on their own, so this order only means the container is
		// sized before its children.
		shortView.initDimensions();
		longView.initDimensions();
	}
}
