package com.brivirel.weatherlive.widget.weather.data;

import android.util.Log;

import com.brivirel.common.util.FileUtil;
import com.brivirel.weatherlive.EnvironmentHandler;
import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.WeatherApplication;
import com.brivirel.weatherlive.config.ALog;
import com.brivirel.weatherlive.config.DeviceConfig;
import com.brivirel.weatherlive.data.LocationWeatherData;
import com.brivirel.weatherlive.data.WeatherDataProvider;
import com.brivirel.weatherlive.unit.MeasureUnit;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.TimeZone;

import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.SAXException;

/**
 * Configuration for weather widget
 * <p/>
 * Use for saving WidgetConfig to file in storage
 */
public class DOWidgetConfig {
    public static final long UNKNOWN_LOCATION_ID = 0;
    private static final String TAG = DOWidgetConfig.class.getSimpleName();
    private static final String FILE_CONFIG = "wch_%d.cfg";
    private static final String KEY_LOCALE = "locale";
    private static final String KEY_WIDGET_ID = "widget_id";
    private static final String KEY_LOCATION_ID = "location_id";
    private static final String KEY_LOCATION_NAME = "location_name";
    private static final String KEY_LOCATION_AREA = "location_area";
    private static final String KEY_LOCATION_COUNTRY = "location_country";
    private static final String KEY_LOCATION_POSTCODE = "location_postcode";
    private static final String KEY_GPS_UPDATE_TIME = "gps_update_time";
    private static final String KEY_MEASURE_TEMPERATURE = "measure_temp";
    private static final String KEY_MEASURE_PRESSURE = "measure_pressure";
    private static final String KEY_MEASURE_SPEED = "measure_speed";
    private static final String KEY_TRACK_BY_GPS = "track_by_gps";
    private static final String KEY_IS_TIME_FORMAT_24 = "is_time_format_24";
    private static final String KEY_IS_DEVICE_TIME = "is_device_time";
    private static final String KEY_ERROR_TIME = "error_time";
    private static final String KEY_ERROR_FLAG = "error_flag";
    private static final String KEY_WIDGET_OPACITY = "widget_opacity";

    private static final String KEY_LOCAL_TIMEZONE_ID = "local_timezone_id";

    private DeviceConfig.AppLocale mLocale; // widget locale
    private int mWidgetId;  // ID of widget
    private long mLocationId; // ID of location - resource identify for location
    private String mLocationName; // String identify current location. For example: Paris
    private String mLocationArea; // Administrative area of location
    private String mLocationCountry;
    private String mLocationPostCode; // PostCode the user provided
    private long mGpsUpdateTime; // GPS data modification time
    private boolean mIsDefault;
    private MeasureUnit mUnitTemperature;
    private MeasureUnit mUnitPressure;
    private MeasureUnit mUnitSpeed;
    private boolean mIsTrackByGPS;
    private boolean mIsTimeFormat24;
    private boolean mIsDeviceTime;
    private boolean mErrorFlag;
    private long mErrorTime;
    private int mOpacity;

    private String mlocalTimeZoneID;
    private TimeZone mLocalTimeZone;

    /**
     * Constructor, sets only the widget ID
     *
     * @param widgetID
     */
    public DOWidgetConfig(int widgetID) {
        mWidgetId = widgetID;
    }

    /**
     * set default values for all Config data
     *
     * @param us
     */
    public void setDefaults(UserSettings us) {
        mLocale = WeatherApplication.getConfig().getAppLocale();
        setLocation(us);
        mUnitPressure = MeasureUnit.getUnitById(us.getUnitPressure());
        mUnitTemperature = MeasureUnit.getUnitById(us.getUnitTemp());
        mUnitSpeed = MeasureUnit.getUnitById(us.getUnitSpeed());
        mIsTimeFormat24 = us.isTimeFormat24();
        mIsDeviceTime = us.isDeviceTime();
        mIsTrackByGPS = false;
        mErrorTime = 0;
        mErrorFlag = false;
        mOpacity = 255;
    }

