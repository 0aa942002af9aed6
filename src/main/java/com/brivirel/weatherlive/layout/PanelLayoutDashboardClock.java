/*
 * Shows a clock and a formatted date. initViews inflates the layout, applies the secondary
 * typeface to the date and loads the date pattern from string resources. updateTime turns
 * AstroTimes into a Calendar using the app's time zone mode, hands it to the clock and formats the
 * date text with the cached pattern. Every constructor runs loadDateFormat before updateTime can
 * be called, and calling loadDateFormat again picks up a changed resource string.
 */
package com.brivirel.weatherlive.layout;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brivirel.weatherlive.AppSettings;
import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.display.ConstraintSet;
import com.brivirel.weatherlive.display.DisplayScale;
import com.brivirel.weatherlive.display.DisplaySettings;
import com.brivirel.weatherlive.display.LayoutScaler;
import com.brivirel.weatherlive.display.Typefaces;
import com.brivirel.weatherlive.data.weather.AstroTimes;

import java.util.Calendar;

public class PanelLayoutDashboardClock extends FrameLayout {

	private PanelLayoutClock 	clock;
	private TextView 			dateText;
	private String 				dateFormat;

	private DisplayScale 		themeHelper;
	private Resources 			resources;
	private DisplaySettings 	appSettings;
	private AppSettings 		weatherManager;
	private LayoutScaler 		layoutScaler;

	public PanelLayoutDashboardClock(Context context) {
		super(context);
		
		initViews();
	}

	public PanelLayoutDashboardClock(Context context, AttributeSet attr) {
		super(context, attr);
		
		initViews();
	}
	
	@TargetApi(11)
	public PanelLayoutDashboardClock(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
		
		initViews();
	}

	public void initViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.panel_dashboard_clock, this);
		
		themeHelper = DisplayScale.getInstance();
		resources = getResources();
		appSettings = DisplaySettings.getInstance();
		layoutScaler = new LayoutScaler(resources, themeHelper); 
		weatherManager = AppSettings.getInstance();
		
		clock = (PanelLayoutClock)findViewById(R.id.widgetClock);
		
		dateText = (TextView)findViewById(R.id.txtDate);
		
		applyTypeface();
		
		loadDateFormat();
	}

	private void applyTypeface() {
		Typefaces typefaces = Typefaces.getInstance();
		dateText.setTypeface(typefaces.secondary);
	}
	
	/**
	 * Scales the date text's size and left margin through a constraint set rooted at this view,
	 * then lets the inner clock scale itself.
	 */
	public void applyScale(float scale){
		layoutScaler.setScale(scale);
		
		ConstraintSet dateTextSet = layoutScaler.forView(this);
		dateTextSet.setView(dateText);
		dateTextSet.setTextSize(1869);
		dateTextSet.setLeftMargin(1870);
		
		clock.applyScale(scale);
	}

	/**
	 * One Calendar drives both the clock and the date text, so each call shows the same moment in
	 * both.
	 */
	public void updateTime(AstroTimes astroTime) {
		Calendar calendar = AstroTimes.getCalendar(astroTime, weatherManager.getTimeZoneMode());
		
		clock.updateTime(calendar);
		CharSequence date = DateFormat.format(dateFormat, calendar);
		dateText.setText(date);
	}

	public void loadDateFormat() {
		dateFormat = getResources().getString(R.string.dashboard_date_format);
	}

}
