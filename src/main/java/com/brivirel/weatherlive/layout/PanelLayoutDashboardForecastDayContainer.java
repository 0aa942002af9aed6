/*
 * Hosts a paged daily forecast: a ViewPager backed by ForecastDayPagerAdapter, with a circle
 * indicator bound to it. initViews wires the adapter, pager and indicator and starts on the last
 * page. bindWeather shows the content only when the snapshot has both forecast and day forecast,
 * stores its update time and moves the indicator to the page the adapter picks for it. The
 * indicator stays hidden whenever the view is not in touch mode, which is read when the view is
 * attached, and a GONE container measures as zero.
 */
package com.brivirel.weatherlive.layout;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.support.v4.view.ViewPager;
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
import com.brivirel.weatherlive.layout.support.ForecastDayPagerAdapter;
import com.viewpagerindicator.CirclePageIndicator;

public class PanelLayoutDashboardForecastDayContainer extends FrameLayout {

	private ViewPager 							pager;
	private CirclePageIndicator 				pageIndicator;

	private DisplayScale 						themeHelper;
	private Resources							resources;
	private DisplaySettings 					appSettings;
	private LayoutScaler						layoutScaler;

	private ForecastDayPagerAdapter 			pagerAdapter;

	/**
	 * Package-private; it is set from the snapshot's update time only when bindWeather finds day
	 * forecast data.
	 */
	long 										lastUpdateTime;

	/**
	 * Created during field initialization with this container, and registered on the indicator
	 * rather than the pager in initViews.
	 */
	private ViewPager.OnPageChangeListener 		pageChangeListener = 
			new ForecastPageChangeListener(this);

	/**
	 * Starts true, so the indicator follows content visibility until onAttachedToWindow reads the
	 * real touch mode.
	 */
	private boolean 							touchMode = true;

	public PanelLayoutDashboardForecastDayContainer(Context context) {
		super(context);
		
		initViews();
	}

	public PanelLayoutDashboardForecastDayContainer(Context context, AttributeSet attr) {
		super(context, attr);
		
		initViews();
	}
	
	@TargetApi(11)
	public PanelLayoutDashboardForecastDayContainer(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
		
		initViews();
	}

	public void initViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.panel_dashboard_forecast_day_container, this, true);

		themeHelper = DisplayScale.getInstance();
		resources = getResources();
		appSettings = DisplaySettings.getInstance();
		layoutScaler = new LayoutScaler(resources, themeHelper); 

		pagerAdapter = new ForecastDayPagerAdapter(getContext());

		pager = (ViewPager)findViewById(R.id.forecastPager);
		pager.setFocusable(false);

		pageIndicator = (CirclePageIndicator)findViewById(R.id.pgrIndicator);

		pager.setAdapter(pagerAdapter);
		pageIndicator.setViewPager(pager);
		// Starts on the last index: with a page count of 5, the indicator starts at item 4.
		pageIndicator.setCurrentItem(pagerAdapter.getPageCount() - 1);
		pageIndicator.setOnPageChangeListener(pageChangeListener);
	}

	public void applyScale(float scale) {
		layoutScaler.setScale(scale);

		ConstraintSet constraint = layoutScaler.forView(this);
		constraint.setSize(1, 740);

		// Horizontal padding comes in pixels from two dimension keys, with zero top and bottom
		// padding, rather than through the constraint set.
		this.setPadding(themeHelper.getDimensionPx(resources, scale, 750),
				0, themeHelper.getDimensionPx(resources, scale, 760), 0);

		constraint.setView(pageIndicator);
		constraint.setLeftMargin(780);
		pageIndicator.setPadding(themeHelper.getDimensionPx(resources, scale, 790),
				themeHelper.getDimensionPx(resources, scale, 810),
				themeHelper.getDimensionPx(resources, scale, 800),
				0);

		pageIndicator.setRadius(themeHelper.getDimensionPx(resources, scale, 781));
		pageIndicator.setExtraSpacing(themeHelper.getDimensionPx(resources, scale, 782));

		pagerAdapter.applyScale(scale);

	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		// Outside touch mode the indicator is hidden here, and setContentVisibility keeps it
		// hidden on later binds.
		touchMode = isInTouchMode();
		if(!touchMode){
			pageIndicator.setVisibility(INVISIBLE);
		}
	}

	public void bindWeather(WeatherUtils weatherData) {
		// Both checks must pass. If either fails, the pager and indicator are hidden and
		// lastUpdateTime keeps its previous value.
		if(WeatherUtils.hasForecast(weatherData) && WeatherUtils.hasDayForecast(weatherData)){
			setContentVisibility(View.VISIBLE);

			this.lastUpdateTime = weatherData.getUpdateTime();
			pageIndicator.setCurrentItem(pagerAdapter.getPagePosition(weatherData));
			
		}else{
			setContentVisibility(View.INVISIBLE);
		}
	}

	private void setContentVisibility(int v){
		pager.setVisibility(v);

		if(touchMode){
			pageIndicator.setVisibility(v);
		}else{
			pageIndicator.setVisibility(INVISIBLE);
		}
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
}
