/*
 * Builds a four-day forecast panel by inflating its own layout, sizing it from RC dimension keys,
 * and filling one ElementWidgetForecastDay per day from a list of WeatherDataStamp. The
 * constructor creates the four day elements and keys them 0 to 3 in mElemMap, which every loop
 * walks by index. initLayout must run before initMargins, initDimensions or displayWeatherData,
 * because those use the views it looks up. displayWeatherData re-runs initDimensions whenever the
 * display width differs from the width recorded at the last sizing. getContentView returns the
 * inflated root for the caller to attach, and returns null before initLayout.
 */
package com.brivirel.weatherlive.layout;

import android.content.Context;
import android.content.res.Resources;
import android.util.SparseArray;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.WeatherApplication;
import com.brivirel.weatherlive.config.DeviceConfig;
import com.brivirel.weatherlive.config.RC;
import com.brivirel.weatherlive.config.ViewConfigurator;
import com.brivirel.weatherlive.data.weather.WeatherDataStamp;
import com.brivirel.weatherlive.unit.MeasureUnit;

import java.util.ArrayList;

/**
 * Daily forecast panel for the widget
 * 
 */
public class PanelLayoutWidgetForecastLong
{
	private Context mContext;
	private View mSelf;
	private View mPanelWidgetForecastLong;
	private View mImgSpacer;
	/**
	 * Slots are keyed 0 to 3 with no gaps, which the loops rely on when they call get(i) for i
	 * below size().
	 */
	private SparseArray<ElementWidgetForecastDay> mElemMap = new SparseArray<ElementWidgetForecastDay>(8);
	private ElementWidgetForecastDay mElemDay0;
	private ElementWidgetForecastDay mElemDay1;
	private ElementWidgetForecastDay mElemDay2;
	private ElementWidgetForecastDay mElemDay3;
	/**
	 * Display width in pixels at the last initDimensions call; it starts at 0, so the first
	 * displayWeatherData call sizes the panel if nothing has sized it yet.
	 */
	private int mPreviousWidth;
	private UserSettings mUserSettings;
	public PanelLayoutWidgetForecastLong(Context ctx)
	{
		mContext = ctx;
		mElemDay0 = new ElementWidgetForecastDay();
		mElemDay1 = new ElementWidgetForecastDay();
		mElemDay2 = new ElementWidgetForecastDay();
		mElemDay3 = new ElementWidgetForecastDay();
		mElemMap.put(0, mElemDay0);
		mElemMap.put(1, mElemDay1);
		mElemMap.put(2, mElemDay2);
		mElemMap.put(3, mElemDay3);
		mUserSettings = UserSettings.getInstance();
	}
	
	public void initLayout()
	{
		// Inflated with no parent, so the inflated root gets no LayoutParams from its XML; mSelf
		// is handed out through getContentView.
		mSelf = LayoutInflater.from(mContext).inflate(R.layout.panel_widget_forecast_day, null);
		mPanelWidgetForecastLong = mSelf.findViewById(R.id.ltPanelWidgetForecastLong);
		mImgSpacer = mSelf.findViewById(R.id.imgSpacer);
		mElemDay0.initLayout(mSelf, R.id.ltElemWidgetDayForecast0);
		mElemDay1.initLayout(mSelf, R.id.ltElemWidgetDayForecast1);
		mElemDay2.initLayout(mSelf, R.id.ltElemWidgetDayForecast2);
		mElemDay3.initLayout(mSelf, R.id.ltElemWidgetDayForecast3);
	}
	
	/**
	 * Only delegates, so margins and sizes are always applied together.
	 */
	public void initMargins()
	{
		initDimensions();
	}
	
	public void initDimensions()
	{
		WindowManager wm=(WindowManager) WeatherApplication.single().getSystemService(Context.WINDOW_SERVICE);
		Display display=wm.getDefaultDisplay();
		RC r = RC.single();
		Resources rs = mContext.getResources();
		ViewConfigurator vc = new ViewConfigurator(rs,r);
		float scaleFactor;
		DeviceConfig cfg = WeatherApplication.getConfig();
		// For example, S41 in portrait gives 0.85, so every RC dimension below is scaled to 85%;
		// any other resolution or orientation keeps 1.0.
		if(cfg.getResolution() == DeviceConfig.ScreenResolution.S41 && cfg.getCurentOrientation() == DeviceConfig.Orientation.PORTRAIT)
		{
		    scaleFactor = .85f;
		}
		else
		{
		    scaleFactor = 1.0f;
		}
        vc.setScaleFactor(scaleFactor);
        ViewGroup.LayoutParams lp=mPanelWidgetForecastLong.getLayoutParams();
        // If the panel has no LayoutParams, both the size and the top padding are skipped; the
        // spacer margin and the day elements are still sized.
        if(lp!=null)
        {
            lp.width=r.getScaledDimensionPx(rs, scaleFactor, 1820);
            lp.height=r.getScaledDimensionPx(rs, scaleFactor, 1790);
            mPanelWidgetForecastLong.setPadding(0, r.getScaledDimensionPx(rs, scaleFactor, 1800), 0, 0);
        }
        vc.view(mImgSpacer).setMarginLeftRc(1810);
		for (int i=0;i<mElemMap.size();i++)
		{
			// Day elements get the same factor as the panel so they stay in proportion to it.
			mElemMap.get(i).initDimensions(scaleFactor);
		}
		// Recorded after sizing so displayWeatherData can tell when the width has changed.
		mPreviousWidth=display.getWidth();
	}
	
	public void displayWeatherData(ArrayList<WeatherDataStamp> forecast)
	{
		WindowManager wm=(WindowManager) WeatherApplication.single().getSystemService(Context.WINDOW_SERVICE);
		Display display=wm.getDefaultDisplay();
		// A width change forces a full resize before new data is drawn.
		if(display.getWidth()!=mPreviousWidth)
			initDimensions();
		// Null or empty input returns early and leaves the day views as they were, showing
		// whatever they showed before.
		if (forecast==null || forecast.size()==0)
			return;
		// The unit is read on every call, so a changed temperature setting shows on the next
		// refresh.
		MeasureUnit tempUnit = MeasureUnit.getUnitById(mUserSettings.getTemperatureUnit().getUnitId());
		for (int i=0; i<mElemMap.size();i++)
		{
			ElementWidgetForecastDay wday=mElemMap.get(i);
			// For example, two stamps show slots 0 and 1 and hide slots 2 and 3; stamps past the
			// fourth are ignored.
			if (i<forecast.size())
			{
				wday.makeVisible();
				wday.displayWeatherData(tempUnit, forecast.get(i));
			}
			else
				wday.makeInvisible();
		}
	}

	public View getContentView()
	{
		return mSelf;
	}

}
