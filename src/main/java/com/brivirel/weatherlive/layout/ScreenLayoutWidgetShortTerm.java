/*
 * Shows the main widget panel above a short-term forecast panel. The constructor creates both
 * panels and inflates layout_widget_short_term. initLayout binds the panels, runs the base setup,
 * then stores the upper panel frame and calls initDimensions to set that frame's top margin from
 * resolution and orientation. displayWeatherData resizes when the display width changes, fills
 * both panels when weather exists, hides the forecast frame in landscape and updates the clock
 * last.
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

public class ScreenLayoutWidgetShortTerm extends ScreenLayout
{
	private PanelLayoutWidgetMain mUpperWidget;
	private PanelLayoutWidgetForecastShort mForecastShortWidget;
	private View mLayout;
	private View mBottomFrame;
	/**
	 * Upper panel frame found in initLayout; initDimensions reads it, so initDimensions must not
	 * run before initLayout.
	 */
	private View mWidgetUpperPanelFrame;
	private int mPreviousWidth;

	public ScreenLayoutWidgetShortTerm(WeatherPagerFragment context, OnClickListener onClockClickListener, IWarningClickListener onWarningClickListener)
	{
		super(context, onClockClickListener, onWarningClickListener);
		mUpperWidget = new PanelLayoutWidgetMain(mContext, onClockClickListener, onWarningClickListener);
		mForecastShortWidget = new PanelLayoutWidgetForecastShort(mContext);
		mLayout = LayoutInflater.from(mContext).inflate(R.layout.layout_widget_short_term, null);
		mBottomFrame = mLayout.findViewById(R.id.ltWidgetBottomPanelFrame);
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
		
		// The frame comes from the stored field, not from a lookup in mLayout as in the other
		// widget screens.
		CView v = vc.view(mWidgetUpperPanelFrame);
		if (config.getResolution() == ScreenResolution.S41 && config.getCurentOrientation() == Orientation.PORTRAIT)
			v.setMarginTopPx(60);
		else if (config.getResolution() == ScreenResolution.S3 && config.getCurentOrientation() == Orientation.LANDSCAPE)
			v.setMarginTopPx(40);
		else
			v.setMarginTopRc(830);
		
		// Saved so that displayWeatherData can detect a width change, such as a rotation.
		mPreviousWidth = display.getWidth();
	}

	@Override
	public void initLayout()
	{
		mUpperWidget.initLayout(mLayout);
		mForecastShortWidget.initLayout(mLayout);
		super.initLayout();
		// The frame is looked up and sized only after both panels and the base setup have run.
		mWidgetUpperPanelFrame = mLayout.findViewById(R.id.ltWidgetUpperPanelFrame);
		initDimensions();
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
		if (display.getWidth() != mPreviousWidth)
			initDimensions();
		// Both panels receive data only when the location has weather; the frame visibility and
		// clock below run regardless.
		if (location!=null && location.haveWeatherData())
		{
			mUpperWidget.displayWeatherData(location);
			mForecastShortWidget.displayWeatherData(location);
		}
		// The short forecast frame is removed in landscape and shown in portrait.
		if (WeatherApplication.getConfig().getCurentOrientation() == Orientation.LANDSCAPE)
			mBottomFrame.setVisibility(View.GONE);
		else
			mBottomFrame.setVisibility(View.VISIBLE);
		// The clock is updated last, also for a null location.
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
		return LayoutType.WIDGET_FORECAST_HOUR;
	}

	@Override
	public void onLocaleChanged()
	{
		mUpperWidget.onLocaleChanged();
		mForecastShortWidget.onLocaleChanged();
	}

}
