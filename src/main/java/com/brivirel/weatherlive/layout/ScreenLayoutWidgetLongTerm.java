/*
 * Shows the main widget panel above a paged day forecast. The constructor creates the panel and a
 * ForecastDayAdapter and inflates layout_widget_long_term. initLayout finds the ViewPager and
 * CirclePageIndicator, connects adapter, pager and indicator, and then calls initDimensions, which
 * needs both views. displayWeatherData feeds the day forecast to the adapter and reruns
 * initDimensions when the display width changes. The page listener saves the selected page per
 * location in LocationPagerHolder, and landscape hides the bottom frame, pager and indicator.
 */
package com.brivirel.weatherlive.layout;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.WeatherApplication;
import com.brivirel.weatherlive.config.DeviceConfig;
import com.brivirel.weatherlive.config.DeviceConfig.Orientation;
import com.brivirel.weatherlive.config.DeviceConfig.ScreenResolution;
import com.brivirel.weatherlive.config.RC;
import com.brivirel.weatherlive.config.ViewConfigurator;
import com.brivirel.weatherlive.config.ViewConfigurator.CView;
import com.brivirel.weatherlive.data.weather.LocationData;
import com.brivirel.weatherlive.data.weather.WeatherDataStamp;
import com.brivirel.weatherlive.data.weather.xml.LocationWeatherData;
import com.brivirel.weatherlive.fragment.WeatherPagerFragment;
import com.brivirel.weatherlive.layout.support.ForecastDayAdapter;
import com.brivirel.weatherlive.layout.support.IWarningClickListener;
import com.brivirel.weatherlive.layout.support.LocationPagerHolder;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

public class ScreenLayoutWidgetLongTerm extends ScreenLayout
{
	private ForecastDayAdapter mAdapter;
	private ViewPager mPager;
	private CirclePageIndicator mIndicator;
	private PanelLayoutWidgetMain mUpperWidget;
	private View mLayout;
	private View mBottomFrame;
	private LocationWeatherData mDisplayedWeather;
	/**
	 * Location whose pager position the page listener records; it is set from each LocationData
	 * that has weather.
	 */
	private long mLocationId;
	private int mPreviousWidth;

	public ScreenLayoutWidgetLongTerm(WeatherPagerFragment context, OnClickListener onClockClickListener, IWarningClickListener onWarningClickListener)
	{
		super(context, onClockClickListener, onWarningClickListener);
		mUpperWidget = new PanelLayoutWidgetMain(mContext, onClockClickListener, onWarningClickListener);
		mLayout = LayoutInflater.from(mContext).inflate(R.layout.layout_widget_long_term, null);
		mBottomFrame = mLayout.findViewById(R.id.ltWidgetBottomPanelFrame);
		mAdapter = new ForecastDayAdapter(mContext);
	}
	
	public void initDimensions()
	{
		WindowManager wm = (WindowManager) WeatherApplication.single().getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();

		RC rc = RC.single();
		Resources resources = mContext.getResources();
		
		ViewConfigurator vc = new ViewConfigurator(resources, rc);
		DeviceConfig config = WeatherApplication.getConfig();
		
		float rcScale = 1f;
		if (config.getResolution() == ScreenResolution.S41 && config.getCurentOrientation() == Orientation.PORTRAIT)
			rcScale = 0.85f;
		vc.setScaleFactor(rcScale);

		CView v = vc.view(mLayout, R.id.ltWidgetUpperPanelFrame);
		if (config.getResolution() == ScreenResolution.S41 && config.getCurentOrientation() == Orientation.PORTRAIT)
			v.setMarginTopPx(60);
		else if (config.getResolution() == ScreenResolution.S3 && config.getCurentOrientation() == Orientation.LANDSCAPE)
			v.setMarginTopPx(40);
		else
			v.setMarginTopRc(830);

		// The CView is moved to the pager, which gets RC sizes 870 and 840, an RC background 1200,
		// and left and right padding from RC 850 and 860, scaled by rcScale.
		v.reuse(mPager);
		v.setDimenRc(870, 840);
		v.setBackgroundResourceRc(1200);
		mPager.setPadding(rc.getScaledDimensionPx(resources, rcScale, 850), 0, rc.getScaledDimensionPx(resources, rcScale, 860), 0);
		
		// Indicator bottom margin comes from RC 790, with padding left 890, top 910, right 900,
		// bottom 0, scaled by rcScale.
		v.reuse(mIndicator);
		v.setMarginBottomRc(790);
		mIndicator.setPadding(
				rc.getScaledDimensionPx(resources, rcScale, 890), 
				rc.getScaledDimensionPx(resources, rcScale, 910),
				rc.getScaledDimensionPx(resources, rcScale, 900),
				0);
		
		mPreviousWidth = display.getWidth();
	}

