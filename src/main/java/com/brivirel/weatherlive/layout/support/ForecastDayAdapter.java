/*
 * Pages day-forecast data across two prebuilt PanelLayoutWidgetForecastLong panels for a
 * ViewPager. The constructor creates both panels and initLayouts must then run on them. setData
 * splits the list into a first-four slice and a trailing slice, hands each slice to its panel and
 * sets the page count. instantiateItem and destroyItem only attach and detach each panel's
 * existing content view, so the panels and their data outlive the pager's own page handling.
 */
package com.brivirel.weatherlive.layout.support;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.brivirel.weatherlive.data.weather.WeatherDataStamp;
import com.brivirel.weatherlive.layout.PanelLayoutWidgetForecastLong;

import java.util.ArrayList;

public class ForecastDayAdapter extends PagerAdapter {

	private ArrayList<PanelLayoutWidgetForecastLong> mPages = new ArrayList<PanelLayoutWidgetForecastLong>();
	
	ArrayList<WeatherDataStamp> mDataPage1 = new ArrayList<WeatherDataStamp>();
	ArrayList<WeatherDataStamp> mDataPage2 = new ArrayList<WeatherDataStamp>(); 
	
	private int mRealCount = 2;
	
	public ForecastDayAdapter(Context ctx) {
		PanelLayoutWidgetForecastLong page1 = new PanelLayoutWidgetForecastLong(ctx);
		PanelLayoutWidgetForecastLong page2 = new PanelLayoutWidgetForecastLong(ctx);
		mPages.add(page1);
		mPages.add(page2);
	}

	public void initLayouts() {
			for (PanelLayoutWidgetForecastLong lt : mPages) {
				lt.initLayout();
			}
	}

	 	
	public void setData(ArrayList<WeatherDataStamp> datalist) {
		mDataPage1.clear();
		mDataPage2.clear();

		// dayMax caps the trailing slice, because page 2 takes every index above dayMax - 5. With
		// six items dayMax is 6, so page 1 gets indices 0 to 3 and page 2 gets 2 to 5, and both
		// pages show indices 2 and 3.
		int dayMax = Math.min(6, datalist.size());
		for (int i = 0; i < datalist.size(); i++) {
			if (i < 4) {
				mDataPage1.add(datalist.get(i));
			}
			// With three items dayMax is 3 and the bound is -2, so page 2 also gets all three
			// items, though the count of 1 keeps that page hidden.
			if (i > dayMax - 5)  {
				mDataPage2.add(datalist.get(i));
			}
		}
		
		// Fewer than four days fits on one page. The count goes back to 2 for a larger list, so a
		// later larger list shows both pages.
		if (datalist.size() < 4) {
			mRealCount = 1;
		} else {
			mRealCount = 2;
		}

		
		mPages.get(0).displayWeatherData(mDataPage1);
		mPages.get(1).displayWeatherData(mDataPage2);
		notifyDataSetChanged();
	}
		
	@Override
	public int getCount() {
		return mRealCount;
	}

	public PanelLayoutWidgetForecastLong getObject(int position) {
		return mPages.get(position);
	}
	
	
	@Override
	public PanelLayoutWidgetForecastLong instantiateItem(View collection, int position) {
		PanelLayoutWidgetForecastLong lt = mPages.get(position);
		((ViewPager) collection).addView(lt.getContentView(), 0);
		lt.initMargins();
		return lt;
	}
	
	
	@Override
	public void destroyItem(View collection, int position, Object obj) {
		final PanelLayoutWidgetForecastLong lt = (PanelLayoutWidgetForecastLong) obj;
		ViewGroup parent = (ViewGroup)lt.getContentView().getParent();
		parent.removeView(lt.getContentView());
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		final PanelLayoutWidgetForecastLong lt = (PanelLayoutWidgetForecastLong) obj;
		return view.equals(lt.getContentView());
	}
	
	/**
	 * POSITION_NONE makes notifyDataSetChanged drop and re-instantiate every page, which re-adds
	 * each panel's content view with its new data.
	 */
	@Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
	
}
