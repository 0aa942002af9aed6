/*
 * Holds one location's identity and weather, parsed from provider XML, and works out what to show
 * for the present moment. parseSearchData turns a search response into bare locations.
 * loadParsedData fills a location from a full weather response: it stores the raw current, daily
 * and hourly data and links each hour to its day through mDayMap. calculateCurrentCondition must
 * run after a successful load; it picks today's entry, builds the current condition and trims the
 * day and hour lists into the ready fields that the getters return. Only the id, names, GMT offset
 * and overlay survive serializeToString and deserialiseFromString.
 */
package com.brivirel.weatherlive.data.weather.xml;

import android.util.SparseArray;

import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.FlurryHelper;
import com.brivirel.weatherlive.config.ALog;
import com.brivirel.weatherlive.config.DeviceConfig;
import com.brivirel.weatherlive.data.alerts.ModelWeatherWarning;
import com.brivirel.weatherlive.forecamap.entities.OverlayType;
import com.brivirel.weatherlive.time.TimeSettings;
import com.brivirel.xml.XNode;
import com.brivirel.xml.XPath;
import com.brivirel.xml.XmlUtil;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class LocationWeatherData {
	/**
	 * Joins a day's raw date with an hour's raw time such as "5 PM" into one parseable string; the
	 * zone is reset before each use, so the zone left over from an earlier location never applies.
	 */
	private static final SimpleDateFormat HOUR_FORMAT = new SimpleDateFormat("MM/dd/yyyy h a", Locale.US);
	/**
	 * Sentinel for an unknown id; getCurrentWeatherId also returns it when there is no current
	 * data to show.
	 */
	private static final int INAVILD_ID = -1;
	/**
	 * Caps the size of mReadyHoursForecast built in calculateCurrentCondition.
	 */
	public static final int MAX_HOURS_FORECAST = 8;
	/**
	 * Caps the number of days after today put into mReadyDayForecast.
	 */
	public static final int MAX_DAYS_FORECAST = 6;
	/*
	 * Main parameters
	 */
	private long 			mId = INAVILD_ID;
	private String 			mProviderId;			//Location id from the provider
	private Double			latitude;
    private Double          longitude;
    private OverlayType     mOverlayType;
	private String 			mLocationName;
	private String 			mLocationCountry;
	private String 			mLocationAdminArea;
	/**
	 * Offset text such as "5:30" or "-3"; getTimezone builds the zone from it, so it must be
	 * non-null before that call.
	 */
	private String 			mCurrentGmtOffset;
	private String 			mSunRiseRaw;
	private String 			mSunSetRaw;
	private String			mPostalCode;
	/**
	 * Set by loadParsedData once the parsed lists are stored; calculateCurrentCondition returns
	 * early until then. Volatile so a load on one thread is seen by readers on another.
	 */
	private volatile boolean 		mIsFullyLoaded;
	/**
	 * Set by calculateCurrentCondition when no forecast day matches the location's current date,
	 * which makes the current-weather getters fall back to defaults.
	 */
	private boolean			mIsCompletelyOutdated;
	
	/*
	 * Weather info
	 */
	private WeatherConditionData			mParsedCurrentCondition;
	/**
	 * A single object reused across recalculations: mirror and the setters overwrite its fields,
	 * so callers holding it see the new values.
	 */
	private WeatherConditionData			mReadyCurrenCondition		= new WeatherConditionData();
	private String							mWarningText				= null; 
	private ArrayList<DayWeatherData>		mDayForecast;
	private ArrayList<HourWeatherData>		mHourForecast;
	
	/*
	 * Data that suppose to be represented to user base on current time 
	 */
	private SparseArray<DayWeatherData> 	mDayMap						= new SparseArray<DayWeatherData>();
	private ArrayList<DayWeatherData>		mReadyDayForecast			= new ArrayList<DayWeatherData>();
	private ArrayList<HourWeatherData>		mReadyHoursForecast	= new ArrayList<HourWeatherData>();
	
	/**
	 * Built on the first getTimezone call and reused afterwards.
	 */
	private TimeZone						mCurrentTimezone;
	
	private String							mLocationUrl;
	
	public LocationWeatherData(){
	}
	
	public LocationWeatherData(String city){
		mLocationName = city;
	}
	
	/**
	 * Main constructor; weather data stays empty and unloaded until loadParsedData runs.
	 */
	public LocationWeatherData(long id, String city, String country, String adminArea, String tz, String postCode,OverlayType overlay){
		mId = id;
		mLocationName = city;
		mLocationCountry = country;
		mCurrentGmtOffset = tz;
		mIsFullyLoaded = false;
		mIsCompletelyOutdated = false;
		mLocationAdminArea = adminArea;
        mPostalCode = postCode;
        mOverlayType = overlay;
	}
	
	/**
	 * Uses rain as the default overlay.
	 */
	public LocationWeatherData(long id, String city, String country, String adminArea, String tz, String postCode){
		this(id,city,country,adminArea,tz,postCode, OverlayType.OT_RAIN);
	}
	
	/**
	 * Copies only the identity fields given to the constructor; provider id, coordinates and all
	 * weather data are not carried over, so the copy is not loaded.
	 */
	public LocationWeatherData clone(){
		LocationWeatherData ret = new LocationWeatherData(mId, mLocationName,
                mLocationCountry, mLocationAdminArea, mCurrentGmtOffset, mPostalCode, mOverlayType);
		return ret;
	}
	
	public void setCity(String city){
		mLocationName = city;
	}
	public void setAdminArea(String area){
		mLocationAdminArea = area;
	}
	public void setCountry(String country){
		mLocationCountry = country;
	}
    public void setOverlayType(String overlayType) {
        mOverlayType = OverlayType.fromString(overlayType);
    }
    public void setOverlayType(OverlayType overlayType){
        mOverlayType = overlayType;
    }

    public String getProviderId() {
        return mProviderId;
    }

    public void setProviderId(String id) {
        this.mProviderId = id;
    }

    /**
     * Throws SAXException when the closing root tag is absent, which treats truncated content as
     * broken. A "location" child becomes a bare location, and other children are skipped.
     */
    public static ArrayList<LocationWeatherData> parseSearchData(String content)
			throws ParserConfigurationException, SAXException, IOException,
    ParseException {
		ArrayList<LocationWeatherData> ret;
		if(!content.contains("</adc_database>")){
			throw new SAXException("Broken XML");
		}
		ret = new ArrayList<LocationWeatherData>();
		XPath xpath = new XPath(content);
		for (XNode node : XPath.getXPathNodes(xpath.getRoot(), "adc_database/citylist/*")) {
			if(node.getName().equals("location")){
				String city = node.getAttribute("city", null);
				String country = node.getAttribute("country",null);
				String adminArea = node.getAttribute("adminArea",null);
                String id = node.getAttribute("location", null);
                String zip = null;
                long cityId = -1;
                // An id containing "postalCode" is kept as the postal code with id -1. Any other
                // id has its first seven characters dropped, and the rest must parse as a long, or
                // NumberFormatException is thrown. A missing attribute throws NullPointerException
                // here.
                if(id.contains("postalCode")) {
                    zip = id;
                } else {
                    cityId = Long.parseLong(id.substring(7));
                }
                LocationWeatherData loc = new LocationWeatherData(cityId, city, country, adminArea, null, zip);
                loc.setProviderId(id);
				ret.add(loc);
			}
		}
		return ret;
	}
	
	/**
	 * Parses into locals and assigns most fields only after the parsing steps succeed, so a failed
	 * parse leaves the earlier forecast in place. Coordinates, the GMT offset and mDayMap are
	 * written during parsing. A NullPointerException from a missing node is rethrown as a
	 * ParseException at offset 0.
	 */
	public void loadParsedData(String content)
			throws ParserConfigurationException, SAXException, IOException,ParseException {
		try{
            String zip = null;
            long zipId=-1;
            XNode nodeLocal;
            XNode nodeSun;
            XNode ncurrent;
            WeatherConditionData current;
			XPath xpath = new XPath(content);
			DayWeatherData day;
			HourWeatherData hour;
			ArrayList<DayWeatherData> dayForecast = new ArrayList<DayWeatherData>();
			ArrayList<HourWeatherData> hourForecast = new ArrayList<HourWeatherData>();
			nodeLocal  = XPath.getXPathNode(xpath.getRoot(), "adc_database/local");
			String city = XmlUtil.getChildValueString(nodeLocal, "city", null);
			String country = XmlUtil.getChildValueString(nodeLocal, "country",null);
			String adminArea = XmlUtil.getChildValueString(nodeLocal, "adminArea",null);
            zip = XmlUtil.getChildValueString(nodeLocal, "primaryPostalCode",null);
            // Missing or bad coordinates are logged and reported, not fatal. Whichever assignment
            // completed before the failure keeps its new value, and the other keeps its earlier
            // one.
            try {
                latitude = Double.valueOf(XmlUtil.getChildValueString(nodeLocal, "lat", null));
                longitude = Double.valueOf(XmlUtil.getChildValueString(nodeLocal, "lon", null));
            } catch (Exception e) {
                ALog.e("WeatherLive", "city: " + city + " no location data");
                FlurryHelper.locationWithoutLatLon(city + ", " + adminArea + ", " + zip);
            }

            // The provider writes apostrophes as "#apos;" in names, so they are restored here.
            if(city != null)
                city = city .replace("#apos;","'");
            if(adminArea != null)
                adminArea = adminArea.replace("#apos;","'");
            if(country != null)
                country = country    .replace("#apos;","'");

            // The offset comes in decimal hours and is turned into hours and minutes. For example,
            // "5.5" splits into "5" and "0.5", 60 × 0.5 = 30, giving "5:30"; "-3.5" gives "-3:30".
            // An offset without a dot is kept as it is.
            String currentOffset = XmlUtil.getChildValueString(nodeLocal, "currentGmtOffset", null);
            int dotPos = currentOffset.indexOf('.');
            // Both ids default to the sentinel when absent; they are used only when this object
            // has no id yet.
            long cityId = XmlUtil.getChildValueInt(nodeLocal, "cityId",INAVILD_ID);
            long primaryid = XmlUtil.getChildValueInt(nodeLocal, "primaryCityId",INAVILD_ID);
            if(dotPos != -1){
                String whole = currentOffset.substring(0, dotPos);
                double dreminder = Double.parseDouble("0"+currentOffset.substring(dotPos));
                String reminder = String.valueOf((int)(60*dreminder));
                currentOffset = whole + ":" + reminder;
				
            }
            mCurrentGmtOffset = currentOffset;

			nodeSun = XPath.getXPathNode(xpath.getRoot(), "adc_database/planets/sun");
            String sunRise = nodeSun.getAttribute("rise", null);
            String sunSet = nodeSun.getAttribute("set", null);

			ncurrent = XPath.getXPathNode(xpath.getRoot(), "adc_database/currentconditions");
            String url = XmlUtil.getChildValueString(ncurrent, "url", null);
            if(url != null)
                url = url.replace("Quick-Look.aspx", "Forecast.aspx");
			current = WeatherConditionData.parseCurrentWeather(ncurrent);
			
			mDayMap.clear();
			for (XNode node2 : XPath.getXPathNodes(xpath.getRoot(), "adc_database/forecast/*")) {
				if(node2.getName().equals("day")){
					// Each day gets the observed daylight flag and this location's timezone, which
					// getTimezone builds from the offset stored just above.
					day = DayWeatherData.parse(node2, current.isDaylight(),getTimezone());
					dayForecast.add(day);
					// If two days share a date key, the later one replaces the earlier in the map.
					mDayMap.put(day.getDateKey(), day);
				}
			}

			for (XNode node2 : XPath.getXPathNodes(xpath.getRoot(), "adc_database/forecast/hourly/*")) {
				if(node2.getName().equals("hour")){
					hour = HourWeatherData.parse(node2);
					hourForecast.add(hour);
				}
			}
			
			//Calculate hours map to date
			DayWeatherData day0 = dayForecast.get(0);
			HourWeatherData hour0 = hourForecast.get(0);
			// The first hour is taken to fall on the first forecast day. If it reads "12 AM", it
			// is the following midnight, so one day is added.
			String dtime = day0.getDateRaw() + " " + hour0.getTimeRaw();
			// HOUR_FORMAT is a shared static formatter, so its zone is set and the parse is done
			// together while holding its lock.
			Date tfirst;
			synchronized (HOUR_FORMAT) {
				HOUR_FORMAT.setTimeZone(getTimezone());
				tfirst = HOUR_FORMAT.parse(dtime);
			}
			Calendar c = Calendar.getInstance(getTimezone());
			c.setTime(tfirst);
			if(hour0.getTimeRaw().equals("12 AM"))
				c.add(Calendar.DATE,1);

			// Hours get consecutive hourly timestamps counted from the first one, whatever their
			// own text says. Each is then linked to the day with the same date key, or to null if
			// there is none.
			for (Iterator iterator = hourForecast.iterator(); iterator.hasNext();) {
				HourWeatherData temp = (HourWeatherData) iterator.next();
				temp.setTime(c.getTime());
				temp.setParent(mDayMap.get(temp.getDateKey()));
				c.add(Calendar.HOUR_OF_DAY, 1);
			}
			
			mParsedCurrentCondition = current;
            mSunRiseRaw = sunRise;
            mSunSetRaw = sunSet;
			mDayForecast = dayForecast;
			mHourForecast = hourForecast;
			mIsFullyLoaded = true;
            mLocationUrl = url;
            mLocationName = city;
            mLocationAdminArea = adminArea;
            mLocationCountry = country;
            mPostalCode = zip;
            // Only an object without an id takes one from the response, and primaryCityId is
            // preferred over cityId.
            if(mId == INAVILD_ID) {
                if (primaryid != INAVILD_ID) {
                    zipId = primaryid;
                } else {
                    zipId = cityId;
                }
                mId = zipId;
            }
            DeviceConfig.AppLocale syslocale = DeviceConfig.single().getAppLocale();
			mWarningText = ModelWeatherWarning.single().getWarningsTitles(1L, syslocale);
		}catch(NullPointerException ne){
			ne.printStackTrace();
			throw new ParseException(ne.getMessage(), 0);
		}
	}
	public void calculateCurrentCondition(){
		calculateCurrentCondition(0);
	}
	
	/**
	 * hourstep moves "now" forward by that many hours, so the same data can be shown for a later
	 * moment.
	 */
	public void calculateCurrentCondition(int hourstep){
		if(!mIsFullyLoaded)
			return;
		/*
		 * Questions to start:
		 * 1. What is starting time
		 * 2. What position of current day in forecast
		 * 3. What are the most relevant forecasts that user expect to have next
		 */
		Calendar 			cnow = Calendar.getInstance(getTimezone());
		cnow.add(Calendar.HOUR, hourstep);
		int dday = cnow.get(Calendar.DATE);
		int dmonth = cnow.get(Calendar.MONTH);
		int dyear =  cnow.get(Calendar.YEAR);
		int index = -1;
		int i = 0;
		// getTimezonnedNow reads the location's wall clock as if it were in the device's zone.
		// tdiff is the real time minus that. For example, with the device on GMT and the location
		// on GMT+2 at 12:00 UTC, 14:00 is read as 14:00 GMT, so tdiff is -2 h. A non-zero hourstep
		// shifts it by a further -hourstep hours.
		long tdiffnow = getTimezonnedNow(cnow);
		long now = System.currentTimeMillis();
		long tdiff = now - tdiffnow;
		/*
		 * Calculate days params
		 */
		//try search day in data set
		if(mDayForecast.isEmpty() || !mDayForecast.get(0).isAfterDay(cnow)){
			for (Iterator<DayWeatherData> iterator = mDayForecast.iterator(); iterator.hasNext();) {
				DayWeatherData temp = iterator.next();
				if(temp.isSameDay(dday, dmonth, dyear)){
					index = i;
					break;
				}
				i++;
			}
		}
		else
		{
			index = 0;
		}
		if(index != -1){
			DayWeatherData cday = mDayForecast.get(index);
			// Daylight is judged at the real time adjusted by the user's GMT shift, not at the
			// hourstep-shifted time.
			boolean daylight = cday.isDaylight(now - UserSettings.getInstance().getGmtTimeShift());
			if(daylight){
				mReadyCurrenCondition.mirror(cday.getDayConditions());
			}
			else{
				mReadyCurrenCondition.mirror(cday.getNightConditions());
			}
			// The observed conditions replace the forecast ones only for the first day and only
			// when both agree on day or night.
			if(index == 0 &&
       daylight == mParsedCurrentCondition.isDaylight() ){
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
				mReadyCurrenCondition.setPrecipitation(	
				mParsedCurrentCondition.getPrecipitation());				
			}
			// Humidity and pressure always come from the observation, whether or not the block
			// above ran.
			mReadyCurrenCondition.setHumidity(mParsedCurrentCondition.getHumidity());
			mReadyCurrenCondition.setPressure(mParsedCurrentCondition.getPressure());

			/*
			 * Retrive Days forecast
			 */
			mReadyDayForecast.clear();
			mReadyHoursForecast.clear();
			int day_count = MAX_DAYS_FORECAST;
			for (i = index+1; i < mDayForecast.size(); i++) {
				mReadyDayForecast.add(mDayForecast.get(i));
				if(mReadyDayForecast.size() == day_count)
					break;
			}
			
			/*
			 * Retrive hourly forecast
			 */
			
			int hours_count = MAX_HOURS_FORECAST;
			long hourDiff = 10680000L;	//2 h 58 min between shown hours
			long stepPoint = System.currentTimeMillis() - UserSettings.getInstance().getGmtTimeShift() + hourstep*TimeSettings.HOUR;
			HourWeatherData lastHour = null,currentHour = null;
			boolean isCurrentSet = false;
			for (Iterator<HourWeatherData> iterator = mHourForecast.iterator(); iterator.hasNext();) {
				HourWeatherData temp = iterator.next();
				// Hours at or before stepPoint are skipped. The last one skipped before the first
				// shown hour becomes currentHour, and it is captured only once.
				if(!temp.isAfter( stepPoint )){
					lastHour = temp;
					continue;
				}
				temp.setTimeDiff(tdiff);
				mReadyHoursForecast.add(temp);
				// Each shown hour pushes the next threshold 2 h 58 min past its own time. With
				// hourly data, after 13:00 the next shown hour must be after 15:58, so 16:00 comes
				// next, and every third hour appears.
				stepPoint = temp.getLocalTime().getTime() + hourDiff;
				if(!isCurrentSet){
					currentHour = lastHour;
					isCurrentSet = true;
				}
				if(mReadyHoursForecast.size() == hours_count)
					break;
			}
			// currentHour is null when even the first forecast hour is after now; the day or
			// observation values then stay. Pressure is not overwritten here.
			if(currentHour != null){
				mReadyCurrenCondition.setHumidity(currentHour.getHumidity());
				mReadyCurrenCondition.setVisibility(currentHour.getVisibility());
				mReadyCurrenCondition.setPrecipitation(currentHour.getPrecipitation());				
				mReadyCurrenCondition.setTemp(currentHour.getTemp());
				mReadyCurrenCondition.setWeatherId(currentHour.getWeatherId());
				mReadyCurrenCondition.setWeatherText(currentHour.getWeatherText());
				mReadyCurrenCondition.setTempFeel(currentHour.getTempFeel());
				mReadyCurrenCondition.setWindSpeed(currentHour.getWindSpeed());
				mReadyCurrenCondition.setWindDirectionText(currentHour.getWindDirectionText());							
			}
			mIsCompletelyOutdated = false;
		}
		else{
			mIsCompletelyOutdated = true;
		}		
	}

	/**
	 * Writes pipe-separated fields; postal code, provider id and coordinates are not written, and
	 * a null name is written as the text "null". The overlay is appended only when it is set.
	 */
	public String serializeToString(){
        if (mOverlayType != null) {
            return mId + "|" + mLocationName + "|" + mLocationCountry+ "|" + mLocationAdminArea+ "|" + mCurrentGmtOffset+ "|"+ mOverlayType.toString();
        } else {
            return mId + "|" + mLocationName + "|" + mLocationCountry + "|" + mLocationAdminArea + "|" + mCurrentGmtOffset;
        }
	}
	
	/**
	 * More than five fields means an overlay was written. Fewer than five throws
	 * ArrayIndexOutOfBoundsException, and a non-numeric first field throws NumberFormatException.
	 */
	public static LocationWeatherData deserialiseFromString(String temp){
		String[] params = temp.split("\\|");
        if(params.length > 5) {
            return new LocationWeatherData(Long.parseLong(params[0]), params[1], params[2], params[3], params[4], null, OverlayType.fromString(params[5]));
        } else {
            return new LocationWeatherData(Long.parseLong(params[0]), params[1], params[2], params[3],params[4], null);
        }
	}
	
	/**
	 * Compares only the first serialized field with checkid and reads no state of this object.
	 */
	public boolean isWeatherLocationId(String source, long checkid){
		String[] params = source.split("\\|");
		return Long.parseLong(params[0]) == checkid;
	}
	
	public boolean isFullyLoaded(){
		return mIsFullyLoaded;
	}

	public boolean isCompletelyOutdated() {
		return mIsCompletelyOutdated;
	}

	/**
	 * Copies the wall-clock fields into a Calendar in the device's default zone, giving the
	 * instant at which the device would show that same clock time. Milliseconds are left from the
	 * current time.
	 */
	private long getTimezonnedNow(Calendar cnow){
		int dday = cnow.get(Calendar.DATE);
		int dmonth = cnow.get(Calendar.MONTH);
		int dyear =  cnow.get(Calendar.YEAR);
		int dhour =  cnow.get(Calendar.HOUR_OF_DAY);
		int dminute =  cnow.get(Calendar.MINUTE);
		int dsecond =  cnow.get(Calendar.SECOND);
		Calendar cother = Calendar.getInstance();
		cother.set(Calendar.DATE, dday);
		cother.set(Calendar.MONTH, dmonth);
		cother.set(Calendar.YEAR, dyear);		
		cother.set(Calendar.HOUR_OF_DAY, dhour);
		cother.set(Calendar.MINUTE, dminute);
		cother.set(Calendar.SECOND, dsecond);
		return cother.getTimeInMillis();
	}
	
	public long getId() {
		return mId;
	}

    public Double getLatitude(){
        return latitude;
    }

    public Double getLongitude(){
        return longitude;
    }

    public OverlayType getOverlayType() {
        return mOverlayType;
    }

	public String getCity() {
		return mLocationName;
	}

    public String getCountry(){
        return mLocationCountry;
    }
    
    public String getAdminArea(){
        return mLocationAdminArea;
    }

	/**
	 * An offset without "-" gets a "+", so "5:30" becomes "GMT+5:30" and "-3" becomes "GMT-3". An
	 * id that TimeZone does not recognise yields GMT.
	 */
	public TimeZone getTimezone(){
		if(mCurrentTimezone == null){
			String tzid = "GMT" + (mCurrentGmtOffset.indexOf("-") == -1 ? "+"+mCurrentGmtOffset : mCurrentGmtOffset);
			mCurrentTimezone = TimeZone.getTimeZone(tzid);
		}
		return mCurrentTimezone;
	}

    public int getCurrentHour(){
        Calendar cDateTime = Calendar.getInstance(getTimezone());
        cDateTime.setTime(new Date());
        return cDateTime.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * Raw offset in milliseconds of the cached zone.
     */
    public int getTimeZoneOffset() {
        return getTimezone().getRawOffset();
    }

	/**
	 * Returns the live object that calculateCurrentCondition updates in place; the two forecast
	 * getters below likewise return lists it clears and refills.
	 */
	public WeatherConditionData getCurrentCondition(){
		return mReadyCurrenCondition;
	}
	
	public ArrayList<HourWeatherData> getShortForecast(){
		return mReadyHoursForecast;
	}
	
	public ArrayList<DayWeatherData> getLongForecast(){
		return mReadyDayForecast;
	}
	
	public String getWarningsText(){
		return mWarningText;
	}

	/**
	 * Falls back to the sentinel when nothing is loaded or today is missing from the forecast.
	 */
	public int getCurrentWeatherId(){
		return !mIsCompletelyOutdated && mIsFullyLoaded ? mReadyCurrenCondition.getWeatherId() : INAVILD_ID;
	}

	/**
	 * Treats the time as daylight when no current data is usable.
	 */
	public boolean getCurrentDaylight(){
		return !mIsCompletelyOutdated && mIsFullyLoaded ? mReadyCurrenCondition.isDaylight() : true ;
	}

    public String getUrl(){
        return mLocationUrl;
    }

    public String getPostCode() {
        return mPostalCode;
    }
	
	public String getSunRiseRaw(){
        return mSunRiseRaw;
    }

    public String getSunSetRaw(){
        return mSunSetRaw;
    }
}
