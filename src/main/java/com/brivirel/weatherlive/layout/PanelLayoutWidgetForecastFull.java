/*
 * Drives the bottom forecast frame of a widget layout, filling eight hour-forecast elements from a
 * location's hourly forecast. initLayout binds the frame, root and short-forecast views from the
 * parent, sizes them through initDimensions and hides the frame. displayWeatherData re-runs the
 * sizing whenever the display width has changed since the last sizing. It then shows the frame and
 * passes each hour element its data stamp, the clock settings, and the start of the current hour
 * in both device and location time.
 */
package com.brivirel.weatherlive.layout;

import android.content.Context;
import android.content.res.Resources;
import android.util.SparseArray;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.WeatherApplication;
import com.brivirel.weatherlive.config.DeviceConfig;
import com.brivirel.weatherlive.config.RC;
import com.brivirel.weatherlive.config.ViewConfigurator;
import com.brivirel.weatherlive.data.weather.LocationData;
import com.brivirel.weatherlive.data.weather.WeatherDataStamp;
import com.brivirel.weatherlive.time.TimeManager;
import com.brivirel.weatherlive.time.TimeSettings;
import com.brivirel.weatherlive.unit.MeasureUnit;

import java.util.ArrayList;
import java.util.TimeZone;

public class PanelLayoutWidgetForecastFull extends PanelLayout {

	/**
	 * The bottom panel frame; it starts invisible and becomes visible on the first display with a
	 * non-null location.
	 */
	View mSelf;
	
	private View mRootView;
	
	private View mPanelWidgetForecastShort;
	
	private ElementWidgetForecastHour mElemHour0 = new ElementWidgetForecastHour();
	private ElementWidgetForecastHour mElemHour1 = new ElementWidgetForecastHour();
	private ElementWidgetForecastHour mElemHour2 = new ElementWidgetForecastHour();
	private ElementWidgetForecastHour mElemHour3 = new ElementWidgetForecastHour();
	private ElementWidgetForecastHour mElemHour4 = new ElementWidgetForecastHour();
	private ElementWidgetForecastHour mElemHour5 = new ElementWidgetForecastHour();
	private ElementWidgetForecastHour mElemHour6 = new ElementWidgetForecastHour();
	private ElementWidgetForecastHour mElemHour7 = new ElementWidgetForecastHour();
	
	private UserSettings mUserSettings;
	
	/**
	 * Hour slots 0–7, filled in the constructor; the display loop runs over this map's size.
	 */
	private SparseArray<ElementWidgetForecastHour> mHourMap = new SparseArray<ElementWidgetForecastHour>(8);
	private SparseArray<ElementWidgetForecastDay> mDayMap = new SparseArray<ElementWidgetForecastDay>(4);

	/**
	 * Display width at the last sizing pass, used to detect a rotation or resize.
	 */
	private int mPreviousWidth;
	
	public PanelLayoutWidgetForecastFull(Context ctx) {
		super(ctx);
		mHourMap.put(0, mElemHour0);
		mHourMap.put(1, mElemHour1);
		mHourMap.put(2, mElemHour2);
		mHourMap.put(3, mElemHour3);
		mHourMap.put(4, mElemHour4);
		mHourMap.put(5, mElemHour5);
		mHourMap.put(6, mElemHour6);
		mHourMap.put(7, mElemHour7);
		
		
		mUserSettings = UserSettings.getInstance();
	}
	
	/**
	 * Uses mRootView and mPanelWidgetForecastShort, so it must run after initLayout has bound
	 * them.
	 */
	public void initDimensions() {
		WindowManager wm = (WindowManager)WeatherApplication.single().getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		
		RC r = RC.single();
		Resources rs = mContext.getResources();
		ViewConfigurator vc = new ViewConfigurator(rs, r);
		
		float scaleFactor = 1.0f;
		DeviceConfig cfg = WeatherApplication.getConfig();
		// S41 screens in portrait are shrunk to 0.85; other configurations keep 1.0. The same
		// factor goes to the configurator and to each hour element.
		if(cfg.getResolution() == DeviceConfig.ScreenResolution.S41 &&
				cfg.getCurentOrientation() == DeviceConfig.Orientation.PORTRAIT) {
			scaleFactor = 0.85f;
		}
		vc.setScaleFactor(scaleFactor);
		
		ViewConfigurator.CView view = vc.view(mRootView);
		view.setDimenRc(1870, 1860);
		view.setBackgroundResourceRc(1300);
		
		view.reuse(mPanelWidgetForecastShort);
		view.setDimenRc(Integer.MIN_VALUE, 1830);  
		mPanelWidgetForecastShort.setPadding(r.getDimensionPx(rs, 1840), r.getDimensionPx(rs, 1850), 0, 0);
		
		// Fixed at 8, matching the entries put into mHourMap in the constructor.
		for(int i = 0; i < 8; i++) {
			mHourMap.get(i).initDimensions(scaleFactor);
		}
		
		// Stored last so that a width change detected later triggers a fresh sizing pass.
		mPreviousWidth = display.getWidth();
	}
	