	@Override
	public void initLayout()
	{
		mUpperWidget.initLayout(mLayout);
		mPager = (ViewPager) mLayout.findViewById(R.id.pgrForecastLong);
		mIndicator = (CirclePageIndicator) mLayout.findViewById(R.id.pgrIndicator);
		mPager.setAdapter(mAdapter);
		mAdapter.initLayouts();
		mIndicator.setViewPager(mPager);
		// Before any data is set, the indicator is moved to the adapter's last page;
		// displayWeatherData later resets it to page 0.
		mIndicator.setCurrentItem(mAdapter.getCount()-1);
		mIndicator.setVisibility(View.INVISIBLE);
		
		mIndicator.setOnPageChangeListener(onPagerChangeListener);
		
		// initDimensions runs only after mPager and mIndicator are found, because it pads and
		// sizes both.
		initDimensions();
		super.initLayout();
	}

	@Override
	public void cleanupLayout()
	{
	}

	@Override
	public void displayWeatherData(LocationData location)
	{
		WindowManager wm = (WindowManager) WeatherApplication.single().getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		// Recomputes sizes when the width differs from the value saved by initDimensions, for
		// example after a rotation.
		if (display.getWidth() != mPreviousWidth)
			initDimensions();
		mUpperWidget.onClockUpdate(location);
		if (location!=null && location.haveWeatherData())
		{
			mLocationId = location.getId();
			mUpperWidget.displayWeatherData(location);
			// The day forecast list feeds the pager, and the indicator returns to page 0.
			ArrayList<WeatherDataStamp> dayForecast = location.getDayForecast();
			mAdapter.setData(dayForecast);
			mIndicator.setCurrentItem(0);
			mPager.setVisibility(View.VISIBLE);
			mIndicator.setVisibility(View.VISIBLE);
		}
		else
		{
			// Without weather data both views are made invisible but still take up their space in
			// the layout.
			mPager.setVisibility(View.INVISIBLE);
			mIndicator.setVisibility(View.INVISIBLE);
		}
		
		// Orientation overrides the above. In portrait the pager is shown even without weather, so
		// a null location leaves the pager VISIBLE and the indicator INVISIBLE. Here the indicator
		// depends on haveDayForecast, not haveWeatherData.
		if (WeatherApplication.getConfig().getCurentOrientation() == Orientation.LANDSCAPE)
		{
			mBottomFrame.setVisibility(View.GONE);
			mPager.setVisibility(View.GONE);
			mIndicator.setVisibility(View.GONE);
		}
		else
		{
			mBottomFrame.setVisibility(View.VISIBLE);
			mPager.setVisibility(View.VISIBLE);
			if (location!=null && location.haveDayForecast())
				mIndicator.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void startWarningAnimation()
	{
		mUpperWidget.startWarningAnimation();
	}

	@Override
	public void onClockUpdate(LocationData loc)
	{
		mUpperWidget.onClockUpdate(loc);
	}

	@Override
	public View getContentView()
	{
		return mLayout;
	}

	@Override
	public LayoutType getType()
	{
		return LayoutType.WIDGET_FORECAST_DAY;
	}

	/**
	 * Each time a page is selected, its position is stored for mLocationId in LocationPagerHolder;
	 * scroll callbacks are ignored.
	 */
	private OnPageChangeListener onPagerChangeListener = new OnPageChangeListener()
	{
		@Override
		public void onPageSelected(int position)
		{
			LocationPagerHolder.setPagerForLocation(mLocationId, position);
		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2)
		{
		}
		@Override
		public void onPageScrollStateChanged(int arg0)
		{
		}
	};

	@Override
	public void onLocaleChanged()
	{
		mUpperWidget.onLocaleChanged();
	}

}
