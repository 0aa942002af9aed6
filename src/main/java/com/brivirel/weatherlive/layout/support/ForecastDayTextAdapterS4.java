/*
 * Pages a list of daily forecasts across two fixed text panels in a ViewPager: setData splits the
 * list into the first four and the last four days and reports one or two pages. Both panels are
 * built once in the constructor and reused. instantiateItem attaches a panel's view, and
 * destroyItem detaches it from whatever parent holds it.
 */
package com.brivirel.weatherlive.layout.support;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.brivirel.weatherlive.activity.ActivityMain;
import com.brivirel.weatherlive.data.DayWeatherData;
import com.brivirel.weatherlive.layout.PanelLayoutTextForecastLong;

import java.util.ArrayList;

public class ForecastDayTextAdapterS4 extends PagerAdapter implements ILayoutPagerDayAdapter{

	private int mRealCount;
	
	private ArrayList<PanelLayoutTextForecastLong> mPages = new ArrayList<PanelLayoutTextForecastLong>();
	
	ArrayList<DayWeatherData> mDataPage1 = new ArrayList<DayWeatherData>();
	ArrayList<DayWeatherData> mDataPage2 = new ArrayList<DayWeatherData>();
	
	public ForecastDayTextAdapterS4(ActivityMain ctx) {
		super();
		mPages.add(new PanelLayoutTextForecastLong(ctx));
		mPages.add(new PanelLayoutTextForecastLong(ctx));
	}
	
	@Override
	public void initLayouts()
	{
		for(PanelLayoutTextForecastLong lt:mPages)
			lt.initLayout();
	}
	
	@Override
	public void setData(ArrayList<DayWeatherData> datalist) {

		// Both lists are cleared before refilling, because setData may be called again with new
		// data.
		mDataPage1.clear();
		mDataPage2.clear();
		
		// Page 1 takes indices below 4 and page 2 takes indices above size-5, which are the last
		// four; the two overlap when the size is 5 to 7. With 7 items, page 1 gets 0..3 and page 2
		// gets 3..6. With 3 items both pages get all three, but only one page is counted.
		for(int i=0;i<datalist.size();i++)
		{
			if(i<4)
				mDataPage1.add(datalist.get(i));
			if(i>datalist.size()-5)
				mDataPage2.add(datalist.get(i));
		}
		
		// Fewer than 5 items gives one page, 5 or more two pages.
		if(datalist.size() < 5)
			mRealCount = 1;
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


	public PanelLayoutTextForecastLong getObject(int position)
	{
		return (PanelLayoutTextForecastLong)mPages.get(position);
	}
	
	@Override
	public PanelLayoutTextForecastLong instantiateItem(View collection, int position) {
		PanelLayoutTextForecastLong lt = (PanelLayoutTextForecastLong)mPages.get(position);
		ViewPager vp = (ViewPager) collection;
		// The view is inserted at child index 0, and the panel itself is returned as the page key
		// that isViewFromObject matches against.
		vp.addView(lt.getContentView(),0);
		lt.initDimensions();
		return (lt);
	}


	@Override
	public void destroyItem(View collection, int position, Object obj) {
		PanelLayoutTextForecastLong lt = (PanelLayoutTextForecastLong) obj;
		ViewGroup vy = (ViewGroup) lt.getContentView().getParent();
		vy.removeView(lt.getContentView());
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {

		return view.equals(((PanelLayoutTextForecastLong) obj).getContentView());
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
