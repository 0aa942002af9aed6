/*
 * Binds one hourly cell of the text forecast. initLayout finds the icon, time and temperature
 * views, sets their fonts and stores the extra width. initDimensions, called separately, sizes the
 * views. displayWeatherData writes an hour label and a temperature. The label is read from a GMT
 * calendar, using either the forecast time or that time moved onto the device clock.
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
import com.brivirel.weatherlive.data.weather.LocationData;
import com.brivirel.weatherlive.data.weather.WeatherDataStamp;
import com.brivirel.weatherlive.unit.MeasureUnit;

import java.util.Calendar;
import java.util.TimeZone;

public class ElementTextForecastHour 
{
	View mSelf;
	ImageView mImgWeatherIcon;
	TextView mTxtTime;
	TextView mTxtTemp;
	/**
	 * Kept because sizing runs in initDimensions, after initLayout has received it.
	 */
	int mExtraWidth;
	
	public void initLayout(View parrentView, int self_resource_id, int elmentExtraSpace)
	{
		mSelf = parrentView.findViewById(self_resource_id); 
		mImgWeatherIcon = (ImageView)mSelf.findViewById(R.id.imgHourWeatherIcon);
		mTxtTime = (TextView)mSelf.findViewById(R.id.txtHourTime);   
		mTxtTemp = (TextView)mSelf.findViewById(R.id.txtHourTemp);
		
		
		mTxtTime.setTypeface(FontManager.single().HELIOSCOND);
		mTxtTemp.setTypeface(FontManager.single().HELIOSCONDBLACK);
		mExtraWidth = elmentExtraSpace;
		
	}
	
	void initDimensions()
	{
		RC r = RC.single(); 
		Resources res = WeatherApplication.single().getResources();
		ViewConfigurator cfg = new ViewConfigurator(res, r);
		ViewConfigurator.CView v = cfg.view(mSelf);
		
		DeviceConfig mDevConf = DeviceConfig.getConfig();
		float scaleFactor = 1;
		
		if(mDevConf.getResolution() == DeviceConfig.ScreenResolution.S3 && mDevConf.getCurentOrientation()==DeviceConfig.Orientation.LANDSCAPE)
		{
			scaleFactor = 0.85f;
		}
		
		// Width adds the extra space unscaled, while height multiplies and truncates: a 200 px
		// dimension at 0.85 gives 170.
		int width =  r.getDimensionPx(res, 310) + mExtraWidth;
		int height = (int) (r.getDimensionPx(res, 300) * scaleFactor);
		
		cfg.setScaleFactor(scaleFactor);
		//set dimens
		v.setDimenPx(width, height); 	     
		
		//img weather
		v.reuse(mImgWeatherIcon);
		v.setDimenRc(511, 512);
		//time
		v.reuse(mTxtTime);
		v.setMarginTopRc(280);
		v.setTextSize(290);
		//temp
		v.reuse(mTxtTemp);
		v.setTextSize(270);
	}
	
	public void makeVisible()
	{
		mSelf.setVisibility(View.VISIBLE);
	}
	
	public void makeInvisible()
	{
		mSelf.setVisibility(View.GONE);
	}
	
	public void displayWeatherData(MeasureUnit tempUnit, boolean is24hours,  boolean isUseDeviceTime, WeatherDataStamp wd, LocationData location, long deviceTimeTimerStamp, long hourStartPntLoc )
    {
        String time;

        // Fields are read in GMT, so the label shows the GMT hour of tstamp, and any local offset
        // must already be in the stamp.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));

        long tstamp;

        // Example: a point 2 h after hourStartPntLoc becomes deviceTimeTimerStamp plus 7,200,000
        // ms.
        if (isUseDeviceTime)
        {
            //offset of this forecast point from the current location hour
            long timeDelta = wd.getTime() - hourStartPntLoc;

            //same offset applied to the current device hour
            tstamp = deviceTimeTimerStamp + timeDelta;
        }
        else
        {
            tstamp = wd.getTime();
        }

        calendar.setTimeInMillis(tstamp);

        if (!is24hours)
        {
            int hours = calendar.get(Calendar.HOUR);
            // Calendar.HOUR is 0 at midnight and at noon, so 00:xx GMT shows "12:00\nAM" and 13:xx
            // shows "1:00\nPM".
            if (hours == 0) hours = 12;

            String am = calendar.get(Calendar.AM_PM) == Calendar.AM ? "AM" : "PM";

            time = new StringBuilder().append(hours).append(":00").append('\n').append(am).toString();
        }
        else
        {
            // 24-hour labels are not zero-padded and the minutes are always written as 00, so 9:40
            // shows "9:00".
            time = new StringBuilder().append(calendar.get(Calendar.HOUR_OF_DAY)).append(":00").toString();
        }

		mImgWeatherIcon.setImageResource(wd.getSmallImage());  
		mTxtTime.setText(time);  
		// A leading space comes before the formatted temperature and a degree sign after it.
		mTxtTemp.setText(" "+tempUnit.asFormatedValue(wd.getTemp())+"\u00B0");
	}

}
