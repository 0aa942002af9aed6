/*
 * Builds one forecast day from an XML group node. parse() reads the observation date and the
 * sunrise and sunset strings, turns them into Dates in the forecast's time zone, and parses the
 * daytime and nighttime condition children. It then hands everything to the constructor, which
 * links both condition objects back to this day. The day's Calendar, held in that zone, drives the
 * date key, the day comparisons and the weekday label. isDaylight() uses either the sunrise/sunset
 * instants or the permanent day/night flags that parse() sets when no sunset is given.
 */
package com.brivirel.weatherlive.data.weather.xml;

import com.brivirel.xml.XNode;
import com.brivirel.xml.XmlUtil;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DayWeatherData {
	/**
	 * Both formats are shared static instances; parse() resets their time zone on every call, so
	 * each zone change and its parses are done while holding the format's lock.
	 */
	private static final SimpleDateFormat SUNRISE_FORMAT = new SimpleDateFormat("MM/dd/yyyy h:mm a", Locale.US);
	private static final SimpleDateFormat ABSDATE_FORMAT = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
	
	/**
	 * Set by parse() only when the sunset value is missing or blank; exactly one of the two flags
	 * is then true, chosen by currentDaylight, and sunrise and sunset stay null.
	 */
	private boolean mPermanentDay;
	private boolean mPermanentNight;
	private Date mDate;
	private Date mTimeSunrize;
	private Date mTimeSunset;
	private Calendar mCDate;
	private String mWeekday;
	String mDateRaw;
	/**
	 * Day of year (1 to 366) in the forecast zone; it repeats every year, so it tells days apart
	 * only within a span shorter than a year.
	 */
	private int mDateKey;

	WeatherConditionData mDayConditions;
	WeatherConditionData mNightConditions;
	
	/**
	 * Both condition objects must be non-null because their parent is set here; the calendar uses
	 * the passed zone so the date key and weekday follow forecast-local time rather than the
	 * device zone.
	 */
	public DayWeatherData(Date date, Date sunrize, Date sunset, WeatherConditionData dayconditions, WeatherConditionData nightconditions, TimeZone zone){
		mDate = date;
		mTimeSunrize = sunrize;
		mTimeSunset = sunset;
		mCDate = Calendar.getInstance(zone);
		mCDate.setTime(mDate);
		mDayConditions = dayconditions;
		mNightConditions = nightconditions;
		mDayConditions.setParent(this);
		mNightConditions.setParent(this);
		mDateKey = mCDate.get(Calendar.DAY_OF_YEAR);
	}
	
	public static DayWeatherData parse(XNode group, boolean currentDaylight, TimeZone zone) throws ParseException{
		String absdate = XmlUtil.getChildValueString(group,"obsdate",null);
		XmlUtil.getChildValueString(group,"daycode",null);
		String sunrise = XmlUtil.getChildValueString(group,"sunrise",null);
		String sunset = XmlUtil.getChildValueString(group,"sunset",null);
		
		boolean permaday = false;
		boolean permanight = false;
		Date dsunset = null;
		Date dsunrise = null;
		
		// A blank sunset is read as a day without sunrise or sunset, and the current daylight
		// state decides whether it counts as permanent day or permanent night.
		if(sunset==null || sunset.trim().length()<=0){
			if(currentDaylight){
				permaday = true;
			}else{
				permanight = true;
			}
		}else{
			synchronized (SUNRISE_FORMAT) {
			SUNRISE_FORMAT.setTimeZone(zone);
			// The time is joined to the date to match the pattern, e.g. "MM/dd/yyyy 6:12 AM"; a
			// missing or malformed sunrise here throws ParseException out of parse().
			dsunset = SUNRISE_FORMAT.parse(absdate+" "+sunset);
			dsunrise = SUNRISE_FORMAT.parse(absdate+" "+sunrise);
			}
		}
		
		Date dabsdate;
		synchronized (ABSDATE_FORMAT) {
			ABSDATE_FORMAT.setTimeZone(zone);
			// Yields midnight at the start of obsdate in the forecast zone; an unparsable date
			// throws ParseException.
			dabsdate = ABSDATE_FORMAT.parse(absdate);
		}
		WeatherConditionData dayCondition = WeatherConditionData.parseForecastWeather(group.getChildByName("daytime"), true);
		WeatherConditionData nightCondition = WeatherConditionData.parseForecastWeather(group.getChildByName("nighttime"), false);
		
		DayWeatherData ret = new DayWeatherData(dabsdate,dsunrise,dsunset,dayCondition,nightCondition, zone);
		ret.setDateRaw(absdate);
		ret.setPermanentDay(permaday);
		ret.setPermanentNight(permanight);
		return ret;
	}

	public boolean isPermanentDay() {
		return mPermanentDay;
	}

	public boolean isPermanentNight() {
		return mPermanentNight;
	}

	public Date getSunrise() {
		return mTimeSunrize;
	}

	public Date getSunset() {
		return mTimeSunset;
	}

	public void setPermanentDay(boolean ispermanent){
		mPermanentDay = ispermanent;
	}
	
	public void setPermanentNight(boolean ispermanent){
		mPermanentNight = ispermanent;
	}
	
	/**
	 * month must be zero-based as in Calendar.MONTH, so March is 2; all three fields are read in
	 * the forecast zone.
	 */
	public boolean isSameDay(int day, int month, int year) {
		int dday = mCDate.get(Calendar.DAY_OF_MONTH);
		int dmonth = mCDate.get(Calendar.MONTH);
		int dyear = mCDate.get(Calendar.YEAR);
		return dday==day && dmonth==month && dyear==year;
	}

	public boolean isAfterDay(Calendar c) {
		// Compares full instants, not days: for a day built by parse(), mCDate is midnight, so a c
		// later that same day makes this return false.
		return mCDate.after(c);
	}
	
	public boolean isDaylight(long now){
		boolean daylight = true;
		if(mPermanentDay){
			daylight = true;
		}else{
			if(mPermanentNight){
				daylight = false;
			}else{
				// The bounds are strict, so at exactly sunrise or sunset the result is false.
				daylight = mTimeSunrize.getTime()<now && now<mTimeSunset.getTime();
			}
		}
		return daylight;
	}

	public WeatherConditionData getDayConditions() {
		return mDayConditions;
	}

	public WeatherConditionData getNightConditions() {
		return mNightConditions;
	}

	/**
	 * Highest of the daytime and nighttime maxima; getTempMin() mirrors this with the lower of the
	 * two minima.
	 */
	public double getTempMax() {
		return Math.max(mDayConditions.getTempMax(), mNightConditions.getTempMax());
	}

	public double getTempMin() {
		return Math.min(mDayConditions.getTempMin(), mNightConditions.getTempMin());
	}

	public void setDateRaw(String date) {
		mDateRaw = date;
	}
	
	public String getDateRaw(){
		return mDateRaw;
	}

	public int getDateKey() {
		return mDateKey;
	}

	public CharSequence getShortDayname() {
		DateFormatSymbols symbols = new DateFormatSymbols();
		String[] dayNames = symbols.getShortWeekdays();
		// getShortWeekdays() is indexed by DAY_OF_WEEK (1 is Sunday through 7 is Saturday, index 0
		// is empty) in the default locale; dots are stripped, so a label like "Mo." becomes "Mo".
		String weekday = dayNames[mCDate.get(Calendar.DAY_OF_WEEK)];
		return weekday.replace(".", "");
	}
}
