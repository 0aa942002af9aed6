/*
 * Shows the main widget panel above a full forecast panel and a paged day forecast. The
 * constructor creates both panels and a ForecastDayAdapter and inflates layout_widget_full.
 * initLayout binds the panels, attaches the adapter to the ViewPager and ties the
 * CirclePageIndicator to that pager. displayWeatherData fills all three from a LocationData and
 * reruns initDimensions when the display width changes. initDimensions pads and sizes the pager
 * and indicator found by initLayout, so it has to run after initLayout. In landscape the bottom
 * frame, pager and indicator are hidden.
 */
package com.brivirel.weatherlive.layout;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.view.ViewPager;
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
import com.brivirel.weatherlive.data.weather.xml.LocationWeatherData;
import com.brivirel.weatherlive.fragment.WeatherPagerFragment;
import com.brivirel.weatherlive.layout.support.ForecastDayAdapter;
import com.brivirel.weatherlive.layout.support.IWarningClickListener;
import com.viewpagerindicator.CirclePageIndicator;

public class ScreenLayoutWidgetFullInfo extends ScreenLayout
{
	private ForecastDayAdapter mAdapter;
	private ViewPager mPager;
	private CirclePageIndicator mIndicator;
	private PanelLayoutWidgetMain mUpperWidget;
	private PanelLayoutWidgetForecastFull mBottomWidget;
	private View mLayout;
	private View mBottomFrame;
	private LocationWeatherData mDisplayedWeather;
	/**
	 * Width stored by initDimensions. Because it starts at 0, the first displayWeatherData call
	 * runs initDimensions.
	 */
	private int mPreviousWidth;

	public ScreenLayoutWidgetFullInfo(WeatherPagerFragment context, OnClickListener onClockClickListener, IWarningClickListener onWarningClickListener)
	{
		super(context, onClockClickListener, onWarningClickListener);
		mUpperWidget = new PanelLayoutWidgetMain(mContext, mOnClockCkickListener, onWarningClickListener);
		mBottomWidget = new PanelLayoutWidgetForecastFull(mContext);
		mLayout = LayoutInflater.from(mContext).inflate(R.layout.layout_widget_full, null);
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

		// The same CView is pointed at the pager, which gets RC sizes 780 and 740 and left and
		// right padding from RC values 760 and 770, each scaled by rcScale.
		v.reuse(mPager);
		v.setDimenRc(780, 740);
		mPager.setPadding(rc.getScaledDimensionPx(resources, rcScale, 760), 0, rc.getScaledDimensionPx(resources, rcScale, 770), 0);
		
		// Indicator bottom margin comes from RC 790, and its padding is left 800, top 820, right
		// 810, bottom 0, all scaled by rcScale.
		v.reuse(mIndicator);
		v.setMarginBottomRc(790);
		mIndicator.setPadding(
				rc.getScaledDimensionPx(resources, rcScale, 800),
				rc.getScaledDimensionPx(resources, rcScale, 820),
				rc.getScaledDimensionPx(resources, rcScale, 810),
				0);
		mPreviousWidth = display.getWidth();
	}

	@Override
	public void initLayout()
	{
		mUpperWidget.initLayout(mLayout);
		mBottomWidget.initLayout(mLayout);
		mPager = (ViewPager) mLayout.findViewById(R.id.pgrForecastLong);
		mIndicator = (CirclePageIndicator) mLayout.findViewById(R.id.pgrIndicator);
		// The indicator's setViewPager expects the pager to have an adapter already, so the
		// adapter must be attached before the indicator is bound.
		mPager.setAdapter(mAdapter);
		mAdapter.initLayouts();
		mIndicator.setViewPager(mPager);
		// Page changes go to the listener inherited from the base class.
		mIndicator.setOnPageChangeListener(onPagerChangeListener);
		super.initLayout();
		// The indicator stays hidden until displayWeatherData receives weather data.
		mIndicator.setVisibility(View.INVISIBLE);
	}

	@Override
	public void cleanupLayout()
	{
	}

	@Override
	public void displayWeatherData(LocationData loc)
	{
		WindowManager wm = (WindowManager) WeatherApplication.single().getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		if (display.getWidth() != mPreviousWidth)
		{
			initDimensions();
		}
		// The clock is refreshed first, even for a null location.
		mUpperWidget.onClockUpdate(loc);
		if (loc!=null && loc.haveWeatherData())
		{
			// Records the inherited location id of the shown location before the panels and the
			// adapter are filled.
			mLocationId = loc.getId();
			mUpperWidget.displayWeatherData(loc);
			mBottomWidget.displayWeatherData(loc);
			mAdapter.setData(loc.getDayForecast());
			// Each new forecast starts on its first page.
			mIndicator.setCurrentItem(0);
			mIndicator.setVisibility(View.VISIBLE);
		}
		else
		{
			mIndicator.setVisibility(View.INVISIBLE);
		}
		
		// Orientation is applied last and overrides the visibility set above. In landscape with
		// weather data, the indicator is first made visible and then gone. In portrait the pager
		// is always shown, but the indicator is shown only with weather data.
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
			if (loc!=null && loc.haveWeatherData())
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
		return LayoutType.WIDGET_FULL_INFO;
	}

	@Override
	public void onLocaleChanged()
	{
		mUpperWidget.onLocaleChanged();
		mBottomWidget.onLocaleChanged();
	}

}
