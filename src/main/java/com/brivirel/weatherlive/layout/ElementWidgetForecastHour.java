/*
 * Binds one hourly cell of the widget forecast. initLayout finds the icon, time and temperature
 * views and sets their fonts; initDimensions sizes them with a factor the caller supplies;
 * displayWeatherData writes the label and the temperature. The hour label is read from a GMT
 * calendar, using either the forecast time or that time shifted onto the device clock by its
 * offset from hourStartPntLoc.
 */
package com.brivirel.weatherlive.layout;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivirel.weatherlive.FontManager;
import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.WeatherApplication;
import com.brivirel.weatherlive.config.ALog;
import com.brivirel.weatherlive.config.RC;
import com.brivirel.weatherlive.config.ViewConfigurator;
import com.brivirel.weatherlive.data.weather.LocationData;
import com.brivirel.weatherlive.data.weather.WeatherDataStamp;
import com.brivirel.weatherlive.unit.MeasureUnit;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class ElementWidgetForecastHour 
{
	View mSelf;
	ImageView mImgWeatherIcon;
	TextView mTxtTime;
	TextView mTxtTemp;
	
	public void initLayout(View parrentView, int self_resource_id)
	{
		mSelf = parrentView.findViewById(self_resource_id); 
		mImgWeatherIcon = (ImageView)mSelf.findViewById(R.id.imgHourWeatherIcon);
		mTxtTime = (TextView)mSelf.findViewById(R.id.txtHourTime);   
		mTxtTemp = (TextView)mSelf.findViewById(R.id.txtHourTemp);
		
		
		mTxtTime.setTypeface(FontManager.single().HELIOSCOND);    
		mTxtTemp.setTypeface(FontManager.single().HELIOSCONDBLACK); 
		
	}
	
	void initDimensions(float scaleFactor)
	{
		RC r = RC.single(); 
		Resources res = WeatherApplication.single().getResources();
		ViewConfigurator cfg = new ViewConfigurator(res, r);
		// The factor is set on cfg before the CView is taken from it and used for every sizing
		// call below.
		cfg.setScaleFactor(scaleFactor);
		ViewConfigurator.CView v = cfg.view(mSelf);
		
		//set dimens
		v.setDimenRc(530, 520);
		//img weather
		v.reuse(mImgWeatherIcon);
		v.setDimenRc(511, 512);
		v.setMarginTopRc(510);
		//time
		v.reuse(mTxtTime);
		v.setMarginTopRc(490);
		v.setTextSize(500);
		//temp
		v.reuse(mTxtTemp);
		v.setTextSize(480);
	}
	
	public void makeVisible()
	{
		mSelf.setVisibility(View.VISIBLE);
	}
	
	public void makeInvisible()
	{
		mSelf.setVisibility(View.GONE);
	}
	
	public void displayWeatherData(MeasureUnit tempUnit, boolean is24hours, boolean isUseDeviceTime, WeatherDataStamp wd, LocationData location, long deviceTimeTimerStamp, long hourStartPntLoc)
	{
		String time;  
		
		// Fields are read in GMT, so the label shows the GMT hour of tstamp.
		Calendar calendar = Calendar.getInstance( TimeZone.getTimeZone("GMT") ); 
		 
		long tstamp;  
		
		if( isUseDeviceTime)
        {
            // Keeps the point's distance from the location hour: a point 3 h later gives
            // deviceTimeTimerStamp plus 10,800,000 ms.
            long timeDelta = wd.getTime() - hourStartPntLoc;
            tstamp = deviceTimeTimerStamp + timeDelta;
            ALog.e("!!","hourLocation:"+new Date(hourStartPntLoc).toGMTString());
            ALog.e("!!","hourDevice:"+new Date(deviceTimeTimerStamp).toGMTString());
        }
        else
        {
            tstamp = wd.getTime();
        }


        calendar.setTimeInMillis(tstamp);
		  
		if(!is24hours)
		{  
			// Midnight and noon both give HOUR 0, shown as 12; 15:xx GMT becomes "3:00\nPM".
			int hours = calendar.get(Calendar.HOUR);
			if( hours==0 ) hours = 12;
			
			String am = calendar.get(Calendar.AM_PM) == Calendar.AM ? "AM" : "PM";
			  
		  	time = new StringBuilder()
		  		.append(hours)
		  		.append(":00")
		  		.append('\n')
		  		.append(am)
		  		.toString();
		}
		else
		{
			// Minutes are always written as 00 and hours are not padded, so 7:30 shows "7:00".
			time = new StringBuilder()
		 		.append(calendar.get( Calendar.HOUR_OF_DAY) )
		 		.append(":00")
		 		.toString();
		}
		  
		mImgWeatherIcon.setImageResource(wd.getSmallImage());  
		mTxtTime.setText(time);  
		// The leading space and the trailing degree sign match the text hour cell.
		mTxtTemp.setText(" "+tempUnit.asFormatedValue(wd.getTemp())+"\u00B0");
	}
}
