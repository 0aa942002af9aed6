/*
 * Shows one day of a daily forecast as an icon, a weekday name and a maximum and minimum
 * temperature. Each constructor runs initViews, which inflates the layout into this view and
 * caches the child views and helpers. initDimensions then sizes the view and its children for a
 * given scale, and displayWeatherData fills them from one ForecastItem; both depend on the fields
 * initViews sets.
 */
package com.brivirel.weatherlive.layout;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.WeatherApplication;
import com.brivirel.weatherlive.common.DeviceType;
import com.brivirel.weatherlive.common.DisplayHelper;
import com.brivirel.weatherlive.common.Logger;
import com.brivirel.weatherlive.common.ScaleHelper;
import com.brivirel.weatherlive.common.ViewPositioner;
import com.brivirel.weatherlive.data.weather.ForecastItem;
import com.brivirel.weatherlive.format.TemperatureFormatter;

public class ElementWidgetForecastDayView extends RelativeLayout {
	
	private ScaleHelper layoutHelper;
    private DisplayHelper displayHelper;
	private Resources resources;
	
	private ImageView weatherIcon;
	private TextView weekdayName;
	private TextView dayTempMax;
	private TextView dayTempMin;

	public ElementWidgetForecastDayView(Context context) {
		super(context);
		initViews();
	}

	public ElementWidgetForecastDayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public ElementWidgetForecastDayView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}
	
	/**
	 * Inflates with attachToRoot true, so the layout's views become children of this
	 * RelativeLayout and the findViewById calls below can find them; the ScaleHelper is built here
	 * so it exists before any initDimensions call.
	 */
	public void initViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.elem_widget_forecast_day_view, this, true);
		
		displayHelper = DisplayHelper.getInstance();
		resources = getResources();
		layoutHelper = new ScaleHelper(resources, displayHelper);
		
		weatherIcon = (ImageView) findViewById(R.id.imgHourWeatherIcon);
		weekdayName = (TextView) findViewById(R.id.txtWeekdayName);
		dayTempMax = (TextView) findViewById(R.id.txtDayTempMax);
		dayTempMin = (TextView) findViewById(R.id.txtDayTempMin);
	}
	
	/**
	 * The ViewPositioner keeps a current target, first this view from forView(this); each select
	 * switches which view the following size, margin and text size calls act on, so moving a call
	 * across a select changes which view it affects.
	 */
	public void initDimensions(float layoutScale) {
		Logger.debug("Layout:ElementWidgetForecastDay", "initDimensions() ...");
		layoutHelper.setScale(layoutScale);
		ViewPositioner vp = layoutHelper.forView(this);
		
		vp.size(470, 460);
			vp.select(weatherIcon);
			vp.size(511, 512);
		
			vp.topMargin(321);
			vp.select(weekdayName);
			vp.topMargin(440);
			vp.textSize(450);
			// The offset applies to weekdayName, the view selected last, and only when the
			// settings report the S4 device type.
			if (WeatherApplication.getSettings().getDeviceType() == DeviceType.S4) {
				vp.offset(Integer.MIN_VALUE, 28); 
			}
			
			vp.select(dayTempMax);
			vp.size(390, Integer.MIN_VALUE);
			vp.topMargin(360);
			vp.textSize(380);
			// Padding is set directly on the TextViews rather than through the positioner; both
			// temperatures use the same dimension, on the left for the maximum and on the right
			// for the minimum.
			dayTempMax.setPadding(displayHelper.getDimension(resources, 370), 0, 0, 0);
			
			vp.select(dayTempMin);
			vp.size(430, Integer.MIN_VALUE);
			vp.topMargin(400);
			vp.textSize(380);
			dayTempMin.setPadding(0, 0, displayHelper.getDimension(resources, 370), 0);
	}
	
	public void displayWeatherData(TemperatureFormatter tf, ForecastItem forecast) {
		Logger.debug("Layout:ElementWidgetForecastDay", "displayWeatherData() ...");
		// Weather icon
		weatherIcon.setImageResource(forecast.getIconResId());
		// Weekday name
		weekdayName.setText(forecast.getWeekdayName());
		// Min temperature
		dayTempMin.setText(tf.format(forecast.getTempMin()) + "°");
		// Max temperature
		dayTempMax.setText(tf.format(forecast.getTempMax()) + "°");
	}
}
