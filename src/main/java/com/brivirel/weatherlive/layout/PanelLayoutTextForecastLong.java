/*
 * Inflates the day-forecast panel and fills up to eight day-forecast elements, each tied to a
 * fixed child view ID in that layout. The caller builds the panel, calls initLayout with the
 * number of slots and the spare width, then initDimensions, and then displayWeatherData on each
 * refresh. getContentView hands out the inflated view so the caller can attach it. Slots with no
 * matching forecast entry are hidden instead of being left with old data.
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
import com.brivirel.weatherlive.data.weather.WeatherDataStamp;
import com.brivirel.weatherlive.unit.MeasureUnit;

import java.util.ArrayList;

public class PanelLayoutTextForecastLong {
	
	/**
	 * Maps slot index 0–7 to its element and the view ID that element binds to; the keys are fixed
	 * in the constructor.
	 */
	private SparseArray<DayForecastHolder> mElemMap = new SparseArray<DayForecastHolder>(8);
	private UserSettings mUserSettings;
	
	private View mSelf;
	
	private int mElemExtraSpace;
	private int mElemCount;
	
	private class DayForecastHolder {
		ElementTextForecastDay Element;
		int LayoutId;
		
		public DayForecastHolder(ElementTextForecastDay element, int layoutId) {
			Element = element;
			LayoutId = layoutId;
		}
	}
	
	public PanelLayoutTextForecastLong(Context ctx) {
		// Inflated with no parent, so the view only appears once the caller adds the result of
		// getContentView to its own hierarchy.
		mSelf = LayoutInflater.from(ctx).inflate(R.layout.panel_text_forecast_day, null);
		mElemMap.put(0, new DayForecastHolder(new ElementTextForecastDay(), R.id.ltElemTextDayForecast0));
		mElemMap.put(1, new DayForecastHolder(new ElementTextForecastDay(), R.id.ltElemTextDayForecast1));
		mElemMap.put(2, new DayForecastHolder(new ElementTextForecastDay(), R.id.ltElemTextDayForecast2));
		mElemMap.put(3, new DayForecastHolder(new ElementTextForecastDay(), R.id.ltElemTextDayForecast3));
		mElemMap.put(4, new DayForecastHolder(new ElementTextForecastDay(), R.id.ltElemTextDayForecast4));
		mElemMap.put(5, new DayForecastHolder(new ElementTextForecastDay(), R.id.ltElemTextDayForecast5));
		mElemMap.put(6, new DayForecastHolder(new ElementTextForecastDay(), R.id.ltElemTextDayForecast6));
		mElemMap.put(7, new DayForecastHolder(new ElementTextForecastDay(), R.id.ltElemTextDayForecast7));
		
		mUserSettings = UserSettings.getInstance();
	}
	
	public void initLayout(int elemCount, int extraspace) {
		mElemCount = elemCount;
		// Spare space is split evenly with integer division: extraspace 100 over 3 slots gives 33
		// each, and the 1 left over is dropped. An elemCount of 0 throws ArithmeticException here.
		mElemExtraSpace = extraspace / mElemCount;
		
		DayForecastHolder holder;
		for (int i = 0; i < elemCount; i++) {
			holder = mElemMap.get(i);
			// Indices above 7 have no holder and are skipped.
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
		
		
		view.setDimenRc(1070, 1050);
		// Only top padding is set; the other three sides are reset to 0.
		mSelf.setPadding(0, r.getDimensionPx(rs, 1060), 0, 0);
	}
	
	public void displayWeatherData(ArrayList<WeatherDataStamp> forecast) {
		// The unit is looked up on every call, so a temperature-unit change in settings shows on
		// the next refresh.
		MeasureUnit mTempUnit = MeasureUnit.getUnitById(mUserSettings.getTemperatureUnit().getUnitId());
		
		for (int i = 0; i < mElemCount; i++) {
			ElementTextForecastDay wday = mElemMap.get(i).Element;
			// A forecast shorter than the slot count hides the rest: 5 slots and 3 days fill slots
			// 0–2 and hide slots 3 and 4.
			if(i < forecast.size()) {
				wday.makeVisible();
				wday.displayWeatherData(mTempUnit, forecast.get(i));
			} else {
				wday.makeInvisible();
			}
		}
	}

	public View getContentView() {
		return mSelf;
	}
	
}
