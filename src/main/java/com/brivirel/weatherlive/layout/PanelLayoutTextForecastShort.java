/*
 * Inflates the hourly-forecast panel and fills up to eight hour elements bound to fixed view IDs.
 * Calls must come in this order: initLayout (sets slot count and binds views), then initDimensions
 * (sizes the panel and each slot), then displayWeatherData on each refresh. Each refresh works out
 * the start of the current hour twice, once in device time and once in the forecast location's
 * time. Both values go to every element together with the user's clock settings, so each element
 * can label its hour either way.
 */
package com.brivirel.weatherlive.layout;

import android.content.Context;
import android.content.res.Resources;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.WeatherApplication;
import com.brivirel.weatherlive.config.RC;
import com.brivirel.weatherlive.config.ViewConfigurator;
import com.brivirel.weatherlive.data.weather.LocationData;
import com.brivirel.weatherlive.data.weather.WeatherDataStamp;
import com.brivirel.weatherlive.time.TimeManager;
import com.brivirel.weatherlive.time.TimeSettings;
import com.brivirel.weatherlive.unit.MeasureUnit;

import java.util.ArrayList;
import java.util.TimeZone;

public class PanelLayoutTextForecastShort  {
	
	private class HourForecastHolder {
		ElementTextForecastHour Element;
		int LayoutId;
		
		public HourForecastHolder(ElementTextForecastHour element, int layoutId) {
			Element = element;
			LayoutId = layoutId;
		}
	}
	
	/**
	 * Slot index 0–7 mapped to an element and the view ID it binds to.
	 */
	private SparseArray<HourForecastHolder> mElemMap = new SparseArray<HourForecastHolder>(8);
	private View mSelf;
	private UserSettings mUserSettings;
	
	private int mElemCount;
	private int mElemExtraSpace;
	
	
	public PanelLayoutTextForecastShort(Context ctx) {
		mElemMap.put(0, new HourForecastHolder(new ElementTextForecastHour(), R.id.ltElemTextHourForecast0));
		mElemMap.put(1, new HourForecastHolder(new ElementTextForecastHour(), R.id.ltElemTextHourForecast1));
		mElemMap.put(2, new HourForecastHolder(new ElementTextForecastHour(), R.id.ltElemTextHourForecast2));
		mElemMap.put(3, new HourForecastHolder(new ElementTextForecastHour(), R.id.ltElemTextHourForecast3));
		mElemMap.put(4, new HourForecastHolder(new ElementTextForecastHour(), R.id.ltElemTextHourForecast4));
		mElemMap.put(5, new HourForecastHolder(new ElementTextForecastHour(), R.id.ltElemTextHourForecast5));
		mElemMap.put(6, new HourForecastHolder(new ElementTextForecastHour(), R.id.ltElemTextHourForecast6));
		mElemMap.put(7, new HourForecastHolder(new ElementTextForecastHour(), R.id.ltElemTextHourForecast7));
		
		mUserSettings = UserSettings.getInstance();
		// The holders only store IDs, so inflating after them is fine; binding happens later in
		// initLayout.
		mSelf = LayoutInflater.from(ctx).inflate(R.layout.panel_text_forecast_hour, null);
	}
	
	public void initLayout(int elemCount, int extraspace) {
		mElemCount = elemCount;
		// Spare space per slot uses integer division, so 100 over 3 slots gives 33. elemCount 0
		// throws ArithmeticException.
		mElemExtraSpace = extraspace / mElemCount;
		
		HourForecastHolder holder;
		for(int i = 0; i < elemCount; i++) {
			holder = mElemMap.get(i);
			if(holder != null) {
				holder.Element.initLayout(mSelf, holder.LayoutId, mElemExtraSpace);
			}
		}
	}
	
	public void initDimensions() {
		RC r = RC.single();
		Resources rs = WeatherApplication.single().getResources();
		ViewConfigurator vc = new ViewConfigurator(rs, r);
		ViewConfigurator.CView view = vc.view(mSelf);
		view.setDimenRc(1100, 1080);
		mSelf.setPadding(0, r.getDimensionPx(rs, 1090), 0, 0);
		
		// Loops over mElemCount, which only initLayout sets, so this must run after initLayout.
		for (int i = 0; i < mElemCount; i++) {
			mElemMap.get(i).Element.initDimensions();
		}
	}
	
	public void displayWeatherData(ArrayList<WeatherDataStamp> forecast, LocationData location) {
		MeasureUnit mTempUnit = MeasureUnit.getUnitById(mUserSettings.getTemperatureUnit().getUnitId());
		boolean is24 = mUserSettings.isTimeFormat24();
		// Passed to every element along with both hour starts below; the element uses it to pick
		// device or location time.
		boolean isDeviceTime = mUserSettings.isLocaltime();
		
		long thisHourDevice = 0;
		long thisHourLocation = 0;
		long now;
		long utcNow = TimeManager.currentTimeMillisCorrectedUTC();
		long gmtDiffLocation = location.getGmtOffset();
		// The device offset is taken for the current instant, so any daylight-saving shift in
		// effect now is included.
		long gmtDiffDevice = TimeZone.getDefault().getOffset(System.currentTimeMillis()); 
		
		now = utcNow + gmtDiffDevice;
		// Subtracting the remainder rounds down to a whole HOUR multiple: with HOUR 3,000 and now
		// 7,500, the remainder is 1,500 and the result is 6,000.
		thisHourDevice = now - ((now) % TimeSettings.HOUR);
		
		now = utcNow + gmtDiffLocation;
		// Same rounding, using the location's GMT offset instead of the device's.
		thisHourLocation = now - ((now) % TimeSettings.HOUR);
		
		for(int i = 0; i < mElemCount; i++) {
			HourForecastHolder whour = mElemMap.get(i);
			if(whour != null) {
				// Entries are matched to slots by index; slots past the end of the forecast are
				// hidden.
				if (i < forecast.size()) {
					whour.Element.displayWeatherData(mTempUnit, is24, isDeviceTime, forecast.get(i), location, thisHourDevice, thisHourLocation);
					whour.Element.makeVisible();
				}
				else {
					whour.Element.makeInvisible();
				}
			}
		}
	}

	public View getContentView() {
		return mSelf;
	}
	
	
	
}
