/*
 * Holds one hour of forecast values read from an XML node. parse() pulls each child value and
 * passes them to the constructor, using VALUE_UNSET for a missing number, 0 for a missing icon and
 * null for a missing string. The hour's instant is not parsed. It starts as the construction time,
 * and callers set it through setTime(), which also derives the date key. setTimeDiff() supplies
 * the offset that getDeviceTime() adds. Once setParent() links the owning DayWeatherData,
 * getWeatherImage() asks it whether this hour falls in daylight to pick a day or night icon.
 */
package com.brivirel.weatherlive.data.weather.xml;

import com.brivirel.weatherlive.config.ALog;
import com.brivirel.weatherlive.config.RC;
import com.brivirel.xml.XNode;
import com.brivirel.xml.XmlUtil;

import java.util.Calendar;
import java.util.Date;

public class HourWeatherData {
	/**
	 * Defaults to the creation time, so isAfter(), isEqual() and getWeatherImage() use that
	 * instant until setTime() is called.
	 */
	private Date mTime = new Date();
	private double mTemp = VALUE_UNSET;
	private double mTempFeel = VALUE_UNSET;
	private String mHumidity;
	private double mVisibility = VALUE_UNSET;
	private String mWeatherText;
	private String mTimeRaw;
	private double mPrecipitation = VALUE_UNSET;
	private int mWeatherId;
	private double mWindSpeed = VALUE_UNSET;
	private String mWindDirectionRaw;
	private float mWindDirectionRotation;
	private double mWindgusts = VALUE_UNSET;
	private double mWindchill = VALUE_UNSET;
	private long mTimeDiff;
	private DayWeatherData mParent;
	private double mDewpoint = VALUE_UNSET;
	private String mCloudcover;
	private int mDateKey;

	/**
	 * Sentinel for numeric values missing from the XML; the getters return it unchanged, so
	 * callers must check for -1 themselves.
	 */
	public static final double VALUE_UNSET = -1;

	public HourWeatherData(double temp, double temprealfeel, String humidity,
			String weatherText, int weatherId, double windSpeed, String windDirection, double visibility,
			double precipitation, double dewpoint, String cloudcover, double windchill, double windgusts, String timeRaw) {
		mTemp = temp;
		mTempFeel = temprealfeel;
		mHumidity = humidity;
		mWeatherText = weatherText;
		mWeatherId = weatherId;
		mWindSpeed = windSpeed;
		mWindDirectionRaw = windDirection;
		mVisibility = visibility;
		mPrecipitation = precipitation;
		mDewpoint = dewpoint;
		mCloudcover = cloudcover;
		mWindchill = windchill;
		mWindgusts = windgusts;
		mTimeRaw = timeRaw;
	}
	
	public static HourWeatherData parse(XNode group){
		// The raw time attribute is kept only as text and does not set mTime.
		String timeRaw = group.getAttribute("time", null);
		
		double temp = XmlUtil.getChildValueDouble(group, "temperature", (double)VALUE_UNSET);
		double temprealfeel = XmlUtil.getChildValueDouble(group, "realfeel", (double)VALUE_UNSET);
		String humidity = XmlUtil.getChildValueString(group,"humidity",null);
		String weatherText = XmlUtil.getChildValueString(group,"txtshort",null);
		int weatherId = XmlUtil.getChildValueInt(group,"weathericon",0);
		double windSpeed = XmlUtil.getChildValueDouble(group,"windspeed",(double)VALUE_UNSET);
		String windDirection = XmlUtil.getChildValueString(group,"winddirection",null);
		double visibility = XmlUtil.getChildValueDouble(group,"visibility",(double)VALUE_UNSET);
		double precipitation = XmlUtil.getChildValueDouble(group,"precip",(double)VALUE_UNSET);
		double dewpoint = XmlUtil.getChildValueDouble(group, "dewpoint", (double)VALUE_UNSET);
		String cloudcover = XmlUtil.getChildValueString(group, "cloudcover", null);
		double windchill = XmlUtil.getChildValueDouble(group, "windchill", (double)VALUE_UNSET);
		double windgusts = XmlUtil.getChildValueDouble(group, "windgust", (double)VALUE_UNSET);

		return new HourWeatherData(temp,temprealfeel,humidity,weatherText,weatherId,windSpeed,windDirection,visibility,precipitation,dewpoint,cloudcover,windchill,windgusts, timeRaw);
	}

	public String getTimeRaw() {
		return mTimeRaw;
	}
	
	public Date getLocalTime(){
		return mTime;
	}
	
	/**
	 * Logs both instants and their difference at error level, then requires equality to the
	 * millisecond, so a now that is one millisecond off returns false.
	 */
	public boolean isEqual(long now) {
		ALog.e("TimaManager", "mTime:"+mTime.toGMTString());
		ALog.e("TimaManager", "mTime:"+mTime.getTime());
		ALog.e("TimaManager", "now:"+new Date(now).toGMTString());
		ALog.e("TimaManager", "now:"+now);
		ALog.e("TimaManager", "isAfter:"+(mTime.getTime()>now));
		ALog.e("TimaManager", "isAfter:"+(mTime.getTime()-now));
		ALog.e("TimaManager", "------------------------------------------------------------------------------");
		return mTime.getTime()==now;
	}
	
	public boolean isAfter(long now){
		return mTime.getTime()>now;
	}

	/**
	 * The date key uses the device's default time zone, while DayWeatherData computes its key in
	 * the forecast zone, so the two keys agree only when both zones put the instant on the same
	 * calendar day.
	 */
	public void setTime(Date time) {
		mTime = time;
		Calendar c = Calendar.getInstance();
		c.setTime(time);
		mDateKey = c.get(Calendar.DAY_OF_YEAR);
	}

	public void setTimeDiff(long tdiff) {
		mTimeDiff = tdiff;
	}

	public Date getDeviceTime() {
		// Shifts the stored instant by the offset from setTimeDiff(), which is 0 by default; e.g.
		// a diff of 3600000 gives a time one hour later.
		return new Date(mTime.getTime()+mTimeDiff);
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
	
	public double getTempFeel() {
		return mTempFeel;
	}

	public int getWeatherImage() {
		// Without a parent, the icon falls back to the daytime variant.
		boolean isDaylight = true;
		if(mParent!=null && mTime!=null){
			isDaylight = mParent.isDaylight(mTime.getTime());
		}
		// The identifier from getSmallImageRC() is resolved through the RC singleton.
		return RC.single().getResource(WeatherConditionData.getSmallImageRC(mWeatherId, isDaylight));
	}

	public String getHumidity() {
		// Appends a percent sign to the raw text, e.g. "65" becomes "65%".
		return mHumidity+"%";
	}

	public double getVisibility() {
		return mVisibility;
	}

	public double getPrecipitation() {
		return mPrecipitation;
	}

	public int getWeatherId(){
		return mWeatherId;
	}
	
	public String getWeatherText() {
		return mWeatherText;
	}
	
	public double getWindSpeed() {
		return mWindSpeed;
	}

	public String getWindDirectionText() {
		return mWindDirectionRaw;
	}
}