	@Override
	public void initLayout(View gparent) {
		mSelf = gparent.findViewById(R.id.ltWidgetBottomPanelFrame);
		mRootView = gparent.findViewById(R.id.ltRoot);
		mPanelWidgetForecastShort = gparent.findViewById(R.id.ltPanelWidgetForecastShort);
		
		mElemHour0.initLayout(mSelf, R.id.ltElemWidgetHourForecast0);
		mElemHour1.initLayout(mSelf, R.id.ltElemWidgetHourForecast1);
		mElemHour2.initLayout(mSelf, R.id.ltElemWidgetHourForecast2);
		mElemHour3.initLayout(mSelf, R.id.ltElemWidgetHourForecast3);
		mElemHour4.initLayout(mSelf, R.id.ltElemWidgetHourForecast4);
		mElemHour5.initLayout(mSelf, R.id.ltElemWidgetHourForecast5);
		mElemHour6.initLayout(mSelf, R.id.ltElemWidgetHourForecast6);
		mElemHour7.initLayout(mSelf, R.id.ltElemWidgetHourForecast7);
		
		// Sizing runs only after all views and hour elements are bound, because initDimensions
		// reaches into them.
		initDimensions();
		mSelf.setVisibility(View.INVISIBLE);
	}
	
	public void displayWeatherData(LocationData location) {
		WindowManager wm = (WindowManager)WeatherApplication.single().getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		
		// A changed width, for example after rotation, re-sizes the layout before new data is
		// drawn.
		if(display.getWidth() != mPreviousWidth) {
			initDimensions();
		}
		
		// With no location, the resize still happens but the frame keeps its current visibility
		// and contents.
		if(location == null) return;
		
		mSelf.setVisibility(View.VISIBLE);
		
		MeasureUnit mTempUnit = MeasureUnit.getUnitById(mUserSettings.getTemperatureUnit().getUnitId());
		boolean is24 = mUserSettings.isTimeFormat24();
		boolean isDeviceTime = mUserSettings.isLocaltime();
		ArrayList<WeatherDataStamp> hforecast = location.getHourForecast();
		
		long thisHourDevice = 0;
		long thisHourLocation = 0;
		long now;
		long utcNow = TimeManager.currentTimeMillisCorrectedUTC();
		long gmtDiffLocation = location.getGmtOffset();
		long gmtDiffDevice = TimeZone.getDefault().getOffset(System.currentTimeMillis()); 
		
		now = utcNow + gmtDiffDevice;
		// Rounds down to a whole HOUR: with HOUR 3,000 and now 7,500, this yields 6,000. The next
		// step repeats this with the location offset.
		thisHourDevice = now - ((now) % TimeSettings.HOUR);
		
		now = utcNow + gmtDiffLocation;
		thisHourLocation = now - ((now) % TimeSettings.HOUR);
		
		ElementWidgetForecastHour whour;
		for(int i = 0; i < mHourMap.size(); i++) {
			whour = mHourMap.get(i);
			// Hour entries are matched to slots by index; slots beyond the hourly forecast length
			// are hidden.
			if (i < hforecast.size()) {
				whour.makeVisible();
				whour.displayWeatherData(mTempUnit, is24, isDeviceTime, hforecast.get(i), location, thisHourDevice, thisHourLocation);
			}
			else {
				whour.makeInvisible();
			}
		}
		
		ArrayList<WeatherDataStamp> dforecast = location.getDayForecast();
		ElementWidgetForecastDay wday;
		for(int i = 0; i < mDayMap.size(); i++) {
			wday = mDayMap.get(i);
			if (i < dforecast.size()) {
				wday.makeVisible();
				wday.displayWeatherData(mTempUnit, dforecast.get(i));
			}
			else {
				wday.makeInvisible();
			}
		}
	}
	
	


	@Override
	public void onLocaleChanged() {
		
	}

}
