/*
 * Contract for hourly pager adapters: lay out the pages, then supply the forecast list together
 * with its location.
 */
package com.brivirel.weatherlive.layout.support;

import com.brivirel.weatherlive.data.weather.LocationData;
import com.brivirel.weatherlive.data.weather.WeatherDataStamp;

import java.util.ArrayList;

public interface ILayoutPagerHourAdapter {

	public void initLayouts();
	public void setData(ArrayList<WeatherDataStamp> datalist, LocationData location);	
	
}
