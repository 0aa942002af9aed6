/*
 * Splits forecast items into pages of as many fixed-width elements as fit the adapter width, up to
 * six, using four prebuilt PanelLayoutTextForecastLong panels. setAdapterWidth derives the
 * per-page count and the leftover pixels, and initLayouts passes both to every panel. Because the
 * panels only receive these values through initLayouts, a width change reaches them only after
 * initLayouts runs again. setData fills the page lists and shows them, and getCount exposes only
 * the filled pages.
 */
package com.brivirel.weatherlive.layout.support;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.brivirel.weatherlive.config.RC;
import com.brivirel.weatherlive.data.weather.WeatherDataStamp;
import com.brivirel.weatherlive.layout.PanelLayoutTextForecastLong;

import java.util.ArrayList;

public class ForecastDayTextAdapter extends PagerAdapter implements ILayoutPagerDayAdapter {

	private ArrayList<PanelLayoutTextForecastLong> mPages = new ArrayList<PanelLayoutTextForecastLong>();
	private ArrayList<ArrayList<WeatherDataStamp>> mDataPages = new ArrayList<ArrayList<WeatherDataStamp>>();
	
	private int mElemsOnPageMax;
	private int mPagesCount;
	private int mBaseElementWidth;
	private int mAdapterWidth;
	private int mElemExtraSpace;
	
	
	
	public ForecastDayTextAdapter(Context ctx, int adapterWidth) {
		for (int i = 0; i < 4; i++) {
			PanelLayoutTextForecastLong page = new PanelLayoutTextForecastLong(ctx);
			mPages.add(page);
			
			ArrayList<WeatherDataStamp> datapage = new ArrayList<WeatherDataStamp>();
			mDataPages.add(datapage);
		}
		// Pixel width of one element, from RC. The per-page count is the adapter width divided by
		// it.
		mBaseElementWidth = RC.single().getDimensionPx(ctx.getResources(), 260);
		setAdapterWidth(adapterWidth);
	}

	
	public void setAdapterWidth(int w) {
		mAdapterWidth = w;
		// With elements 250 px wide, a width of 1100 px gives 4 per page and 100 px extra space.
		// setData divides by this count, so the width must hold at least one element.
		mElemsOnPageMax = Math.min((int) (mAdapterWidth / mBaseElementWidth), 6);
		mElemExtraSpace = mAdapterWidth - mElemsOnPageMax * mBaseElementWidth;
	}
	
	@Override
	public void initLayouts() {
		for (PanelLayoutTextForecastLong lt : mPages) {
			lt.initLayout(mElemsOnPageMax, mElemExtraSpace);
		}
	}

	
	@Override
	public void setData(ArrayList<WeatherDataStamp> datalist) {
		for (ArrayList<WeatherDataStamp> data : mDataPages) {
			data.clear();
		}
		// The page count is the ceiling of size divided by the per-page count. Only four page
		// lists exist, so the data must fit four pages, and an empty list leaves zero pages.
		mPagesCount = (int) (datalist.size() / mElemsOnPageMax);
		
		int lastPageReminder = datalist.size() % mElemsOnPageMax;
		int lastPageFreeSpots = mElemsOnPageMax - lastPageReminder;
		if (lastPageReminder > 0) {
			++mPagesCount;
		} else {
			// When the items fill the pages exactly, zero free spots switches off the backfill
			// below.
			lastPageFreeSpots = 0;
		}
		
		for (int i = 0; i < datalist.size(); i++) {
			int currentDataPage = (int) (i / mElemsOnPageMax);
			mDataPages.get(currentDataPage).add(datalist.get(i));
			
			if (lastPageFreeSpots != 0) {
				// A partial last page is topped up with the tail of the page before it. With 4 per
				// page and 6 items there are 2 free spots, so indices 2 and 3 also go to page 1,
				// which then shows indices 2 to 5. A single partial page copies nothing because no
				// page precedes it.
				if ((currentDataPage + 1 == mPagesCount - 1) && 
						(i > mElemsOnPageMax * (currentDataPage + 1) - lastPageFreeSpots - 1)) {
					mDataPages.get(currentDataPage + 1).add(datalist.get(i));
				}
			}
		}
		
		for (int i = 0 ; i < mPagesCount; i++) {
			mPages.get(i).displayWeatherData(mDataPages.get(i));
		}
		notifyDataSetChanged();
	}	
	
	@Override
	public int getCount() {
		return mPagesCount;
	}

	public PanelLayoutTextForecastLong getObject(int position) {
		return mPages.get(position);
	}
	
	@Override
	public PanelLayoutTextForecastLong instantiateItem(View collection, int position) {
		PanelLayoutTextForecastLong lt = mPages.get(position);
		((ViewPager) collection).addView(lt.getContentView(), 0);
		lt.initDimensions();
		return lt;
	}
	
	@Override
	public void destroyItem(View collection, int position, Object obj) {
		final PanelLayoutTextForecastLong lt = (PanelLayoutTextForecastLong) obj;
		ViewGroup parent = (ViewGroup)lt.getContentView().getParent();
		parent.removeView(lt.getContentView());
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		final PanelLayoutTextForecastLong lt = (PanelLayoutTextForecastLong) obj;
		return view.equals(lt.getContentView());
	}
	
	@Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

}
