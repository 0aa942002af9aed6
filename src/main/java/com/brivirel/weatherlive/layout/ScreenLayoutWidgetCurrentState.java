/*
 * Shows a screen holding only the main widget panel. The constructor inflates
 * layout_widget_current and creates a PanelLayoutWidgetMain, initLayout binds the panel into that
 * view, and data, clock, warning and locale calls are forwarded to the panel. initDimensions sets
 * the upper frame's top margin from resolution and orientation and stores the display width.
 * displayWeatherData reruns initDimensions whenever that width differs.
 */
package com.brivirel.weatherlive.layout;

import android.content.Context;
import android.content.res.Resources;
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
import com.brivirel.weatherlive.fragment.WeatherPagerFragment;
import com.brivirel.weatherlive.layout.support.IWarningClickListener;

public class ScreenLayoutWidgetCurrentState extends ScreenLayout
{
	private PanelLayoutWidgetMain mUpperWidget;
	private View mLayout;
	/**
	 * Display width seen by the last initDimensions run. It starts at 0, so unless initDimensions
	 * has already run, the first displayWeatherData call sees a different width and sizes the
	 * layout.
	 */
	private int mPreviousWidth;

	public ScreenLayoutWidgetCurrentState(WeatherPagerFragment context, OnClickListener onClockClickListener, IWarningClickListener onWarningClickListener)
	{
		super(context, onClockClickListener, onWarningClickListener);
		mUpperWidget = new PanelLayoutWidgetMain(mContext, mOnClockCkickListener, onWarningClickListener);
		// Inflated without a parent; getContentView returns it for the caller to place.
		mLayout = LayoutInflater.from(mContext).inflate(R.layout.layout_widget_current, null);
	}
	
	public void initDimensions()
	{
		WindowManager wm = (WindowManager) WeatherApplication.single().getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		RC rc = RC.single();
		Resources resources = mContext.getResources();
		ViewConfigurator vc = new ViewConfigurator(resources, rc);
		DeviceConfig config = WeatherApplication.getConfig();
		
		// The scale given to the configurator is 0.85 for an S41 screen in portrait and 1 for
		// every other resolution and orientation.
		float rcScale = 1f;
		if (config.getResolution() == ScreenResolution.S41 && config.getCurentOrientation() == Orientation.PORTRAIT)
			rcScale = 0.85f;
		vc.setScaleFactor(rcScale);
		
		CView v = vc.view(mLayout, R.id.ltWidgetUpperPanelFrame);
		// Top margin of the upper panel frame: a fixed 60 px for S41 portrait, a fixed 40 px for
		// S3 landscape, and the RC value 830 for any other combination.
		if (config.getResolution() == ScreenResolution.S41 && config.getCurentOrientation() == Orientation.PORTRAIT)
			v.setMarginTopPx(60);
		else if (config.getResolution() == ScreenResolution.S3 && config.getCurentOrientation() == Orientation.LANDSCAPE)
			v.setMarginTopPx(40);
		else
			v.setMarginTopRc(830);
		mPreviousWidth = display.getWidth();
	}
	
	@Override
	public void initLayout()
	{
		// The panel binds its views inside mLayout before the base class setup runs.
		mUpperWidget.initLayout(mLayout);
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
		// The default display reports its width in the current rotation, so comparing with the
		// stored width re-sizes the frame on the next refresh after a rotation.
		if (display.getWidth() != mPreviousWidth)
		{
			initDimensions();
		}
		DeviceConfig.getConfig();
		
		RC rc = RC.single();
		Resources resources = mContext.getResources();
		ViewConfigurator vc = new ViewConfigurator(resources, rc);
		vc.view(mLayout, R.id.ltWidgetUpperPanelFrame);

		// The panel receives weather only when the location has some, while the clock below is
		// updated even for a null location.
		if (location!=null && location.haveWeatherData())
		{
			mUpperWidget.displayWeatherData(location);
		}
		mUpperWidget.onClockUpdate(location);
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
		return LayoutType.WIDGET_CURRENT_STATE;
	}

	@Override
	public void onLocaleChanged()
	{
		mUpperWidget.onLocaleChanged();
	}

}
