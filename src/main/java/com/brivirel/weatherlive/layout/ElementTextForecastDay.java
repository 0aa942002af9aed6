/*
 * Binds one day cell of the text forecast. initLayout finds the icon, day-name and min/max
 * temperature views under a parent, sets their fonts and sizes them; displayWeatherData later
 * fills them from a WeatherDataStamp. initLayout must run first, since the other methods use the
 * fields it sets. On an S3 screen in landscape the sizing is scaled to 0.85, but the caller's
 * extra width is added unscaled.
 */
package com.brivirel.weatherlive.layout;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivirel.weatherlive.FontManager;
import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.WeatherApplication;
import com.brivirel.weatherlive.config.DeviceConfig;
import com.brivirel.weatherlive.config.RC;
import com.brivirel.weatherlive.config.ViewConfigurator;
import com.brivirel.weatherlive.data.weather.WeatherDataStamp;
import com.brivirel.weatherlive.unit.MeasureUnit;

public class ElementTextForecastDay 
{
	View mSelf;
	ImageView mImgWeatherIcon;
	TextView mTxtDayName;
	TextView mTxtTempLow;
	TextView mTxtTempHigh;

	
	public void initLayout(View parrentView, int self_resource_id, int elmentExtraWidth)
	{
		
		mSelf = parrentView.findViewById(self_resource_id); 
		
		mImgWeatherIcon = (ImageView)mSelf.findViewById(R.id.imgHourWeatherIcon);
		mTxtDayName = (TextView)mSelf.findViewById(R.id.txtWeekdayName);   
		mTxtTempHigh = (TextView)mSelf.findViewById(R.id.txtDayTempMax);     
		mTxtTempLow = (TextView)mSelf.findViewById(R.id.txtDayTempMin);
		
		mTxtDayName.setTypeface(FontManager.single().HELIOSCOND);
		mTxtTempLow.setTypeface(FontManager.single().HELIOSCONDBLACK);
		mTxtTempHigh.setTypeface(FontManager.single().HELIOSCONDBLACK);
		RC r = RC.single(); 
		Resources res = WeatherApplication.single().getResources();
		ViewConfigurator cfg = new ViewConfigurator(res, r);
		
		DeviceConfig mDevConf = DeviceConfig.getConfig();
		// Only S3 in landscape shrinks; every other resolution or orientation keeps 1.
		float scaleFactor = 1;
		
		if(mDevConf.getResolution() == DeviceConfig.ScreenResolution.S3 && mDevConf.getCurentOrientation()==DeviceConfig.Orientation.LANDSCAPE)
		{
			scaleFactor = 0.85f;
		}

		cfg.setScaleFactor(scaleFactor);
		
		// Width uses the unscaled getDimensionPx plus the extra px, while height uses the scaled
		// variant, so on S3 landscape the cell gets shorter but not narrower.
		int viewWidth = r.getDimensionPx(res, 260)+elmentExtraWidth; 
		int viewHeight =r.getScaledDimensionPx(res, scaleFactor, 250);
		
		ViewConfigurator.CView v = cfg.view(mSelf);
		v.setDimenPx(viewWidth, viewHeight); 	     
		//img weather
		v.reuse(mImgWeatherIcon);
		v.setDimenRc(511, 512);
		//day name
		v.reuse(mTxtDayName);
		v.setMarginTopRc(230);
		v.setTextSize(240);
		//temp
		v.reuse(mTxtTempHigh);
		v.setDimenRc(170, Integer.MIN_VALUE);
		v.setMarginTopRc(140);
		v.setTextSize(160);
		// Padding is computed with the same factor, so it shrinks along with the cell.
		mTxtTempHigh.setPadding(r.getScaledDimensionPx(res, scaleFactor, 370), 0, 0, 0);
		v.reuse(mTxtTempLow);
		v.setDimenRc(220, Integer.MIN_VALUE);
		v.setMarginTopRc(180);
		v.setTextSize(160);
		mTxtTempLow.setPadding(0, 0, r.getScaledDimensionPx(res, scaleFactor, 150), 0);
		
		v.reuse(mSelf, R.id.imgCenter);
		v.setDimenRc(110, 130);
		// Same condition as the factor above: on S3 landscape the centre image gets a fixed 5 px
		// bottom margin instead of the RC-based one.
		if(mDevConf.getResolution() == DeviceConfig.ScreenResolution.S3 && mDevConf.getCurentOrientation()==DeviceConfig.Orientation.LANDSCAPE)
		{
			v.setMarginBottomPx(5);
		}
		else
			v.setMarginBottomRc(120);
		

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
	 * Both temperatures are formatted by the given unit and followed by a degree sign, so a
	 * formatted 12 becomes "12°".
	 */
	public void displayWeatherData(MeasureUnit unit, WeatherDataStamp wd)
	{
		mImgWeatherIcon.setImageResource(wd.getSmallImage());  
		mTxtDayName.setText(wd.getShortDayname());  
		mTxtTempLow.setText(unit.asFormatedValue(wd.getTempMin())+"\u00B0");
		mTxtTempHigh.setText(unit.asFormatedValue(wd.getTempMax())+"\u00B0");
	}
}