    /**
     * Set current location for config
     *
     * @param us user settings data
     */
    public void setLocation(UserSettings us) {
        LocationWeatherData loc = us.getCurrentWeatherLocation();
        // Location fields are copied only when the config locale equals the user settings locale,
        // so mLocale has to be assigned first. setDefaults does this on the line before the call.
        // Otherwise the id becomes -1 and the name fields keep their old values.
        if (loc != null && mLocale == us.getLocale()) {
            mLocationId = loc.getId();
            mLocationName = loc.getCity();
            mLocationArea = loc.getAdminArea();
            mLocationCountry = loc.getCountry();
            mLocationPostCode = loc.getPostCode();
        } else {
            // -1 differs from UNKNOWN_LOCATION_ID (0), so getDataModificationTime still queries
            // WeatherDataProvider for id -1.
            mLocationId = -1;
        }
    }

    /**
     * Reset Location Id to default value and clear location data
     */
    public void resetLocation() {
        mLocationId = -1;
        mLocationName = null;
        mLocationArea = null;
        mLocationCountry = null;
        mLocationPostCode = null;
    }

    /**
     * Mark this config as default
     *
     * @param isDefault
     */
    public void setDefault(boolean isDefault) {
        this.mIsDefault = isDefault;
    }

    public boolean isDefault() {
        return mIsDefault;
    }

    /**
     * save this DOWidgetConfig data to json file on flash
     *
     * @param item
     */
    public synchronized static void save(DOWidgetConfig item) {
        if (item == null) {
            ALog.w(TAG, "DOWidgetConfig.save(): argument is null. Cannot save config");
        } else {
            item.save();
        }
    }

