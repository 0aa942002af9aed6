/*
 * Holds one hourly forecast reading parsed from an XML node: temperatures, humidity, weather text
 * and icon id, wind, visibility, precipitation, dew point, cloud cover and gusts. parse() fills
 * each value from a named child, falling back to VALUE_UNSET or null when it is absent, and keeps
 * the time attribute as raw text. The actual time, the device offset and the parent day are set
 * afterwards through setters. The parent supplies the daylight state used to choose the icon.
 */
package com.brivirel.weatherlive.data;

import com.brivirel.weatherlive.config.RC;
import com.brivirel.xml.XNode;
import com.brivirel.xml.XmlUtil;

import java.util.Calendar;
import java.util.Date;

public class HourWeatherData {

	/**
	 * Sentinel for absent numeric readings; the numeric fields start at it and parse() uses it as
	 * the default.
	 */
	public static final double VALUE_UNSET = -1;
	
	/**
	 * Holds the moment of construction until setTime replaces it.
	 */
	private Date mTime = new Date(); //Time in current location
	private long mTimeDiff; //Diff: phone millis - currentLocation
	private int mDateKey;
	private String mTimeRaw;

	private double mTemp = VALUE_UNSET;
	private double mTempFeel = VALUE_UNSET;
	private String mHumidity;
	
	private double mPrecipitation = VALUE_UNSET;
	private double mDewpoint = VALUE_UNSET;
	
	private double mVisibility = VALUE_UNSET;
	
	private String mWeatherText;
	private int mWeatherId;

	private double mWindSpeed = VALUE_UNSET;	
	private String mWindDirectionRaw; //Raw from server
	private float mWindDirectionRotation;
	
	private String mCloudcover;
	
	private double mWindchill = VALUE_UNSET;	
	private double mWindgusts = VALUE_UNSET;
	
	private DayWeatherData mParent;

	public HourWeatherData(double temp, double temprealfeel, String humidity, String weatherText, int weatherId,
			double windSpeed, String windDirection, double visibility, double precipitation, double dewpoint,
			String cloudcover, double windchill, double windgusts, String timeRaw) {

		mTimeRaw = timeRaw;
		
		mTemp = temp;
		mTempFeel = temprealfeel;
		mHumidity = humidity;

		mWeatherText = weatherText;
		mWeatherId = weatherId;
		
		mWindDirectionRaw = windDirection;
		
		mVisibility = visibility;
		mPrecipitation = precipitation;
		mDewpoint = dewpoint;
		mCloudcover = cloudcover;
		mWindchill = windchill;
		mWindgusts = windgusts;		
	}

	public static HourWeatherData parse(XNode group) {
        String timeRaw = group.getAttribute("time", null);
		double temp = XmlUtil.getChildValueDouble(group, "temperature", VALUE_UNSET);
		double temprealfeel = XmlUtil.getChildValueDouble(group, "realfeel", VALUE_UNSET);
		String humidity = XmlUtil.getChildValueString(group, "humidity", null);
		
		String weatherText = XmlUtil.getChildValueString(group, "txtshort", null);
		// A missing weathericon child gives id 0.
		int weatherId = XmlUtil.getChildValueInt(group, "weathericon", 0);
		
		double windSpeed = XmlUtil.getChildValueDouble(group, "windspeed", VALUE_UNSET);
		String windDirection = XmlUtil.getChildValueString(group, "winddirection", null);
		
		double visibility = XmlUtil.getChildValueDouble(group, "visibility", VALUE_UNSET);
		double precipitation = XmlUtil.getChildValueDouble(group, "precip", VALUE_UNSET);
		
		double dewpoint = XmlUtil.getChildValueDouble(group, "dewpoint", VALUE_UNSET);
		String cloudcover = XmlUtil.getChildValueString(group, "cloudcover", null);

		double windchill = XmlUtil.getChildValueDouble(group, "windchill", VALUE_UNSET);	
		double windgusts = XmlUtil.getChildValueDouble(group, "windgust", VALUE_UNSET);
		
		return new HourWeatherData(temp, temprealfeel, humidity, weatherText, weatherId, 
				windSpeed, windDirection, visibility, precipitation, dewpoint, cloudcover, windchill, windgusts, timeRaw);
	}

	//Public methods
	public String getTimeRaw() {
		return mTimeRaw;
	}
	
	public Date getLocalTime() {
		return mTime;
	}

	public boolean isAfter(long now) {
		// Strictly later: a reading exactly at now does not count as after it.
		return mTime.getTime() > now;
	}

	public void setTime(Date time) {
		mTime = time;
		Calendar c = Calendar.getInstance();
		c.setTime(time);
		// Uses the device's default time zone, unlike DayWeatherData, which keys on the location's
		// zone.
		mDateKey = c.get(Calendar.DAY_OF_YEAR);
	}
	
	public void setTimeDiff(long tdiff) {
		mTimeDiff = tdiff;
	}
	
	public Date getDeviceTime() {
		// Shifts local time by the stored offset: a local time of 36,000,000 ms with a diff of
		// 3,600,000 ms gives 39,600,000 ms.
		return new Date(mTime.getTime() + mTimeDiff);
	}

	public int getDateKey() {
		return mDateKey;
	}

	public void setParent(DayWeatherData parent) {
		mParent = parent;
	}
	
	public double getTemp() {
		return mTemp;
	}

	public int getWeatherImage() {
		// Without a parent day the icon defaults to its daylight variant; with one, the parent's
		// sunrise–sunset window at this reading's local time decides.
		boolean isDaylight = true;
		if (mParent != null && mTime != null)
			isDaylight = mParent.isDaylight(mTime.getTime());
		return RC.single().getResource(WeatherConditionData.getSmallImageRC(mWeatherId, isDaylight));
	}

	public String getHumidity() {
		// Appends a percent sign to the raw server text, e.g. "65" becomes "65%".
		return mHumidity + "%";
	}

	public double getVisibility() {
		return mVisibility;
	}

	public double getPrecipitation() {
		return mPrecipitation;
	}

}
