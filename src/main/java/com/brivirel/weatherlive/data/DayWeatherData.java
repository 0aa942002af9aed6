/*
 * Models one forecast day parsed from an XML group: its date, its sunrise and sunset instants, and
 * separate daytime and nighttime conditions. parse() reads the text fields, turns them into Dates
 * in the location's time zone and passes them to the constructor. The constructor links both
 * conditions back to this day and derives a day-of-year key. isDaylight() decides from the
 * permanent flags or the sunrise–sunset window, and the temperature getters combine both halves of
 * the day.
 */
package com.brivirel.weatherlive.data;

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
	 * Shared static formatters; parse() sets their zone on each call before using them.
	 */
	private static final SimpleDateFormat SUNRISE_FORMAT = new SimpleDateFormat("MM/dd/yyyy h:mm a", Locale.US);
	private static final SimpleDateFormat ABSDATE_FORMAT = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
		
	private Date mDate;
	private Date mTimeSunrize;
	private Date mTimeSunset;
	private Calendar mCDate;
	private boolean mPermanentDay;
	private boolean mPermanentNight;
	
	WeatherConditionData mDayConditions;
	WeatherConditionData mNightConditions;
	String mDateRaw;
	private String mWeekday;
	
	private int mDateKey;
	
	public DayWeatherData(Date date, Date sunrize, Date sunset, WeatherConditionData dayconditions, WeatherConditionData nightconditions, TimeZone tz) {
		mDate = date;
		mTimeSunrize = sunrize;
		mTimeSunset = sunset;
		mCDate = Calendar.getInstance(tz);
		mCDate.setTime(mDate);
		mDayConditions = dayconditions;
		mNightConditions = nightconditions;
		
		mDayConditions.setParent(this);
		mNightConditions.setParent(this);
		
		// Day of year in the given zone, e.g. 32 for the first of February; the same key recurs
		// every year.
		mDateKey = mCDate.get(Calendar.DAY_OF_YEAR);
	}
	
	//Public static factory methods
	public static DayWeatherData parse(XNode group, boolean currentDaylight, TimeZone tz) throws ParseException {
	
		// obsdate is used twice: joined with each time string for sunrise and sunset, and alone
		// for the day's date.
		String absdate = XmlUtil.getChildValueString(group, "obsdate", null);
		XmlUtil.getChildValueString(group, "daycode", null);
		String sunrise = XmlUtil.getChildValueString(group, "sunrise", null);
		String sunset = XmlUtil.getChildValueString(group, "sunset", null);
		
		Date dsunset = null, dsunrise = null;
		boolean permaday = false;
		boolean permanight = false;
		// A blank or missing sunset means no sunrise/sunset times; the caller's currentDaylight
		// flag then marks the whole day as light or dark.
		if (sunset != null && sunset.trim().length() > 0) {
			SUNRISE_FORMAT.setTimeZone(tz);
			dsunset = SUNRISE_FORMAT.parse(absdate + " " + sunset);
			// Sunrise is parsed only here, so it must be present whenever sunset is, or parse()
			// throws ParseException.
			dsunrise = SUNRISE_FORMAT.parse(absdate + " " + sunrise);
		} else {
			if (currentDaylight) {
				permaday = true;
			} else {
				permanight = true;
			}
		}
		
		ABSDATE_FORMAT.setTimeZone(tz);
		Date dabsdate = ABSDATE_FORMAT.parse(absdate);
		
		WeatherConditionData dayCondition = WeatherConditionData.parseForecastWeather(group.getChildByName("daytime"), true);
		WeatherConditionData nightCondition = WeatherConditionData.parseForecastWeather(group.getChildByName("nighttime"), false);
		
		DayWeatherData ret = new DayWeatherData(dabsdate, dsunrise, dsunset, dayCondition, nightCondition, tz);
		ret.setDateRaw(absdate);
		ret.setPermanentDay(permaday);
		ret.setPermanentNight(permanight);
		return ret;
	}
	
	public void setPermanentDay(boolean ispermanent) {
		mPermanentDay = ispermanent;
	}
	
	public void setPermanentNight(boolean ispermanent) {
		mPermanentNight = ispermanent;
	}
	
	/**
	 * month follows Calendar.MONTH and is zero-based, so January is 0; all three fields are read
	 * in the day's time zone.
	 */
	public boolean isSameDay(int day, int month, int year) {
		int dday = mCDate.get(Calendar.DAY_OF_MONTH);
		int dmonth = mCDate.get(Calendar.MONTH);
		int dyear = mCDate.get(Calendar.YEAR);
		return dday == day && dmonth == month && dyear == year;
	}	
	
	public boolean isAfterDay(Calendar c) {
		return mCDate.after(c);
	}

	public boolean isDaylight(long now) {
		if (mPermanentDay) {
			return true;
		} else if (mPermanentNight) {
			return false;
		} else {
			// Both ends are exclusive: with sunrise at 1000 ms and sunset at 5000 ms, now = 1000
			// and now = 5000 both count as night.
			return (mTimeSunrize.getTime() < now && now < mTimeSunset.getTime());
		}
	}

	public WeatherConditionData getDayConditions() {
		return mDayConditions;
	}
	
	public WeatherConditionData getNightConditions() {
		return mNightConditions;
	}
	
	public double getTempMax() {
		// Highest of the daytime and nighttime maxima, e.g. 21 and 15 give 21; getTempMin mirrors
		// this with the lower minimum.
		return Math.max(mDayConditions.getTempMax(), mNightConditions.getTempMax());
	}
	
	public double getTempMin() {
		return Math.min(mDayConditions.getTempMin(), mNightConditions.getTempMin());
	}

	public void setDateRaw(String date) {
		mDateRaw = date;
	}

	public String getDateRaw() {
		return mDateRaw;
	}

	public int getDateKey() {
		return mDateKey;
	}
	
	public CharSequence getShortDayname() {
		DateFormatSymbols symbols = new DateFormatSymbols();
		String[] dayNames = symbols.getShortWeekdays();
		// getShortWeekdays is indexed by Calendar.DAY_OF_WEEK (1 = Sunday, index 0 unused) in the
		// default locale, and dots are removed so an abbreviation like "lun." shows as "lun".
		return dayNames[mCDate.get(Calendar.DAY_OF_WEEK)].replace(".", "");
	}
}
