/*
 * Pages a list of hourly forecasts across two fixed text panels in a ViewPager: setData fills one
 * panel with the first six hours and the other with the last six, then reports one or two pages.
 * Both panels are built once in the constructor and reused. instantiateItem attaches a panel's
 * view, and destroyItem detaches it from whatever parent holds it.
 */
package com.brivirel.weatherlive.layout.support;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.brivirel.weatherlive.activity.ActivityMain;
import com.brivirel.weatherlive.data.HourWeatherData;
import com.brivirel.weatherlive.layout.PanelLayoutTextForecastShort;

import java.util.ArrayList;

public class ForecastHourTextAdapterS4 extends PagerAdapter implements ILayoutPagerHourAdapter{

	private int mRealCount;
	
	private ArrayList<PanelLayoutTextForecastShort> mPages = new ArrayList<PanelLayoutTextForecastShort>();
	
	ArrayList<HourWeatherData> mDataPage1 = new ArrayList<HourWeatherData>();
	ArrayList<HourWeatherData> mDataPage2 = new ArrayList<HourWeatherData>();
	
	public ForecastHourTextAdapterS4(ActivityMain ctx) {
		super();
		mPages.add(new PanelLayoutTextForecastShort(ctx));
		mPages.add(new PanelLayoutTextForecastShort(ctx));
	}
	
	@Override
	public void initLayouts()
	{
		for(PanelLayoutTextForecastShort lt:mPages)
			lt.initLayout();
	}
	
	@Override
	public void setData(ArrayList<HourWeatherData> datalist) {

		// Both lists are cleared before refilling, because setData may be called again with new
		// data.
		mDataPage1.clear();
		mDataPage2.clear();
		
		// Page 1 takes indices below 6 and page 2 takes indices above size-7, which are the last
		// six. With 10 items, page 1 gets 0..5 and page 2 gets 4..9, sharing 4 and 5. With 13
		// items, page 2 gets 7..12, so index 6 appears on neither page. With 4 items both pages
		// get all four, but one page is counted.
		for(int i=0;i<datalist.size();i++)
		{
			if(i<6)
				mDataPage1.add(datalist.get(i));
			if(i>datalist.size()-7)
				mDataPage2.add(datalist.get(i));
		}
		
		
		// Fewer than 6 items gives one page, 6 to 12 two pages, and more than 12 also gives two
		// pages.
		if(datalist.size() < 6)
			mRealCount = 1;
		else if(datalist.size() <= 12)
			mRealCount = 2;
		else
			mRealCount = 2;		
		
	
		mPages.get(0).displayWeatherData(mDataPage1);
		mPages.get(1).displayWeatherData(mDataPage2);
		
		this.notifyDataSetChanged();
	}



	@Override
	public int getCount() {
		return mRealCount;
	}


	public PanelLayoutTextForecastShort getObject(int position)
	{
		return (PanelLayoutTextForecastShort)mPages.get(position);
	}
	
	@Override
	public PanelLayoutTextForecastShort instantiateItem(View collection, int position) {
		PanelLayoutTextForecastShort lt = (PanelLayoutTextForecastShort)mPages.get(position);
		ViewPager vp = (ViewPager) collection;
		// The view is inserted at child index 0, and the panel itself is returned as the page key
		// that isViewFromObject matches against.
		vp.addView(lt.getContentView(),0);
		lt.initDimensions();
		return (lt);
	}


	@Override
	public void destroyItem(View collection, int position, Object obj) {
		PanelLayoutTextForecastShort lt = (PanelLayoutTextForecastShort) obj;
		ViewGroup vy = (ViewGroup) lt.getContentView().getParent();
		vy.removeView(lt.getContentView());
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {

		return view.equals(((PanelLayoutTextForecastShort) obj).getContentView());
	}
	
	/**
	 * POSITION_NONE makes the pager drop and rebuild every page after notifyDataSetChanged, so the
	 * new data and the new page count take effect.
	 */
	@Override
	public int getItemPosition(Object object) {
	    return POSITION_NONE;
	}

}
