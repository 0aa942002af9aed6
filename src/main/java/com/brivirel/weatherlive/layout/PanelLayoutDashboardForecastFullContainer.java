/*
 * Stacks an hourly and a daily forecast in one framed panel. initViews inflates the layout, finds
 * the two children and picks one of two theme backgrounds based on the alternate-background
 * setting. applyScale sets this view's size and passes the scale on to both children, and
 * bindWeather passes one snapshot to both. A GONE container measures as zero.
 */
package com.brivirel.weatherlive.layout;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.display.ConstraintSet;
import com.brivirel.weatherlive.display.DisplayScale;
import com.brivirel.weatherlive.display.DisplaySettings;
import com.brivirel.weatherlive.display.LayoutScaler;
import com.brivirel.weatherlive.data.weather.WeatherUtils;

public class PanelLayoutDashboardForecastFullContainer extends FrameLayout {

	private DisplayScale 							themeHelper;
	private Resources								resources;
	private DisplaySettings 						appSettings;
	private LayoutScaler							layoutScaler;
	
	private PanelLayoutDashboardForecastHour 		shortForecast;
	private PanelLayoutDashboardForecastDayContainer longForecast;
	
	public PanelLayoutDashboardForecastFullContainer(Context context) {
		super(context);
		
		initViews();
	}

	public PanelLayoutDashboardForecastFullContainer(Context context, AttributeSet attr) {
		super(context, attr);
		
		initViews();
	}
	
	@TargetApi(11)
	public PanelLayoutDashboardForecastFullContainer(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
		
		initViews();
	}

	public void initViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.panel_dashboard_forecast_full_container, this, true);
		
		themeHelper = DisplayScale.getInstance();
		resources = getResources();
		appSettings = DisplaySettings.getInstance();
		layoutScaler = new LayoutScaler(resources, themeHelper); 

		shortForecast = (PanelLayoutDashboardForecastHour)findViewById(R.id.forecastShortWidget);
		longForecast = (PanelLayoutDashboardForecastDayContainer)findViewById(R.id.forecastLongWidget);
		
		if(appSettings.useAlternateBackground()){
			this.setBackgroundResource(themeHelper.getResourceId(800));
		}else{
			this.setBackgroundResource(themeHelper.getResourceId(700));
		}
	}
	
	/**
	 * The constraint set only sets this view's size; each child sizes itself in its own
	 * applyScale.
	 */
	public void applyScale(float scale){
		layoutScaler.setScale(scale);

		ConstraintSet set = layoutScaler.forView(this);
		
		set.setSize(1, 1760);
		
		shortForecast.applyScale(scale);
		longForecast.applyScale(scale);
	}
	
	/**
	 * A gone view measures to zero size.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if(getVisibility() == View.GONE){
			setMeasuredDimension(0, 0);
		}else{
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
		
	}

	/**
	 * The hourly child receives the snapshot through bindForecast and the daily container through
	 * bindWeather, which hides its pager when forecast or day forecast data is missing.
	 */
	public void bindWeather(WeatherUtils weatherData) {
		shortForecast.bindForecast(weatherData);
		longForecast.bindWeather(weatherData);
	}

}
