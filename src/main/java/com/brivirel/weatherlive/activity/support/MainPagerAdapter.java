/*
 * Pager adapter over four page layouts that all share one layout type. populateAdapter builds the
 * four pages with instantiateLayoutForType, initialises each and notifies the pager.
 * instantiateItem and destroyItem then attach and detach each page's content view, and
 * isViewFromObject matches pages by that view. populateAdapter clears the list without calling
 * cleanupLayout, so old pages must be released through cleanupAdapter before it runs.
 */
package com.brivirel.weatherlive.activity.support;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.brivirel.view.InfiniteViewPager;
import com.brivirel.weatherlive.fragment.WeatherPagerFragment;
import com.brivirel.weatherlive.layout.LayoutType;
import com.brivirel.weatherlive.layout.ScreenLayout;
import com.brivirel.weatherlive.layout.ScreenLayoutText;
import com.brivirel.weatherlive.layout.ScreenLayoutWidgetCurrentState;
import com.brivirel.weatherlive.layout.ScreenLayoutWidgetFullInfo;
import com.brivirel.weatherlive.layout.ScreenLayoutWidgetLongTerm;
import com.brivirel.weatherlive.layout.ScreenLayoutWidgetShortTerm;
import com.brivirel.weatherlive.layout.support.IWarningClickListener;

import java.util.ArrayList;

public class MainPagerAdapter extends PagerAdapter {
	private final static String TAG = MainPagerAdapter.class.getSimpleName();

	private ArrayList<ScreenLayout> mPages = new ArrayList<ScreenLayout>();
	private LayoutType mType;
	private WeatherPagerFragment mFragment;
	private View.OnClickListener mOnClockCkickListener;
	private IWarningClickListener mOnWarningClickListener;
	
	public MainPagerAdapter(WeatherPagerFragment fragment, View.OnClickListener onClockClickListener, IWarningClickListener onWarningClickListener) {
		mFragment = fragment;
		mOnClockCkickListener = onClockClickListener;
		mOnWarningClickListener = onWarningClickListener;
	}

	public void populateAdapter(LayoutType type) {
		mPages.clear();

		// Always four instances of the same type, each with its own content view.
		for (int i=0; i<4; i++)
			mPages.add(instantiateLayoutForType(type));

		for (ScreenLayout sl: mPages)
			sl.initLayout();
		// Because getItemPosition returns POSITION_NONE, this notify makes the pager drop every
		// current page and request the new ones.
		notifyDataSetChanged();

		// mType is assigned after the notify, so getType still returns the previous type during
		// any callbacks the notify triggers.
		mType = type;
	}

	public void cleanupAdapter() {
		for (ScreenLayout sl: mPages)
			sl.cleanupLayout();
	}

	public ScreenLayout instantiateLayoutForType(LayoutType type) {
		if (type == LayoutType.WIDGET_CURRENT_STATE)
			return new ScreenLayoutWidgetCurrentState(mFragment, mOnClockCkickListener, mOnWarningClickListener);
		else if (type == LayoutType.WIDGET_FORECAST_DAY)
			return new ScreenLayoutWidgetLongTerm(mFragment, mOnClockCkickListener, mOnWarningClickListener);
		else if (type == LayoutType.WIDGET_FORECAST_HOUR)
			return new ScreenLayoutWidgetShortTerm(mFragment, mOnClockCkickListener, mOnWarningClickListener);
		else if (type == LayoutType.WIDGET_FULL_INFO)
			return new ScreenLayoutWidgetFullInfo(mFragment, mOnClockCkickListener, mOnWarningClickListener);
		else if (type == LayoutType.TEXT_ONLY)
			return new ScreenLayoutText(mFragment, mOnClockCkickListener, mOnWarningClickListener);
		// A type matching no branch, including null, yields null; populateAdapter would then throw
		// at initLayout.
		return null;
	}

	public LayoutType getType() {
		return mType;
	}
	
	@Override
	public int getCount() {
		return mPages.size();
	}

	public ScreenLayout getObject(int position) {
		return mPages.get(position);
	}

	@Override
	public ScreenLayout instantiateItem(View collection, int position) {
		// The page itself is returned as the key object and its view is inserted at child index 0;
		// the cast requires the pager to be an InfiniteViewPager.
		ScreenLayout lt = mPages.get(position);
		((InfiniteViewPager)collection).addView(lt.getContentView(), 0);
		return lt;
	}

	@Override
	public void destroyItem(View collection, int position, Object obj) {
		// The view is removed from its current parent, whatever group that is, not from the given
		// collection.
		ScreenLayout lt = (ScreenLayout)obj;
		((ViewGroup)lt.getContentView().getParent()).removeView(lt.getContentView());
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		return view.equals(((ScreenLayout)obj).getContentView());
	}


	@Override
	public void finishUpdate(View view) {
		
	}

	@Override
	public void startUpdate(View view) {
		
	}
	
	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {
		
	}

	@Override
	public Parcelable saveState() {
		// Nothing is saved, and restoreState ignores its input, so pages are rebuilt by
		// populateAdapter rather than restored.
		return null;
	}
	
	@Override
	public int getItemPosition(Object object) {
        return POSITION_NONE;
	}
}