    private void save() {
        try {
            String jsonString = asJSONObject().toString();
            FileUtil.saveFileContent(getConfigFilename(mWidgetId), jsonString);
        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    public JSONObject asJSONObject() {
        JSONObject obj = new JSONObject();
        try {
            // mLocale must be set before saving, for example by setDefaults, setLocale or
            // createFromJson, or this throws NullPointerException, which is not caught below.
            obj.put(KEY_LOCALE, mLocale.toString());
            obj.put(KEY_WIDGET_ID, mWidgetId);
            obj.put(KEY_LOCATION_ID, mLocationId);
            obj.put(KEY_LOCATION_NAME, mLocationName);
            obj.put(KEY_LOCATION_AREA, mLocationArea);
            obj.put(KEY_LOCATION_COUNTRY, mLocationCountry);
            obj.put(KEY_GPS_UPDATE_TIME, mGpsUpdateTime);

            if (mLocationPostCode != null) {
                // JSONObject.put drops a key whose value is null, so a missing post code is
                // written as the literal string "null". createFromJson reads the same sentinel
                // back as null, so both ends must change together.
                obj.put(KEY_LOCATION_POSTCODE, mLocationPostCode);  // String "null" in this case required!!!
            } else {
                obj.put(KEY_LOCATION_POSTCODE, "null");
            }

            obj.put(KEY_MEASURE_TEMPERATURE, mUnitTemperature.getUnitId());
            obj.put(KEY_MEASURE_PRESSURE, mUnitPressure.getUnitId());
            obj.put(KEY_MEASURE_SPEED, mUnitSpeed.getUnitId());

            obj.put(KEY_TRACK_BY_GPS, mIsTrackByGPS);
            obj.put(KEY_IS_TIME_FORMAT_24, mIsTimeFormat24);
            obj.put(KEY_IS_DEVICE_TIME, mIsDeviceTime);

            obj.put(KEY_WIDGET_OPACITY, mOpacity);

            obj.put(KEY_LOCAL_TIMEZONE_ID, mlocalTimeZoneID);

            obj.put(KEY_ERROR_TIME, mErrorTime);
            obj.put(KEY_ERROR_FLAG, mErrorFlag);
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return obj;
    }

    /**
     * save XML data for weather
     *
     * @param wdata
     */
    public void saveWeatherData(String wdata) {
        if (wdata == null) {
            ALog.w(TAG, "saveWeatherData(): wdata argument is null. Cannot create config");
        } else {
            WeatherDataProvider.writeWeather(mLocale, wdata, mLocationId);
        }
    }

    public long getDataModificationTime() {
        long ret = 0;
        // Returns 0 when there is no location or no stored data. isConfigValid then sees the data
        // as older than an hour.
        if (mLocationId != UNKNOWN_LOCATION_ID && WeatherDataProvider.isLocationDataExists(mLocationId)) {
            ret = WeatherDataProvider.getWeatherDataModificationTime(mLocationId);
        }
        return ret;
    }

    public void setGPSModificationTime(long time) {
        mGpsUpdateTime = time;
    }

    public long getGPSModificationTime() {
        return mGpsUpdateTime;
    }

    /**
     * Get error flag
     *
     * @return Error flag. True if the last update was marked as failed
     */
    public boolean isErrorOccured() {
        return mErrorFlag;
    }

    public long getErrorTime() {
        return mErrorTime;
    }

    /**
     * mark to this config that operation success. reset error
     */
    public void setSucces() {
        mErrorFlag = false;
        mErrorTime = 0;
    }

    /**
     * mark to this config that operation fail. set error
     */
    public void setError() {
        mErrorFlag = true;
        mErrorTime = System.currentTimeMillis();
    }

    public static DOWidgetConfig createFromJson(String jsstring) {
        // The widget id of 0 is replaced from the JSON. If parsing fails, null is returned.
        DOWidgetConfig ret = new DOWidgetConfig(0);
        try {
            JSONObject jobj = new JSONObject(jsstring);
            ret.mLocale = DeviceConfig.AppLocale.valueOfSecure(jobj.optString(KEY_LOCALE));
            ret.mWidgetId = jobj.optInt(KEY_WIDGET_ID);
            ret.mLocationId = jobj.optLong(KEY_LOCATION_ID);
            ret.mLocationName = jobj.optString(KEY_LOCATION_NAME, null);
            ret.mLocationArea = jobj.optString(KEY_LOCATION_AREA, null);
            ret.mLocationCountry = jobj.optString(KEY_LOCATION_COUNTRY, null);
            // The default "null" matches the sentinel written by asJSONObject, so a file with no
            // post code key also yields a null post code. A real post code spelled "null" cannot
            // be told apart and is read as null.
            ret.mLocationPostCode = jobj.optString(KEY_LOCATION_POSTCODE, "null");
            if (ret.mLocationPostCode.equals("null")) {
                ret.mLocationPostCode = null;
            }

            // optInt returns 0 for a missing key, so the unit comes from getUnitById(0).
            // asJSONObject dereferences all three units, so they must not be null when saving.
            ret.mUnitTemperature = MeasureUnit.getUnitById(jobj.optInt(KEY_MEASURE_TEMPERATURE));
            ret.mUnitPressure = MeasureUnit.getUnitById(jobj.optInt(KEY_MEASURE_PRESSURE));
            ret.mUnitSpeed = MeasureUnit.getUnitById(jobj.optInt(KEY_MEASURE_SPEED));

            ret.mIsTrackByGPS = jobj.optBoolean(KEY_TRACK_BY_GPS);
            ret.mIsTimeFormat24 = jobj.optBoolean(KEY_IS_TIME_FORMAT_24);
            ret.mIsDeviceTime = jobj.optBoolean(KEY_IS_DEVICE_TIME);

            // A missing opacity key yields 0. setDefaults uses 255.
            ret.mOpacity = jobj.optInt(KEY_WIDGET_OPACITY);

            ret.mlocalTimeZoneID = jobj.optString(KEY_LOCAL_TIMEZONE_ID, null);

            ret.mErrorFlag = jobj.optBoolean(KEY_ERROR_FLAG, false);
            ret.mErrorTime = jobj.optLong(KEY_ERROR_TIME, 0L);

            ret.mGpsUpdateTime = jobj.optLong(KEY_GPS_UPDATE_TIME, 0L);
        } catch (JSONException e) {
            ALog.e(TAG, e.toString());
            ret = null;
        }
        return ret;
    }

    /**
     * Returns null when reading fails or the JSON cannot be parsed.
     */
    public static DOWidgetConfig loadForId(int id) {
        DOWidgetConfig config = null;
        try {
            String value = FileUtil.loadTextFileContent(getConfigFilename(id));
            config = createFromJson(value);
        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return config;
    }

    public static ArrayList<DOWidgetConfig> getWidgetConfigs() {
        ArrayList<DOWidgetConfig> ret = new ArrayList<DOWidgetConfig>();
        String fname;
        String rpath = EnvironmentHandler.single().getWidgetFolder();
        File fweather;
        String[] childs;
        fweather = new File(rpath);
        childs = fweather.list();
        if (childs != null) {
            for (String entry : childs) {
                // contains(".cfg") matches the sequence anywhere in the name, not only as the
                // suffix. Any file that fails to load is skipped, so the list can be shorter than
                // the number of matching files.
                if (entry.contains(".cfg")) {
                    fname = entry;
                    try {
                        DOWidgetConfig cfg = DOWidgetConfig.createFromJson(FileUtil.loadTextFileContent(rpath + fname));
                        if (cfg != null) {
                            ret.add(cfg);
                        }
                    } catch (IOException e) {
                        Log.e(TAG, e.getMessage(), e);
                    }
                }
            }
        }
        return ret;
    }

    public static boolean haveDataForAllWidgetConfig() {
        boolean ret = true;
        ArrayList<DOWidgetConfig> acache = new ArrayList<DOWidgetConfig>();
        String fname;
        long id;
        String rpath = EnvironmentHandler.single().getWidgetFolder();
        File fweather;
        String[] childs;
        fweather = new File(rpath);
        childs = fweather.list();
        if (childs != null) {
            for (String entry : childs) {
                if (entry.contains(".cfg")) {
                    fname = entry;
                    id = getIdFromFilename(fname);
                    // The loop stops at the first config without a cache entry. An empty or
                    // unreadable folder returns true.
                    if (!DOWidgetCacheEntry.isHaveWidgetCache(id)) {
                        ret = false;
                        break;
                    }
                }
            }
        }
        return ret;
    }

    // Config file names have the form "wch_<id>.cfg"
    private static long getIdFromFilename(String filename) {
        int bpos = 4;
        int epos = filename.indexOf(".cfg");
        // The "wch_" prefix is 4 characters, so for "wch_17.cfg" the id is substring(4, 6) = "17".
        // Any other ".cfg" name in the folder makes this throw NumberFormatException or
        // StringIndexOutOfBoundsException.
        long id = Long.parseLong(filename.substring(bpos, epos));
        return id;
    }

    /**
     * @return is time format 12 or 24 hour
     */
    public boolean isTimeFormat24() {
        return mIsTimeFormat24;
    }

    /**
     * true if user want to set time format 24 hour for weather entry
     *
     * @param value
     */
    public void setISTimeFormat24(boolean value) {
        mIsTimeFormat24 = value;
    }

    /**
     * true if user want to set current location as own GPS location, false - as manually set location
     *
     * @param value
     */
    public void setTrackByGPS(boolean value) {
        mIsTrackByGPS = value;
    }

    public boolean isTrackByGPS() {
        return mIsTrackByGPS;
    }

    /**
     * set given MeasureUnit as measure unit for temperature for this Config
     *
     * @param unit
     */
    public void setUnitTemperature(MeasureUnit unit) {
        mUnitTemperature = unit;
    }

    public MeasureUnit getUnitTemperature() {
        return mUnitTemperature;
    }

    public boolean isDeviceTime() {
        return mIsDeviceTime;
    }

    /**
     * true if this weather entry should parse weather data to device time
     * Else weather data converts to local city timezone.
     *
     * @param value
     */
    public void setDeviceTime(boolean value) {
        mIsDeviceTime = value;
    }

    public MeasureUnit getUnitPressure() {
        return mUnitPressure;
    }

    /**
     * set given MeasureUnit as measure unit for preesure for this Config
     *
     * @param unit
     */
    public void setUnitPressure(MeasureUnit unit) {
        mUnitPressure = unit;
    }

    public MeasureUnit getUnitSpeed() {
        return mUnitSpeed;
    }

    /**
     * set given MeasureUnit as measure unit for speed for this Config
     *
     * @param unit
     */
    public void setUnitSpeed(MeasureUnit unit) {
        mUnitSpeed = unit;
    }

    public String getLocationName() {
        return mLocationName;
    }

    public String getLocationArea() {
        return mLocationArea;
    }

    public String getLocationCountry() {
        return mLocationCountry;
    }

    public String getLocationPostCode() {
        return mLocationPostCode;
    }

    public static void cleanOutdatedFiles() {
        String rpath = EnvironmentHandler.single().getWidgetFolder();
        File fweather = new File(rpath);
        String[] childs = fweather.list();
        if (childs == null) {
            return;
        }

        long now = System.currentTimeMillis();

        for (String entry : childs) {
            File file = new File(rpath + entry);
            // The cutoff is ten days: 1000 * 60 * 60 * 24 * 10 = 864,000,000 ms, which still fits
            // in an int. Adding one more factor of about 2.5 would overflow int before the
            // addition to the long. Every entry in the widget folder is checked, not only .cfg
            // files.
            if (now > file.lastModified() + 1000 * 60 * 60 * 24 * 10) {
                file.delete();
            }
        }
    }

    public static boolean isHaveWidgetConfig(int id) {
        return FileUtil.isFileExist(getConfigFilename(id));
    }

    public boolean isHaveWeatherData() {
        return WeatherDataProvider.isLocationDataExists(mLocationId);
    }

    public LocationWeatherData getLocationWeatherData() {
        // The placeholder is replaced by loadParsedData. Any parse or read failure returns null
        // rather than this placeholder.
        LocationWeatherData locWeather = new LocationWeatherData(-1, "unknown", "", "", "0", null);
        try {
            locWeather.loadParsedData(WeatherDataProvider.getLocationFileData(mLocationId));
        } catch (ParserConfigurationException e) {
            locWeather = null;
        } catch (SAXException e) {
            locWeather = null;
        } catch (IOException e) {
            locWeather = null;
        } catch (ParseException e) {
            locWeather = null;
        }
        return locWeather;
    }

    public TimeZone getActualTimeZone() {
        TimeZone actualTimeZone;
        // The device zone is used when device time is on, and otherwise the location zone, which
        // may be looked up lazily.
        if (isDeviceTime()) {
            actualTimeZone = TimeZone.getDefault();
        } else {
            actualTimeZone = getLocalTimeZone();
        }
        return actualTimeZone;
    }

    public TimeZone getLocalTimeZone() {
        double beginTime = System.currentTimeMillis();

        // The result is cached in mLocalTimeZone. Changing mlocalTimeZoneID or the location
        // afterwards does not change what this returns for this instance.
        if (mLocalTimeZone == null) {
            // An id that is null or empty is looked up from the stored weather data and saved to
            // the file. After that the lookup happens once per file rather than once per object.
            if (mlocalTimeZoneID == null || mlocalTimeZoneID.length() == 0) { // local timezone not setted
                ALog.d(TAG, "mlocalTimeZoneID is null. Fetching TimeZoneID for " + this.mLocationArea + ", " + this.mLocationCountry);

                final LocationWeatherData loc = getLocationWeatherData();
                if (loc != null) {
                    // The id of the parsed timezone is stored, not the TimeZone object, so it can
                    // be written to JSON and rebuilt on load.
                    mlocalTimeZoneID = loc.getTimezone().getID();
                    DOWidgetConfig.save(this);
                    ALog.d(TAG, "mlocalTimeZoneID is fetched and saved");
                }
            }

            // An empty id that could not be fetched reaches TimeZone.getTimeZone(""), which
            // returns GMT rather than the device default.
            if (mlocalTimeZoneID != null) { // if we getted TimeZoneID or it exist in Config Data
                mLocalTimeZone = TimeZone.getTimeZone(mlocalTimeZoneID);
            } else {
                ALog.w(TAG, "getLocalTimeZone(): can't get local TimeZone ID. Setting TimeZone to default");
                mLocalTimeZone = TimeZone.getDefault();
            }
        }
        ALog.d(TAG, "<<< getTimeZone(): " + ((System.currentTimeMillis() - beginTime) / 1000) + " sec.");
        return mLocalTimeZone;
    }

    private static String getConfigFilename(int id) {
        // The widget folder path must end with a separator, since the file name is appended
        // directly.
        return new StringBuilder().append(EnvironmentHandler.single().getWidgetFolder())
                .append(String.format(FILE_CONFIG, id)).toString();
    }

    /**
     * Force config params
     *
     * @param locationId
     * @param locationName
     * @param locationArea
     * @param locationCountry
     */
    public void setLocation(long locationId, String locationName, String locationArea, String locationCountry) {
        setLocation(locationId, locationName, locationArea, locationCountry, null);
    }

    /**
     * Force config params
     *
     * @param locationId
     * @param locationName
     * @param locationArea
     * @param locationCountry
     * @param locationPostCode
     */
    public void setLocation(long locationId, String locationName, String locationArea, String locationCountry, String locationPostCode) {
        mLocationId = locationId;
        mLocationName = locationName;
        mLocationArea = locationArea;
        mLocationCountry = locationCountry;
        mLocationPostCode = locationPostCode;
    }

    /**
     * @return ID of location which actual weather is contains
     */
    public long getLocationId() {
        return mLocationId;
    }

    public void setLocation(long id) {
        this.mLocationId = id;
    }

    public int getWidgetId() {
        return mWidgetId;
    }

    /**
     * Set opacity of widget for this config entry
     *
     * @param opacity
     */
    public void setWidgetOpacity(int opacity) {
        mOpacity = opacity;
    }

    /**
     * @return Opacity of widget
     */
    public int getWidgetOpacity() {
        return mOpacity;
    }

    /**
     * @return Locale associated with this weather entry
     */
    public DeviceConfig.AppLocale getLocale() {
        return mLocale;
    }

    /**
     * Setter for Locale
     * By this method we bind this DOWidgetConfig to Locale we need
     *
     * @param appLocale Locale you want to bind this DOWidgetConfig
     */
    public void setLocale(DeviceConfig.AppLocale appLocale){
        mLocale = appLocale;
        ALog.d(TAG, "setLocale(): mLocale" + mLocale + ", mWidgetId = " + mWidgetId);
    }

    /**
     * Check if current widget config is valid: data is less than an hour old and locale matches the app locale
     *
     * @return True if config is valid
     */
    public boolean isConfigValid(){
        boolean res = true;
        long now = System.currentTimeMillis();
        // The data counts as fresh while it is at most 3600000 ms (one hour) old. The locale must
        // also match the current app locale.
        res &= (getDataModificationTime() + 3600000L) >= now;
        res &= (WeatherApplication.getConfig().getAppLocale() == mLocale);
        return res;
    }
}
