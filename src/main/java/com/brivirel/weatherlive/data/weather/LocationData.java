/*
 * Holds one saved location: its ids, place names, coordinates, sort position, GMT offset, update
 * times and overlay type as loaded from the database, plus the current weather and the day and
 * hour forecasts, which are attached later through setters. The time zone is built lazily from the
 * GMT offset and then cached.
 */
package com.brivirel.weatherlive.data.weather;

import com.brivirel.weatherlive.forecamap.entities.OverlayType;
import com.brivirel.weatherlive.time.TimeSettings;

import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;

public class LocationData {
	/**
	 * Package-private, and null until a setter fills it.
	 */
	WeatherDataStamp  mCurrentWeather;
	ArrayList<WeatherDataStamp> mDayForecast;
	ArrayList<WeatherDataStamp> mHourForecast;
	
	/**
	 * Cached by getTimezone; it stays valid because mGmtOffset is set only by the constructors and
	 * has no setter.
	 */
	private TimeZone mTimeZone; 
	private long mId;
	private long mFeedId;
	private String mCity;
	private String mArea;
	private String mCountry;
	private long mSortOrder;
	private long mGmtOffset;
	private long mForecaUpdateTime;
	private long mFeedUpdateTime;
	private Double mLatitude;
	private Double mLongitude;
	private OverlayType mOverlayType;
	

	public LocationData(long id, long feedId, 
			String city, String area, String country, long sortOrder, 
			long gmtOffset, long feedUpdateTime, long forecaUpdateTime, Double lat, Double lon, OverlayType overlayType) 
	{
		mId = id;
		mFeedId = feedId;
		mCity = city;
		mArea = area;
		mCountry = country;
		mSortOrder = sortOrder;
		mGmtOffset = gmtOffset;
		mFeedUpdateTime = feedUpdateTime;
		mForecaUpdateTime = forecaUpdateTime;
		mLatitude = lat;
		mLongitude = lon;
		mOverlayType = overlayType;
	}
	
	
	/**
	 * Leaves sort order and both update times at 0 and latitude and longitude null, and marks the
	 * overlay OT_UNKNOWN.
	 */
	public LocationData(long id, long feedId, 
			String city, String area, String country,  
			long gmtOffset) 
	{
		mId = id;
		mFeedId = feedId;
		mCity = city;
		mArea = area;
		mCountry = country;
		mGmtOffset = gmtOffset;
		mOverlayType = OverlayType.OT_UNKNOWN;
	}
	
	public final long getGmtOffset() {
		return mGmtOffset;
	}
	
	/**
	 * Splits the offset into hours and minutes in TimeSettings units, so mGmtOffset must use those
	 * same units. For example, minus three hours thirty gives sign "-", h=3, m=30 and "GMT-03:30".
	 * A zero offset takes the "-" branch, giving "GMT-00:00".
	 */
	public TimeZone getTimezone() {
		if (mTimeZone == null) {
			String sign = (mGmtOffset > 0)  ? "+" : "-";
			long offset = Math.abs(mGmtOffset);
			long h = offset / TimeSettings.HOUR;
			long m = (offset - TimeSettings.HOUR * h) / TimeSettings.MINUTE;

			// Locale.US keeps the digits ASCII, so the id keeps the GMT+hh:mm form that TimeZone
			// parses.
			String tmzName = String.format(Locale.US, "GMT%s%02d:%02d", sign, h, m);
			mTimeZone = TimeZone.getTimeZone(tmzName);
		}

		return mTimeZone;
	}
	
	
	public final boolean haveWeatherData() {
		return mCurrentWeather != null;
	}
	
	public final WeatherDataStamp getCurrentWeather() {
		return mCurrentWeather;
	}
	
	/**
	 * False both when no list was set and when the list is empty.
	 */
	public final boolean haveDayForecast() {
		return mDayForecast != null && !mDayForecast.isEmpty();
	}
	
	public boolean haveHourForecast() {
		return mHourForecast != null && !mHourForecast.isEmpty();
	}

	
	
	public final String getCity() {
		return mCity;
	}
	
	public final String getArea() {
		return mArea;
	}
	
	public final String getCountry() {
		return mCountry;
	}

	public Double getLatitude() {
		return mLatitude;
	}
	
	public Double getLongitude() {
		return mLongitude;
	}
	
	public OverlayType getOverlayType() {
		return mOverlayType;
	}
	
	public void setOverlayType(OverlayType overlayType) {
		this.mOverlayType = overlayType;
	}
	
	public final long getId() {
		return mId;
	}
	
	public final long getFeedId() {
		return mFeedId;
	}
	
	public final long getFeedUpdateTime() {
		return mFeedUpdateTime;
	}
	
	public final long getForecaUpdateTime() {
		return mForecaUpdateTime;
	}
	
	public void setCurrentWeather(WeatherDataStamp data) {
		mCurrentWeather = data;
	}
	
	public void setDayForecast(ArrayList<WeatherDataStamp> data) {
		mDayForecast = data;
	}
	
	public ArrayList<WeatherDataStamp> getDayForecast() {
		return mDayForecast;
	}
	
	public void setHourForecast(ArrayList<WeatherDataStamp> data) {
		mHourForecast = data;
	}
	
	public ArrayList<WeatherDataStamp> getHourForecast() {
		return mHourForecast;
	}
	
	public final long getSortOrder() {
		return mSortOrder;
	}
}
