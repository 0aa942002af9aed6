/*
 * Splits hourly forecast items into pages of up to eight fixed-width elements across two prebuilt
 * PanelLayoutTextForecastShort panels, and passes the location to each panel along with its slice.
 * setAdapterWidth derives the per-page count and the leftover pixels, and initLayouts hands both
 * to the two panels. setData fills the lists, shows each used page and refreshes the pager. Pages
 * beyond getCount keep whatever they last showed but are never exposed.
 */
package com.brivirel.weatherlive.layout.support;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.brivirel.weatherlive.config.RC;
import com.brivirel.weatherlive.data.weather.LocationData;
import com.brivirel.weatherlive.data.weather.WeatherDataStamp;
import com.brivirel.weatherlive.layout.PanelLayoutTextForecastShort;

import java.util.ArrayList;

public class ForecastHourTextAdapter extends PagerAdapter implements ILayoutPagerHourAdapter {
	 

	private ArrayList<PanelLayoutTextForecastShort> mPages = new ArrayList<PanelLayoutTextForecastShort>();
	private ArrayList<ArrayList<WeatherDataStamp>> mDataPages = new ArrayList<ArrayList<WeatherDataStamp>>();

	private static final String TAG = ForecastHourTextAdapter.class.getSimpleName();
	
	
	private int mElemsOnPageMax;
	private int mPagesCount;
	private int mBaseElementWidth;
	private int mAdapterWidth;
	private int mElemExtraSpace;
	
	
	public ForecastHourTextAdapter(Context ctx, int adapterWidth) {
		for (int i = 0; i < 2; i++) {
			PanelLayoutTextForecastShort page = new PanelLayoutTextForecastShort(ctx);
			mPages.add(page);
			
			ArrayList<WeatherDataStamp> datapage = new ArrayList<WeatherDataStamp>();
			mDataPages.add(datapage);
		}
		// Pixel width of one hour element, from RC, used as the divisor for the per-page count.
		mBaseElementWidth = RC.single().getDimensionPx(ctx.getResources(), 310);
		setAdapterWidth(adapterWidth);
	}

	
	public void setAdapterWidth(int w) {
		mAdapterWidth = w;
		// setData divides by this count, so the width must hold at least one element. The extra
		// space is whatever remains after the whole elements.
		mElemsOnPageMax = Math.min((int) (mAdapterWidth / mBaseElementWidth), 8);
		mElemExtraSpace = mAdapterWidth - mElemsOnPageMax * mBaseElementWidth;
	}

	
	@Override
	public void initLayouts() {
		for (PanelLayoutTextForecastShort lt : mPages) {
			lt.initLayout(mElemsOnPageMax, mElemExtraSpace);
		}
	}

	@Override
	public void setData(ArrayList<WeatherDataStamp> datalist, LocationData location) {
		for (int i = 0; i < mDataPages.size(); i++) {
			mDataPages.get(i).clear();
		}
		// The page count is the ceiling of size over the per-page count. With only two page lists,
		// the data must fit two pages.
		mPagesCount = (int) (datalist.size() / mElemsOnPageMax);

		int lastPageReminder = datalist.size() % mElemsOnPageMax;
		int lastPageFreeSpots = mElemsOnPageMax - lastPageReminder;
		// Unlike the day adapter, lastPageFreeSpots stays equal to the page size when the items
		// fill the pages exactly, so the backfill only runs when the last page is partial.
		if (lastPageReminder > 0) {
			++mPagesCount;
		}

		for (int i = 0; i < datalist.size(); i++) {
			int currentDataPage = (int) (i / mElemsOnPageMax);
			mDataPages.get(currentDataPage).add(datalist.get(i));

			if (lastPageReminder != 0) {
				// With 5 per page and 7 items there are 3 free spots, so indices 2 to 4 are also
				// copied to page 1, which then shows indices 2 to 6 as a full page. With 3 items
				// the single page has no page before it to copy from.
				if ((currentDataPage + 1 == mPagesCount - 1) &&
						(i > mElemsOnPageMax * (currentDataPage + 1) - lastPageFreeSpots - 1)) {
					mDataPages.get(currentDataPage + 1).add(datalist.get(i));
				}
			}
		}

		// Each used page gets its own slice and the same location.
		for (int i = 0 ; i < mPagesCount; i++) {
			mPages.get(i).displayWeatherData(mDataPages.get(i), location);
		}
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return mPagesCount;
	}

	public PanelLayoutTextForecastShort getObject(int position) {
		return mPages.get(position);
	}
	
	@Override
	public PanelLayoutTextForecastShort instantiateItem(View collection, int position) {
		PanelLayoutTextForecastShort lt = mPages.get(position);
		((ViewPager) collection).addView(lt.getContentView(), 0);
		lt.initDimensions();
		return lt;
	}
	
	
	@Override
	public void destroyItem(View collection, int position, Object obj) {
		final PanelLayoutTextForecastShort lt = (PanelLayoutTextForecastShort) obj;
		ViewGroup parent = (ViewGroup)lt.getContentView().getParent();
		parent.removeView(lt.getContentView());
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		final PanelLayoutTextForecastShort lt = (PanelLayoutTextForecastShort) obj;
		return view.equals(lt.getContentView());
	}
	
	/**
	 * POSITION_NONE forces every page to be rebuilt after notifyDataSetChanged, so new slices and
	 * a changed page count appear.
	 */
	@Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

	
	
	
}
