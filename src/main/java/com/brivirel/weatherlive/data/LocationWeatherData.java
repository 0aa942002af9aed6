/*
 * Holds one weather location: its identity, the raw forecast parsed from an XML weather feed, and
 * a view of that forecast worked out for the present moment. parseSearchData turns a search
 * response into light instances that carry identity only. loadParsedData fills in the raw current
 * condition, the day and hour lists, the sun and moon times and the GMT offset.
 * calculateCurrentCondition must run after it to build the ready current condition and the trimmed
 * day and hour lists that the getters return. The location's time zone comes from the GMT offset
 * and drives both date parsing and the lookup of today.
 */
package com.brivirel.weatherlive.data;

import com.brivirel.weatherlive.AppSettings;
import com.brivirel.weatherlive.config.DeviceConfig;
import com.brivirel.weatherlive.widget.weather.data.DOWidgetCacheEntry;
import com.brivirel.xml.XNode;
import com.brivirel.xml.XPath;
import com.brivirel.xml.XmlUtil;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class LocationWeatherData {

	/**
	 * Upper limit on how many days after today calculateCurrentCondition copies into the ready day
	 * list.
	 */
	public static final int MAX_DAYS_FORECAST = 6;

	/**
	 * Upper limit on how many hours calculateCurrentCondition copies into the ready hour list.
	 */
	public static final int MAX_HOURS_FORECAST = 8;

	private final static String TAG = LocationWeatherData.class.getSimpleName();

	// data
	private long mId = -1;

	/**
	 * Set only at the end of a successful loadParsedData; calculateCurrentCondition does nothing
	 * while it is false.
	 */
	private volatile boolean mIsFullyLoaded;

	// values
	private WeatherConditionData mParsedCurrentCondition;
	private String mLocationName;
	private String mLocationCountry;
	private String mCurrentGmtOffset;
	private ArrayList<DayWeatherData> mDayForecast;
	private ArrayList<HourWeatherData> mHourForecast;
	private WeatherConditionData mReadyCurrenCondition = new WeatherConditionData();
	/**
	 * Maps each parsed day's date key to its day, so hours can be linked to the day they fall in.
	 */
	private HashMap<Integer, DayWeatherData> mDayMap = new HashMap<Integer, DayWeatherData>();
	private ArrayList<DayWeatherData> mReadyDayForecast = new ArrayList<DayWeatherData>();
	private ArrayList<HourWeatherData> mReadyHoursForecast = new ArrayList<HourWeatherData>();
	/**
	 * True when calculateCurrentCondition finds no forecast day for today or later;
	 * getCurrentWeatherId and getCurrentDaylight then fall back to defaults.
	 */
	private boolean mIsCompletelyOutdated;
	private String mLocationUrl;
	private String mSunRiseRaw;
	private String mSunSetRaw;
	private String mMoonRiseRaw;
	private String mMoonSetRaw;
	private String mLocationAdminArea;
	private String mPostalCode;
	/**
	 * Built lazily from mCurrentGmtOffset by getTimezone and kept after that.
	 */
	private TimeZone mCurrentTimezone;

	private static final int INAVILD_ID = -1;

	/**
	 * Static, so every instance shares it; loadParsedData sets its zone right before parsing, and
	 * that order must be kept.
	 */
	private static final SimpleDateFormat HOUR_FORMAT = new SimpleDateFormat("MM/dd/yyyy h a", Locale.US);

	public LocationWeatherData(long id, String locationName, String locationCountry, String adminArea, String gmtOffset, String postalCode) {
		mId = id;
		mLocationName = locationName;
		mLocationCountry = locationCountry;
		mCurrentGmtOffset = gmtOffset;
		mIsFullyLoaded = false;
		mIsCompletelyOutdated = false;
		mLocationAdminArea = adminArea;
		mPostalCode = postalCode;
	}

	/**
	 * Leaves the id at -1 and every other field null or false, so the first load assigns the id.
	 */
	public LocationWeatherData(String locationName) {
		mLocationName = locationName;
	}

	@Override
	public LocationWeatherData clone() {
		// Copies identity fields only; the copy has no forecast and is not loaded.
		LocationWeatherData ret = new LocationWeatherData(mId, mLocationName, mLocationCountry, mLocationAdminArea, mCurrentGmtOffset, mPostalCode);
		return ret;
	}

	public void setCity(String city) {
		mLocationName = city;
	}

	public void setAdminArea(String area) {
		mLocationAdminArea = area;
	}

	public void setCountry(String country) {
		mLocationCountry = country;
	}

	/**
	 * 
	 * @param content
	 * @return
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 * @throws IOException
	 * @throws ParseException
	 */
	public static ArrayList<LocationWeatherData> parseSearchData(String content) throws ParserConfigurationException, SAXException, IOException, ParseException {
		// A cheap check that the document has its closing root tag, which rejects truncated
		// downloads before parsing; null content throws NullPointerException here.
		if (!content.contains("</adc_database>"))
			throw new SAXException("Broken XML");
		ArrayList<LocationWeatherData> ret = new ArrayList<LocationWeatherData>();
		XPath xpath = new XPath(content);
		// Only children named location become results; any other element under the city list is
		// skipped.
		for (XNode e : xpath.getXPathNodes(xpath.getRoot(), "adc_database/citylist/*")) {
			if (e.getName().equals("location")) {
				String city = e.getAttribute("city", null);
				String country = e.getAttribute("country", null);
				String adminArea = e.getAttribute("adminArea", null);
				String sid = e.getAttribute("location", null);
				long id = INAVILD_ID;
				String postalCode = null;
				// A location value holding postalCode is kept whole as the postal code and the id
				// stays -1; otherwise the first seven characters are skipped and the rest must
				// parse as a long.
				if (sid.contains("postalCode")) {
					postalCode = sid;
				} else
					id = Long.parseLong(sid.substring(7));
				ret.add(new LocationWeatherData(id, city, country, adminArea, null, postalCode));
			}
		}
		return ret;
	}

	/**
	 * 
	 * @param content
	 * @throws ParseException
	 */
	public void loadParsedData(String content) throws ParserConfigurationException, SAXException, IOException, ParseException {
		try {
			XPath xpath = new XPath(content);

			ArrayList<DayWeatherData> dayForecast = new ArrayList<DayWeatherData>();
			ArrayList<HourWeatherData> hourForecast = new ArrayList<HourWeatherData>();

			XNode nodeLocal = xpath.getXPathNode(xpath.getRoot(), "adc_database/local");
			String city = XmlUtil.getChildValueString(nodeLocal, "city", null);
			String country = XmlUtil.getChildValueString(nodeLocal, "country", null);
			String adminArea = XmlUtil.getChildValueString(nodeLocal, "adminArea", null);

			String postalCode = XmlUtil.getChildValueString(nodeLocal, "primaryPostalCode", null);

			// Turns the feed's escaped apostrophe text back into a real apostrophe in each name
			// field that is present.
			if (city != null)
				city = city.replace("#apos;", "'");
			if (adminArea != null)
				adminArea = adminArea.replace("#apos;", "'");
			if (country != null)
				country = country.replace("#apos;", "'");

			String currentGmtOffset = XmlUtil.getChildValueString(nodeLocal, "currentGmtOffset", null);
			int dotPos = currentGmtOffset.indexOf('.');
			final long cityId = XmlUtil.getChildValueInt(nodeLocal, "cityId", INAVILD_ID);
			long primaryId = XmlUtil.getChildValueInt(nodeLocal, "primaryCityId", INAVILD_ID);
			// Turns a decimal hour offset into hours and minutes, e.g. "5.5" gives whole "5" and
			// fraction 0.5, so 30 minutes and "5:30"; "-3.75" gives "-3:45".
			if (dotPos != -1) {
				String whole = currentGmtOffset.substring(0, dotPos);
				double fraction = Double.parseDouble("0" + currentGmtOffset.substring(dotPos));
				String reminder = String.valueOf((int) (fraction * 60.0));
				currentGmtOffset = whole + ":" + reminder;
			}
			// Must be stored before the first getTimezone call below, since that call builds the
			// zone from this field.
			mCurrentGmtOffset = currentGmtOffset;

			XNode planets = xpath.getXPathNode(xpath.getRoot(), "adc_database/planets/sun");
			String sunRise = planets.getAttribute("rise", null);
			String sunSet = planets.getAttribute("set", null);

			planets = xpath.getXPathNode(xpath.getRoot(), "adc_database/planets/moon");
			String moonRise = planets.getAttribute("rise", null);
			String moonSet = planets.getAttribute("set", null);

			XNode ncurrent = xpath.getXPathNode(xpath.getRoot(), "adc_database/currentconditions");

			String url = XmlUtil.getChildValueString(ncurrent, "url", null);
			if (url != null)
				url = url.replace("Quick-Look.aspx", "Forecast.aspx");

			WeatherConditionData current = WeatherConditionData.parseCurrentWeather(ncurrent);

			// Cleared and refilled before the final fields are assigned, so a failure part way
			// leaves this map changed while the other forecast fields keep their earlier values.
			mDayMap.clear();
			for (XNode e : xpath.getXPathNodes(xpath.getRoot(), "adc_database/forecast/*")) {
				if (e.getName().equals("day")) {
					// Each day is parsed with the current daylight flag and the location's zone.
					DayWeatherData data = DayWeatherData.parse(e, current.isDaylight(), getTimezone());
					dayForecast.add(data);
					mDayMap.put(data.getDateKey(), data);
				}
			}

			for (XNode e : xpath.getXPathNodes(xpath.getRoot(), "adc_database/forecast/hourly/*")) {
				if (e.getName().equals("hour")) {
					hourForecast.add(HourWeatherData.parse(e));
				}
			}

			DayWeatherData day0 = dayForecast.get(0);
			HourWeatherData hour0 = hourForecast.get(0);

			// The first day's date plus the first hour's clock text, e.g. a date followed by "3
			// PM", matches HOUR_FORMAT.
			String dtime = day0.getDateRaw() + " " + hour0.getTimeRaw();

			HOUR_FORMAT.setTimeZone(getTimezone());
			Date tfirst = HOUR_FORMAT.parse(dtime);

			Calendar c = Calendar.getInstance(getTimezone());
			c.setTime(tfirst);

			// Parsing "12 AM" against the first day's date gives the midnight that starts that
			// day, so one day is added to reach the following midnight.
			if (hour0.getTimeRaw().equals("12 AM"))// applies only to the first hour
				c.add(Calendar.DAY_OF_MONTH, 1);

			// Hours are assumed to run back to back: each gets the next whole hour from c and is
			// linked through its date key to its day, or to null if no day matches.
			for (HourWeatherData hour : hourForecast) {
				hour.setTime(c.getTime());
				hour.setParent(mDayMap.get(hour.getDateKey()));
				c.add(Calendar.HOUR_OF_DAY, 1);
			}

			// parsed results
			mParsedCurrentCondition = current;

			mSunRiseRaw = sunRise;
			mSunSetRaw = sunSet;

			mMoonRiseRaw = moonRise;
			mMoonSetRaw = moonSet;

			mDayForecast = dayForecast;
			mHourForecast = hourForecast;
			mIsFullyLoaded = true;
			mLocationUrl = url;

			mLocationName = city;
			mLocationAdminArea = adminArea;
			mLocationCountry = country;
			mPostalCode = postalCode;

			// An id from the constructor is kept; otherwise the primary city id is preferred and
			// the plain city id is used when the primary one is absent.
			if (mId == INAVILD_ID)
				mId = primaryId != INAVILD_ID ? primaryId : cityId;
		} catch (NullPointerException e) {
			e.printStackTrace();
			throw new ParseException(e.getMessage(), 0);
		}
	}

	/**
	 * Builds the ready current condition and the day and hour lists from the loaded data for the
	 * present moment; call it again when time moves on.
	 */
	public void calculateCurrentCondition() {
		if (mIsFullyLoaded) {

			Calendar cnow = Calendar.getInstance(getTimezone());

			int index = -1;
			int dday = cnow.get(Calendar.DAY_OF_MONTH);
			int dmonth = cnow.get(Calendar.MONTH);
			int dyear = cnow.get(Calendar.YEAR);
			long tdiffnow = getTimezonnedNow(cnow);
			cnow.getTimeInMillis();
			long now = System.currentTimeMillis();
			// Offset from the location's wall clock to the device's: if the location shows 15:00
			// while the device zone shows 12:00, tdiffnow lands three hours after now and tdiff is
			// about minus three hours.
			long tdiff = now - tdiffnow;

			int i = 0;

			// сначала обрабатываем случай, что сейчас может идти ночь, а первый
			// день ещё сегодняшний

			if (!(mDayForecast.isEmpty()) && mDayForecast.get(0).isAfterDay(cnow)) {
				index = 0;
			} else { // по всем дням ищем сегодняшний, если он есть
				for (DayWeatherData day : mDayForecast) {
					if (day.isSameDay(dday, dmonth, dyear)) {
						index = i;
						break;
					}
					i++;
				}
			}

			/* found daymap */
			if (index != -1) {
				/* calculate weather for dayMap */

				DayWeatherData cday = mDayForecast.get(index);

				// Day or night is judged at the present instant corrected by the device time shift
				// from the app settings.
				boolean daylight = cday.isDaylight(now - AppSettings.single().getDeviceTimeShift());

				if (daylight)
					mReadyCurrenCondition.mirror(cday.getDayConditions());
				else
					mReadyCurrenCondition.mirror(cday.getNightConditions());

				/* replace by single parsed record for cases: local user time can be + or -, timezones may have +- delta as xx:30, xx:40 */

				if (index == 0 && daylight == mParsedCurrentCondition.isDaylight()) {
					mReadyCurrenCondition.setWeatherText(mParsedCurrentCondition.getWeatherText());
					mReadyCurrenCondition.setTemp(mParsedCurrentCondition.getTemp());
					mReadyCurrenCondition.setWeatherId(mParsedCurrentCondition.getWeatherId());

					mReadyCurrenCondition.setTempFeel(mParsedCurrentCondition.getTempFeel());
					mReadyCurrenCondition.setHumidity(mParsedCurrentCondition.getHumidity());
					mReadyCurrenCondition.setPressure(mParsedCurrentCondition.getPressure());
					mReadyCurrenCondition.setVisibility(mParsedCurrentCondition.getVisibility());
					mReadyCurrenCondition.setWindDirectionDegree(mParsedCurrentCondition.getWindDirectionDegree());
					mReadyCurrenCondition.setWindDirectionText(mParsedCurrentCondition.getWindDirectionText());
					mReadyCurrenCondition.setWindSpeed(mParsedCurrentCondition.getWindSpeed());
					mReadyCurrenCondition.setPrecipitation(mParsedCurrentCondition.getPrecipitation());
				}
				/* update always */
				mReadyCurrenCondition.setPressure(mParsedCurrentCondition.getPressure());

				// день начинается с текущего месяца и дня, берутся последующие
				// дни
				mReadyDayForecast.clear();
				mReadyHoursForecast.clear();

				int preset = MAX_DAYS_FORECAST;
				// Only the days after today are listed, at most MAX_DAYS_FORECAST of them.
				for (int j = index + 1; j < mDayForecast.size(); j++) {
					mReadyDayForecast.add(mDayForecast.get(j));
					if (mReadyDayForecast.size() == preset)
						break;
				}

				// часы начинают с текущего часа

				int prehour = MAX_HOURS_FORECAST;

				// Hours at or before this point are skipped; the last skipped one is kept as
				// lastHour.
				long stepPoint = System.currentTimeMillis() - AppSettings.single().getDeviceTimeShift();

				HourWeatherData lastHour = null;
				HourWeatherData currentHour = null;

				for (HourWeatherData hour : mHourForecast) {
					if (!hour.isAfter(stepPoint)) {
						lastHour = hour;
						continue;
					} else {
						hour.setTimeDiff(tdiff);

						mReadyHoursForecast.add(hour);
						// Moves the point forward from the accepted hour by a fixed gap, so hours
						// inside that gap are skipped and the list thins out instead of taking
						// every hour.
						stepPoint = hour.getLocalTime().getTime() + 10680000L;

						if (currentHour == null)
							currentHour = lastHour;
						if (mReadyHoursForecast.size() == prehour)
							break;

					}
				}

				// When the parsed record was not used, humidity, visibility and precipitation come
				// from the first listed hour, if any.
				if (index != 0 || daylight != mParsedCurrentCondition.isDaylight()) {
					if (mReadyHoursForecast.size() > 0) {
						HourWeatherData hour = mReadyHoursForecast.get(0);

						mReadyCurrenCondition.setHumidity(hour.getHumidity());
						mReadyCurrenCondition.setVisibility(hour.getVisibility());
						mReadyCurrenCondition.setPrecipitation(hour.getPrecipitation());
					}
				}

				mIsCompletelyOutdated = false;
			} else {
				//
				// Устаревшие данные
				//

				mIsCompletelyOutdated = true;
			}
		}
	}

	/**
	 * цепляем минуты и часы для current + локальную таймзону
	 */
	private long getTimezonnedNow(Calendar cnow) {
		int dday = cnow.get(Calendar.DAY_OF_MONTH);
		int dmonth = cnow.get(Calendar.MONTH);
		int dyear = cnow.get(Calendar.YEAR);
		int dhour = cnow.get(Calendar.HOUR_OF_DAY);
		int dminute = cnow.get(Calendar.MINUTE);
		int dsecond = cnow.get(Calendar.SECOND);

		Calendar cother = Calendar.getInstance();
		cother.set(Calendar.DAY_OF_MONTH, dday);
		cother.set(Calendar.MONTH, dmonth);
		cother.set(Calendar.YEAR, dyear);
		cother.set(Calendar.HOUR_OF_DAY, dhour);
		cother.set(Calendar.MINUTE, dminute);
		cother.set(Calendar.SECOND, dsecond);

		return cother.getTimeInMillis();
	}

	//
	// Service part
	//

	public String serializeToString() {
		// Writes id, name, country, admin area and offset joined by pipes; the postal code is not
		// written.
		return mId + "|" + mLocationName + "|" + mLocationCountry + "|" + mLocationAdminArea + "|" + mCurrentGmtOffset;
	}

	public static LocationWeatherData deserialiseFromString(String data) {
		// The pipe is escaped because split takes a regular expression.
		String[] params = data.split("\\" + "|");
		return new LocationWeatherData(Long.parseLong(params[0]), params[1], params[2], params[3], params[4], null);
	}

	public boolean isWeatherLocationId(String data, long id) {
		String[] params = data.split("\\" + "|");
		// Compares only the first field, the id, of a string from serializeToString; the
		// instance's own state is not used.
		return Long.parseLong(params[0]) == id;
	}

	//
	// Getters and setters
	//

	public boolean isFullyLoaded() {
		return mIsFullyLoaded;
	}

	public boolean isCompletelyOutdated() {
		return mIsCompletelyOutdated;
	}

	public long getId() {
		return mId;
	}

	public String getCity() {
		return mLocationName;
	}

	public String getCountry() {
		return mLocationCountry;
	}

	public String getAdminArea() {
		return mLocationAdminArea;
	}

	/**
	 * 
	 * @return time zone object for this location
	 */
	public TimeZone getTimezone() {
		if (mCurrentTimezone == null) {
			// A missing sign gets a plus, so "5:30" becomes "GMT+5:30" and "-3:45" stays
			// "GMT-3:45"; TimeZone.getTimeZone returns GMT for text it cannot parse.
			String tzString = "GMT" + ((mCurrentGmtOffset.indexOf("-") == -1) ? ("+" + mCurrentGmtOffset) : mCurrentGmtOffset);
			mCurrentTimezone = TimeZone.getTimeZone(tzString);
		}
		return mCurrentTimezone;
	}

	public int getCurrentHour() {
		Calendar cDateTime = Calendar.getInstance(getTimezone());
		cDateTime.setTime(new Date());
		return cDateTime.get(Calendar.HOUR_OF_DAY);
	}

	public WeatherConditionData getCurrentCondition() {
		return mReadyCurrenCondition;
	}

	/**
	 * Returns the list itself, which calculateCurrentCondition clears and refills on each call.
	 */
	public ArrayList<HourWeatherData> getShortForecast() {
		return mReadyHoursForecast;
	}

	public ArrayList<DayWeatherData> getLongForecast() {
		return mReadyDayForecast;
	}

	public int getCurrentWeatherId() {
		// Returns -1 when nothing is loaded or the data is outdated.
		return !mIsCompletelyOutdated && mIsFullyLoaded ? mReadyCurrenCondition.getWeatherId() : INAVILD_ID;
	}

	public boolean getCurrentDaylight() {
		// Defaults to daylight when no usable data is present.
		return !mIsCompletelyOutdated && mIsFullyLoaded ? mReadyCurrenCondition.isDaylight() : true;
	}

	public String getUrl() {
		return mLocationUrl;
	}

	public String getPostCode() {
		return mPostalCode;
	}

	public void writeWeatherCache(DeviceConfig.AppLocale locale) {
		// Skips writing the cache when the weather id is -1 or zero.
		if ((getCurrentWeatherId() != INAVILD_ID) && (getCurrentWeatherId() != 0)) {

			DOWidgetCacheEntry wcache = DOWidgetCacheEntry.createCacheFromWeatherData(locale, mId, this);
			DOWidgetCacheEntry.save(wcache);
		}
	}

	public String getSunRiseRaw() {
		return mSunRiseRaw;
	}

	public String getSunSetRaw() {
		return mSunSetRaw;
	}
}
