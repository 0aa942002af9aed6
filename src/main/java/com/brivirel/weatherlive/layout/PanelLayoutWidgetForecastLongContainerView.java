/*
 * Shows the daily forecast as swipeable pages in a ViewPager, with a circle indicator tracking the
 * current page. initViews wires adapter, pager and indicator together. displayWeatherData hides
 * the pager and indicator when there is no forecast or no daily items, and otherwise hands the
 * list to the adapter and returns to the first page. initDimensions sizes this view, its side
 * padding and the indicator for the device's scale.
 */
package com.brivirel.weatherlive.layout;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.common.AppSettings;
import com.brivirel.weatherlive.common.DeviceType;
import com.brivirel.weatherlive.common.DisplayHelper;
import com.brivirel.weatherlive.common.Logger;
import com.brivirel.weatherlive.common.ScaleHelper;
import com.brivirel.weatherlive.common.ViewPositioner;
import com.brivirel.weatherlive.data.weather.ForecastItem;
import com.brivirel.weatherlive.data.weather.WeatherForecast;
import com.brivirel.weatherlive.layout.support.ForecastDayAdapter;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

public class PanelLayoutWidgetForecastLongContainerView extends RelativeLayout {
	
	private ViewPager pager;
	private ForecastDayAdapter adapter;
	private CirclePageIndicator pageIndicator;
	
	/**
	 * Set on each displayWeatherData call that gets a non-null forecast, even when its daily list
	 * is empty; a null forecast leaves the previous value.
	 */
	long dataTimestamp;
	
	private ScaleHelper layoutHelper;
    private DisplayHelper displayHelper;
	private Resources resources;
	private AppSettings appSettings;

	public PanelLayoutWidgetForecastLongContainerView(Context context) {
		super(context);
		initViews();
	}

	public PanelLayoutWidgetForecastLongContainerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	@TargetApi(11)
	public PanelLayoutWidgetForecastLongContainerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}
	
	/**
	 * Pager and indicator always change visibility together, so the indicator never shows without
	 * its pages.
	 */
	private void setContentVisibility(int visibility) {
		pager.setVisibility(visibility);
		pageIndicator.setVisibility(visibility);
	}
	
	public void initViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.panel_widget_forecast_day_container_view, this, true);
		
		displayHelper = DisplayHelper.getInstance();
		resources = getResources();
		appSettings = AppSettings.getInstance();
		layoutHelper = new ScaleHelper(resources, displayHelper);
		
		// Long forecast view behavior
		adapter = new ForecastDayAdapter(getContext());
		pager = (ViewPager) findViewById(R.id.pgrForecastLong);
		pageIndicator = (CirclePageIndicator) findViewById(R.id.pgrIndicator);
		
		pager.setAdapter(adapter);
		// The indicator is bound after the pager has its adapter, and the page listener is
		// attached to the indicator rather than to the pager.
		pageIndicator.setViewPager(pager);
		pageIndicator.setCurrentItem(adapter.getCount() - 1);
		// pageChangeListener is a field initializer, which Java runs after super() and before the
		// rest of the constructor body, so it is already assigned when initViews reaches this
		// line.
		pageIndicator.setOnPageChangeListener(pageChangeListener);
	}
	
	public void displayWeatherData(WeatherForecast forecastData) {
		Logger.debug("Layout:PanelLayoutWidgetForecastLong", "displayWeatherData() ...");
		// Uses GONE, unlike the hourly panel's INVISIBLE, so this view also gives up its space.
		if (forecastData == null) {
			setContentVisibility(View.GONE);
			return;
		}
		
		dataTimestamp = forecastData.getTimestamp();
		
		ArrayList<ForecastItem> forecastList = forecastData.getDailyForecast();
		// A null daily list counts as empty, so null and zero items hide the content the same way.
		int count = forecastList == null ? 0 : forecastList.size();
		if (count == 0) {
			setContentVisibility(View.GONE);
		} else {
			setContentVisibility(View.VISIBLE);
			adapter.setItems(forecastList);
			// Every new list resets the indicator to the first page, so a user on page three sees
			// page one after the next update.
			pageIndicator.setCurrentItem(0);
		}
	}
	
	public void applyBackground() {
		// Background
		setBackgroundResource(displayHelper.getResourceId(1200));
	}
	
	private OnPageChangeListener pageChangeListener = new OnPageChangeListener() {
		
		@Override
		public void onPageSelected(int position) {
			
		}
		
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
		}
		
		@Override
		public void onPageScrollStateChanged(int state) {
			
		}
	};
	
	public void initDimensions() {
		Logger.debug("Layout:PanelLayoutWidgetForecastLong", "initDimensions() ...");
		float layoutScale = appSettings.getDeviceType() == 	DeviceType.S41 ? 0.85f : 1.0f;
		layoutHelper.setScale(layoutScale);
		ViewPositioner vp = layoutHelper.forView(this);
		
		vp.size(870, 840);
		// Padding is set directly rather than through the positioner, with layoutScale passed to
		// getScaledDimension explicitly; left and right differ, top and bottom stay zero.
		setPadding(
				displayHelper.getScaledDimension(resources, layoutScale, 850), 
				0, 
				displayHelper.getScaledDimension(resources, layoutScale, 860), 
				0
				);
		
		// After this select, the bottom margin applies to the indicator, not to this container.
		vp.select(pageIndicator);
		vp.bottomMargin(790);
		pageIndicator.setPadding(
				displayHelper.getScaledDimension(resources, layoutScale, 890), 
				displayHelper.getScaledDimension(resources, layoutScale, 910), 
				displayHelper.getScaledDimension(resources, layoutScale, 900), 
				0
				);
	}
}
