/*
 * Contract for day-forecast pager adapters: lay out the pages first, then supply the forecast
 * list.
 */
package com.brivirel.weatherlive.layout.support;

import com.brivirel.weatherlive.data.weather.WeatherDataStamp;

import java.util.ArrayList;

public interface ILayoutPagerDayAdapter {

	public void initLayouts();
	public void setData(ArrayList<WeatherDataStamp> datalist);	
	
}
