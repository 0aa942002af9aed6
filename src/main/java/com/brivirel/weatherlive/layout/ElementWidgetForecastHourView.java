/*
 * Shows one hour of an hourly forecast as an icon, an hour label and a temperature. Constructors
 * run initViews, which inflates the layout, caches the children and creates a calendar fixed to
 * GMT. initDimensions scales the views, and displayWeatherData turns a ForecastItem's timestamp
 * into an hour label after optionally shifting it by the time window the caller passes in.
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
import com.brivirel.weatherlive.common.DisplayHelper;
import com.brivirel.weatherlive.common.Logger;
import com.brivirel.weatherlive.common.ScaleHelper;
import com.brivirel.weatherlive.common.ViewPositioner;
import com.brivirel.weatherlive.data.weather.ForecastItem;
import com.brivirel.weatherlive.data.weather.WeatherForecast;
import com.brivirel.weatherlive.format.TemperatureFormatter;

import java.util.Calendar;
import java.util.TimeZone;

public class ElementWidgetForecastHourView extends RelativeLayout {

	private ScaleHelper layoutHelper;
    private DisplayHelper displayHelper;
	private Resources resources;
	
	/**
	 * Created once in initViews and reused on every displayWeatherData call; being fixed to GMT,
	 * it reads the hour from the timestamp as given, with no device zone offset added.
	 */
	private Calendar gmtCalendar;
	
	private ImageView weatherIcon;
	private TextView timeText;
	private TextView tempText;

	public ElementWidgetForecastHourView(Context context) {
		super(context);
		initViews();
	}

	public ElementWidgetForecastHourView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public ElementWidgetForecastHourView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}
	
	public void initViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.elem_widget_forecast_hour_view, this, true);
		
		displayHelper = DisplayHelper.getInstance();
		resources = getResources();
		layoutHelper = new ScaleHelper(resources, displayHelper);
		
		gmtCalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		
		weatherIcon = (ImageView) findViewById(R.id.imgHourWeatherIcon);
		timeText = (TextView) findViewById(R.id.txtHourTime);
		tempText = (TextView) findViewById(R.id.txtHourTemp);
	}
	
	public void initDimensions(float layoutScale) {
		Logger.debug("Layout:ElementWidgetForecastHourView", "initDimensions() ...");
		layoutHelper.setScale(layoutScale);
		ViewPositioner vp = layoutHelper.forView(this);
		
		vp.size(530, 520);
		vp.select(weatherIcon);
		vp.size(511, 512);
		vp.topMargin(510);
		vp.select(timeText);
		vp.topMargin(490);
		vp.textSize(500);
		vp.select(tempText);
		vp.textSize(480);
	}
	
	public void displayWeatherData(TemperatureFormatter tf, boolean hours24, boolean hasTimezoneChanged, ForecastItem forecast, WeatherForecast forecastData, long windowMin, long windowMax) {
		Logger.debug("Layout:ElementWidgetForecastHourView", "displayWeatherData() ...");

		long ts;
		// When the timezone flag is set, the timestamp moves back by the window width: with
		// windowMax two hours above windowMin, a forecast stamped 15:00 GMT is read as 13:00.
		if (hasTimezoneChanged) {
			long currWindow = windowMax - windowMin;
			ts = forecast.getTimestamp() - currWindow;
		} else {
			ts = forecast.getTimestamp();
		}
		
		gmtCalendar.setTimeInMillis(ts);
		
		// In both formats the minutes are always written as ":00" whatever the timestamp's minutes
		// are, and the 24-hour hour has no leading zero, so 9:xx shows as "9:00".
		StringBuilder sb = new StringBuilder();
		if (!hours24) {
			// 12-hours format
			int gmtHourA = gmtCalendar.get(Calendar.HOUR);
			sb.append(gmtHourA == 0 ? 12 : gmtHourA).append(":00\n")
					  .append(gmtCalendar.get(Calendar.AM_PM) == Calendar.AM ? "AM" : "PM");
		} else {
			// 24-hours format
			sb.append(gmtCalendar.get(Calendar.HOUR_OF_DAY)).append(":00");
		}
		
		// Weather icon
		weatherIcon.setImageResource(forecast.getIconResId());
		// Hour of day
		timeText.setText(sb.toString());
		// Temperature with symbol
		tempText.setText(" " + tf.format(forecast.getTemp()) + "°");
	}
}
