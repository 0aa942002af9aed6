/*
 * Binds one day cell of the widget forecast. initLayout finds the icon, day-name and min/max views
 * and sets their fonts; initDimensions sizes them with a factor the caller supplies;
 * displayWeatherData fills them. initLayout must come before the other two. Unlike the text
 * variant, the whole cell size comes from RC keys, and no extra width is added.
 */
package com.brivirel.weatherlive.layout;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivirel.weatherlive.FontManager;
import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.WeatherApplication;
import com.brivirel.weatherlive.config.RC;
import com.brivirel.weatherlive.config.ViewConfigurator;
import com.brivirel.weatherlive.data.weather.WeatherDataStamp;
import com.brivirel.weatherlive.unit.MeasureUnit;

public class ElementWidgetForecastDay 
{
	View mSelf;
	ImageView mImgWeatherIcon;
	TextView mTxtDayName;
	TextView mTxtTempLow;
	TextView mTxtTempHigh;
	
	public void initLayout(View parrentView, int self_resource_id)
	{
		
		mSelf = parrentView.findViewById(self_resource_id); 
		
		mImgWeatherIcon = (ImageView)mSelf.findViewById(R.id.imgHourWeatherIcon);
		mTxtDayName = (TextView)mSelf.findViewById(R.id.txtWeekdayName);   
		mTxtTempHigh = (TextView)mSelf.findViewById(R.id.txtDayTempMax);     
		mTxtTempLow = (TextView)mSelf.findViewById(R.id.txtDayTempMin);
		
		mTxtDayName.setTypeface(FontManager.single().HELIOSCOND);
		mTxtTempLow.setTypeface(FontManager.single().HELIOSCONDBLACK);
		mTxtTempHigh.setTypeface(FontManager.single().HELIOSCONDBLACK);
		
	}
	
	void initDimensions(float scaleFactor)
	{
		RC r = RC.single(); 
		Resources res = WeatherApplication.single().getResources();
		ViewConfigurator cfg = new ViewConfigurator(res, r);
		cfg.setScaleFactor(scaleFactor);
		ViewConfigurator.CView v = cfg.view(mSelf);
		
		
		//set dimens
		v.setDimenRc(470, 460);
		
		//img weather
		v.reuse(mImgWeatherIcon);
		v.setDimenRc(511, 512);
		v.setMarginTopRc(321);
		
		//day name
		v.reuse(mTxtDayName);
		v.setMarginTopRc(440);
		v.setTextSize(450);
		
		//temp
		v.reuse(mTxtTempHigh);
		v.setDimenRc(390, Integer.MIN_VALUE);
		v.setMarginTopRc(360);
		v.setTextSize(380);
		// This padding is not given the scale factor, so it stays the same size when the rest of
		// the cell is scaled.
		mTxtTempHigh.setPadding(r.getDimensionPx(res,370), 0, 0, 0);
		v.reuse(mTxtTempLow);
		v.setDimenRc(430, Integer.MIN_VALUE);
		v.setMarginTopRc(400);
		v.setTextSize(380);
		// The low temperature gets the same key as right padding, mirroring the left padding on
		// the high one.
		mTxtTempLow.setPadding(0,	0 , r.getDimensionPx(res,370), 0);
		
	}
	
	public void makeVisible()
	{
		mSelf.setVisibility(View.VISIBLE);
	}
	
	public void makeInvisible()
	{
		mSelf.setVisibility(View.GONE);
	}
	
	/**
	 * Formats like the text day cell: the min and max are formatted by the unit, each followed by
	 * a degree sign.
	 */
	public void displayWeatherData(MeasureUnit unit, WeatherDataStamp wd)
	{
		mImgWeatherIcon.setImageResource(wd.getSmallImage());  
		mTxtDayName.setText(wd.getShortDayname());  
		mTxtTempLow.setText(unit.asFormatedValue(wd.getTempMin())+"\u00B0");
		mTxtTempHigh.setText(unit.asFormatedValue(wd.getTempMax())+"\u00B0");
	}
}
