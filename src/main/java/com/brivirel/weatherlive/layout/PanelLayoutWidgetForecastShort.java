/*
 * Drives an eight-slot hourly forecast strip that lives inside a parent view, using PanelLayout
 * for the context. initLayout looks the panel up by id in the parent, binds the eight
 * ElementWidgetForecastHour slots and hides the panel; it must run first, because the other
 * methods use mSelf. initDimensions sizes the panel, its padding and background, and then each
 * slot, and it records the display width. displayWeatherData resizes when that width has changed,
 * works out the current hour both in device time and at the location, and passes both to each
 * visible slot with the user's unit and time-format settings.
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

public class PanelLayoutWidgetForecastShort extends PanelLayout
{
	private View mSelf;
	
	/**
	 * Keys 0 to 7 with no gaps; both loops index this map directly.
	 */
	private SparseArray<ElementWidgetForecastHour> mElemMap = new SparseArray<ElementWidgetForecastHour>(8);
	private ElementWidgetForecastHour mElemHour0 = new ElementWidgetForecastHour();
	private ElementWidgetForecastHour mElemHour1 = new ElementWidgetForecastHour();
	private ElementWidgetForecastHour mElemHour2 = new ElementWidgetForecastHour();
	private ElementWidgetForecastHour mElemHour3 = new ElementWidgetForecastHour();
	private ElementWidgetForecastHour mElemHour4 = new ElementWidgetForecastHour();
	private ElementWidgetForecastHour mElemHour5 = new ElementWidgetForecastHour();
	private ElementWidgetForecastHour mElemHour6 = new ElementWidgetForecastHour();
	private ElementWidgetForecastHour mElemHour7 = new ElementWidgetForecastHour();
	
	/**
	 * Width at the last sizing; its initial 0 makes the first displayWeatherData call size the
	 * panel.
	 */
	private int mPreviousWidth;
	private UserSettings mUserSettings;
	
	public PanelLayoutWidgetForecastShort(Context ctx)
	{
		super(ctx);
		mElemMap.put(0, mElemHour0);
		mElemMap.put(1, mElemHour1);
		mElemMap.put(2, mElemHour2);
		mElemMap.put(3, mElemHour3);
		mElemMap.put(4, mElemHour4);
		mElemMap.put(5, mElemHour5);
		mElemMap.put(6, mElemHour6);
		mElemMap.put(7, mElemHour7);
		mUserSettings = UserSettings.getInstance();		
	}
	
	@Override
	public void initLayout(View parent)
	{
		mSelf = parent.findViewById(R.id.ltPanelWidgetForecastShort);
		mElemHour0.initLayout(mSelf, R.id.ltElemWidgetHourForecast0);
		mElemHour1.initLayout(mSelf, R.id.ltElemWidgetHourForecast1);
		mElemHour2.initLayout(mSelf, R.id.ltElemWidgetHourForecast2);
		mElemHour3.initLayout(mSelf, R.id.ltElemWidgetHourForecast3);
		mElemHour4.initLayout(mSelf, R.id.ltElemWidgetHourForecast4);
		mElemHour5.initLayout(mSelf, R.id.ltElemWidgetHourForecast5);
		mElemHour6.initLayout(mSelf, R.id.ltElemWidgetHourForecast6);
		mElemHour7.initLayout(mSelf, R.id.ltElemWidgetHourForecast7);
		// The panel stays hidden until displayWeatherData receives non-null location data.
		mSelf.setVisibility(View.INVISIBLE);
	}
	
	public void initDimensions()
	{
		WindowManager wm=(WindowManager) WeatherApplication.single().getSystemService(Context.WINDOW_SERVICE);
		Display display=wm.getDefaultDisplay();
		RC r = RC.single();
		Resources rs = mContext.getResources();
		ViewConfigurator vc = new ViewConfigurator(rs,r);
		float scaleFactor;
		DeviceConfig cfg = WeatherApplication.getConfig();
		// Same rule as the daily panel: S41 in portrait scales everything to 0.85, and anything
		// else uses 1.0.
		if(cfg.getResolution() == DeviceConfig.ScreenResolution.S41 && cfg.getCurentOrientation() == DeviceConfig.Orientation.PORTRAIT)
		{
		    scaleFactor = .85f;
		}
		else
		{
		    scaleFactor = 1.0f;
		}
        vc.setScaleFactor(scaleFactor);
        ViewConfigurator.CView v = vc.view(mSelf);
        v.setDimenRc(1910, 1880);
        // mContext is inherited from PanelLayout; the padding keys are scaled with the same factor
        // as the panel size.
        mSelf.setPadding(r.getScaledDimensionPx(rs,scaleFactor, 1890), r.getScaledDimensionPx(rs,scaleFactor, 1900), 0, 0);
        v.setBackgroundResourceRc(1400);
		// The fixed count of 8 matches the eight slots put into the map in the constructor, so
		// adding a slot means changing both places.
		for (int i=0;i<8;i++)
		{
			mElemMap.get(i).initDimensions(scaleFactor);
		}
		mPreviousWidth=display.getWidth();
	}
	
	public void displayWeatherData(LocationData locweather)
	{
		WindowManager wm=(WindowManager) WeatherApplication.single().getSystemService(Context.WINDOW_SERVICE);
		Display display=wm.getDefaultDisplay();
		if(display.getWidth()!=mPreviousWidth)
			initDimensions();
		// Null data leaves the panel as it was: still hidden after initLayout, or showing the
		// previous data.
		if (locweather!=null)
		{
			mSelf.setVisibility(View.VISIBLE);
			MeasureUnit tempUnit = MeasureUnit.getUnitById(mUserSettings.getTemperatureUnit().getUnitId());
			boolean is24 = mUserSettings.isTimeFormat24();
			boolean isDeviceTime = mUserSettings.isLocaltime();
			long utcNow = TimeManager.currentTimeMillisCorrectedUTC();
			// Device local time is the corrected UTC plus the default time zone's current offset,
			// so daylight saving is included.
			long deviceNow = utcNow + TimeZone.getDefault().getOffset(System.currentTimeMillis());
			// Subtracting the remainder truncates down to the start of the hour, e.g. 10:47:12
			// becomes 10:00:00.
			long thisHourDevice = deviceNow - (deviceNow % TimeSettings.HOUR); // now device, rounded to hour
			// Location time uses the location's own GMT offset instead of the device zone; both
			// hour marks go to each slot, and isDeviceTime decides which one applies.
			long locationNow = utcNow + locweather.getGmtOffset();
			long thisHourLocation = locationNow - (locationNow % TimeSettings.HOUR); // now at location, rounded to hour
			ArrayList<WeatherDataStamp> forecast = locweather.getHourForecast();
			for (int i=0; i<8;i++)
			{
				ElementWidgetForecastHour whour=mElemMap.get(i);
				// Only the first eight hourly stamps are shown; with fewer stamps, the trailing
				// slots are hidden.
				if (i<forecast.size())
				{
					whour.makeVisible();
					whour.displayWeatherData(tempUnit, is24, isDeviceTime, forecast.get(i), locweather, thisHourDevice, thisHourLocation);
				}
				else
					whour.makeInvisible();
			}
		}
	}

	/**
	 * Nothing set here depends on the locale, so there is nothing to reload.
	 */
	@Override
	public void onLocaleChanged()
	{
		
	}
}
