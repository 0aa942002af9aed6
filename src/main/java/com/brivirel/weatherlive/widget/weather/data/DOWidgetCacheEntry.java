/*
 * Stores a snapshot of one location's current weather as a JSON file, named after the location id,
 * inside the widget folder. createCacheFromWeatherData builds an entry from LocationWeatherData
 * and save writes it. loadForId reads the file back through createFromJson. isValid decides
 * whether a stored file may still be used, judging it by file age, format version and locale. The
 * file name that getCacheFilename builds is the state that links writes, reads, age checks and
 * deletes, while cleanCacheFiles sweeps old files out of the same folder.
 */
package com.brivirel.weatherlive.widget.weather.data;

import android.util.Log;

import com.brivirel.common.util.FileUtil;
import com.brivirel.weatherlive.EnvironmentHandler;
import com.brivirel.weatherlive.WeatherApplication;
import com.brivirel.weatherlive.config.DeviceConfig;
import com.brivirel.weatherlive.data.LocationWeatherData;
import com.brivirel.weatherlive.data.WeatherConditionData;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class DOWidgetCacheEntry {
    private static final String KEY_LOCALE = "locale";
    private static final String KEY_LOCATION_ID = "location_id";

    private static final String KEY_TEMP = "temp";
    private static final String KEY_TEMP_FEEL_LIKE = "temp_feel_like";
    private static final String KEY_TEMP_MIN = "temp_min";
    private static final String KEY_TEMP_MAX = "temp_max";
    private static final String KEY_HUMIDITY = "humidity";
    private static final String KEY_PERCIPITATION = "percipitation";
    private static final String KEY_PRESSURE = "pressure";
    private static final String KEY_VISIBILITY = "visibility";
    private static final String KEY_WIND_DIRECTION = "wind_direction";
    private static final String KEY_WIND_SPEED = "wind_speed";
    private static final String KEY_TEXT_WEATHER = "weather_text";
    private static final String KEY_WEATHER_ID = "weatherId";
    private static final String KEY_WEATHER_IS_DAILY = "weatherIsDaily";
    private static final String KEY_SUNRISE_RAW = "sunriseRaw";
    private static final String KEY_SUNSET_RAW = "sunsetRaw";
    private static final String KEY_CURRENT_VERSION = "currentVersion";

    /**
     * Formatted with the location id, so id 42 gives "42.cache", which is then appended to the
     * widget folder path.
     */
    private static final String FILE_CACHE = "%d.cache";
    private static final String TAG = DOWidgetCacheEntry.class.getSimpleName();
    /**
     * Stamped into each entry that createCacheFromWeatherData builds; isValid treats any stored
     * entry whose version differs from this value as outdated.
     */
    private static final int WIDGET_CACHE_VERSION = 3;

    private DeviceConfig.AppLocale mLocale;
    private long mLocationId;

    private double mTemp;
    private double mTempFeelLike;
    private double mTempMin;
    private double mTempMax;
    private double mPerciptation;
    private double mPressure;
    private String mHumidity;
    private double mVisibility;
    private double mWindSpeed;
    private String mWindDirection;
    private String mTextWeather;
    private int mWeatherId;
    private boolean mIsDaily;
    private String mSunRiseRaw;
    private String mSunSetRaw;
    private int mCurrentVersion;

    /**
     * Only copies the arguments, with no checks. The parameter order differs from the field order:
     * windDirection comes before weatherId, and textWeather comes after isDaily. Several String
     * and double parameters sit next to each other, so swapped arguments still compile.
     */
    public DOWidgetCacheEntry(DeviceConfig.AppLocale locale, long locId, double temp, double tempFeel, double tmin, double tmax,
                              double percipitation, double pressure, String humidity, double visibility,
                              double windSpeed, String windDirection, int weatherId, boolean isDaily, String textWeather, String sunRiseRaw, String sunSetRaw, int currentVersion) {
        mLocale = locale;
        mLocationId = locId;
        mTemp = temp;
        mTempFeelLike = tempFeel;
        mTempMin = tmin;
        mTempMax = tmax;
        mPerciptation = percipitation;
        mPressure = pressure;
        mHumidity = humidity;
        mVisibility = visibility;
        mWindSpeed = windSpeed;
        mWindDirection = windDirection;
        mTextWeather = textWeather;
        mWeatherId = weatherId;
        mIsDaily = isDaily;
        mSunRiseRaw = sunRiseRaw;
        mSunSetRaw = sunSetRaw;
        mCurrentVersion = currentVersion;
    }

    /**
     * Locks on the class, so saves made through this method never overlap. Calls to the instance
     * save() directly do not take this lock.
     */
    public synchronized static void save(DOWidgetCacheEntry data) {
        data.save();
    }

    /**
     * Serialises every field into one JSON object and writes it to this entry's location file.
     * mLocale must be non-null because its toString is stored. org.json rejects NaN and infinite
     * doubles with a JSONException, so a NaN temperature means nothing is written. Both JSON and
     * IO failures are only logged, so the caller gets no sign that the save failed.
     */
    public void save() {
        JSONObject obj = new JSONObject();
        try {
            obj.put(KEY_LOCALE, mLocale.toString());
            obj.put(KEY_LOCATION_ID, mLocationId);
            obj.put(KEY_TEMP, mTemp);
            obj.put(KEY_TEMP_FEEL_LIKE, mTempFeelLike);
            obj.put(KEY_PERCIPITATION, mPerciptation);
            obj.put(KEY_PRESSURE, mPressure);
            obj.put(KEY_VISIBILITY, mVisibility);
            obj.put(KEY_HUMIDITY, mHumidity);
            obj.put(KEY_TEMP_MIN, mTempMin);
            obj.put(KEY_TEMP_MAX, mTempMax);
            obj.put(KEY_WIND_SPEED, mWindSpeed);
            obj.put(KEY_WIND_DIRECTION, mWindDirection);
            obj.put(KEY_TEXT_WEATHER, mTextWeather);
            obj.put(KEY_WEATHER_ID, mWeatherId);
            obj.put(KEY_WEATHER_IS_DAILY, mIsDaily);
            obj.put(KEY_SUNRISE_RAW, mSunRiseRaw);
            obj.put(KEY_SUNSET_RAW, mSunSetRaw);
            obj.put(KEY_CURRENT_VERSION, mCurrentVersion);
            FileUtil.saveFileContent(getCacheFilename(mLocationId), obj.toString());
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage(), e);
        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * When the weather data is completely outdated, this deletes any stored file and returns null,
     * so callers must handle null. The delete uses data.getId(), while a built entry uses the
     * locationId argument. calculateCurrentCondition runs before both the outdated check and the
     * read of the current condition.
     */
    public static DOWidgetCacheEntry createCacheFromWeatherData(DeviceConfig.AppLocale language, long locationId, LocationWeatherData data) {
        data.calculateCurrentCondition();
        if (data.isCompletelyOutdated()) {
            // Deleting here means isHaveWidgetCache and loadForId stop finding stale data for this
            // id.
            if (FileUtil.isFileExist(getCacheFilename(data.getId())))
                (new File(getCacheFilename(data.getId()))).delete();
            return null;
        }
        final long id = locationId;
        final WeatherConditionData wcond = data.getCurrentCondition();
        final double temp = wcond.getTemp();
        final double tempFeelLike = wcond.getTempFeel();
        final double tmin = wcond.getTempMin();
        final double tmax = wcond.getTempMax();
        final String humidity = wcond.getHumidity();
        final double perciptation = wcond.getPrecipitation();
        final double pressure = wcond.getPressure();
        final double visibility = wcond.getVisibility();
        final double windSpeed = wcond.getWindSpeed();
        final String windDir = wcond.getWindDirectionText();
        final String textWeather = wcond.getWeatherText();
        final int weatherId = wcond.getWeatherId();
        final boolean isDaily = wcond.isDaylight();
        final String sunRiseRaw = data.getSunRiseRaw();
        final String sunSetRaw = data.getSunSetRaw();
        // New entries always carry the current format version, so isLastVersion is true for them
        // until WIDGET_CACHE_VERSION changes.
        int currentVersion = WIDGET_CACHE_VERSION;
        return new DOWidgetCacheEntry(language, id, temp, tempFeelLike, tmin, tmax, perciptation, pressure, humidity,
                visibility, windSpeed, windDir, weatherId, isDaily, textWeather, sunRiseRaw, sunSetRaw, currentVersion);
    }

    /**
     * Any required key that is missing or has the wrong type throws a JSONException, which is
     * logged and turns into a null result.
     */
    private static DOWidgetCacheEntry createFromJson(String jsstring) {

        try {
            final JSONObject jobj = new JSONObject(jsstring);
            final DeviceConfig.AppLocale locale = DeviceConfig.AppLocale.valueOfSecure(jobj.getString(KEY_LOCALE));
            final long id = jobj.getLong(KEY_LOCATION_ID);
            final double temp = jobj.getDouble(KEY_TEMP);
            final double tempFeelLike = jobj.getDouble(KEY_TEMP_FEEL_LIKE);
            final double tmin = jobj.getDouble(KEY_TEMP_MIN);
            final double tmax = jobj.getDouble(KEY_TEMP_MAX);
            final String humidity = jobj.getString(KEY_HUMIDITY);
            final double perciptation = jobj.getDouble(KEY_PERCIPITATION);
            final double pressure = jobj.getDouble(KEY_PRESSURE);
            final double visibility = jobj.getDouble(KEY_VISIBILITY);
            final String windDirection = jobj.getString(KEY_WIND_DIRECTION);
            final double windSpeed = jobj.getDouble(KEY_WIND_SPEED);
            final String textWeather = jobj.getString(KEY_TEXT_WEATHER);

            // A file without a version key reads as version 0, so it still loads but fails
            // isLastVersion and is rejected by isValid.
            final int currentVersion = jobj.optInt(KEY_CURRENT_VERSION, 0);
            final String sunriseRaw = jobj.optString(KEY_SUNRISE_RAW, "--:--");
            final String sunsetRaw = jobj.optString(KEY_SUNSET_RAW, "--:--");

            // Without a weather id key, the id defaults to 0 and the daylight flag to true. If the
            // key is present, the daylight key must also be present, or the whole parse fails and
            // returns null.
            int weatherId = 0;
            boolean isDaily = true;
            if (jobj.has(KEY_WEATHER_ID)) {
                weatherId = jobj.getInt(KEY_WEATHER_ID);
                isDaily = jobj.getBoolean(KEY_WEATHER_IS_DAILY);
            }

            return new DOWidgetCacheEntry(locale, id, temp, tempFeelLike, tmin, tmax, perciptation, pressure, humidity,
                    visibility, windSpeed, windDirection, weatherId, isDaily, textWeather, sunriseRaw, sunsetRaw, currentVersion);

        } catch (JSONException e) {
            Log.e(TAG, e.getMessage(), e);
            return null;
        }
    }


    /**
     * Null means the file was missing or unreadable (the IOException is logged) or its content
     * failed to parse in createFromJson.
     */
    public static DOWidgetCacheEntry loadForId(long id) {
        String value;
        try {
            value = FileUtil.loadTextFileContent(getCacheFilename(id));
            return createFromJson(value);
        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
            return null;
        }
    }

    public long getLocationId() {
        return mLocationId;
    }

    public long getCacheModificationTime() {
        return getCacheModificationTime(mLocationId);
    }

    /**
     * Returns 0 when no file exists. In isValid, a time of 0 plus the ten-minute window is always
     * in the past, so a missing file counts as outdated.
     */
    public static long getCacheModificationTime(long id) {
        long modified;
        if (!FileUtil.isFileExist(getCacheFilename(id)))
            modified = 0;
        else {
            File file = new File(getCacheFilename(id));
            modified = file.lastModified();
        }
        return modified;
    }

    /**
     * The folder string and file name are joined with no separator, so getWidgetFolder must end
     * with one for the file to land inside the folder.
     */
    private static String getCacheFilename(long id) {
        return EnvironmentHandler.single().getWidgetFolder() + String.format(FILE_CACHE, id);
    }

    public static boolean isHaveWidgetCache(long id) {
        return FileUtil.isFileExist(getCacheFilename(id));
    }

    public double getTemperature() {
        return mTemp;
    }

    public double getTemperatureFellLike() {
        return mTempFeelLike;
    }

    public double getTemperatureMax() {
        return mTempMax;
    }

    public double getTemperatureMin() {
        return mTempMin;
    }

    public String getHumidity() {
        return mHumidity;
    }

    public double getPreciptation() {
        return mPerciptation;
    }

    public double getVisibility() {
        return mVisibility;
    }

    public double getPressure() {
        return mPressure;
    }

    public String getWeatherText() {
        return mTextWeather;
    }

    public double getWindSpeed() {
        return mWindSpeed;
    }

    public String getWindDirection() {
        return mWindDirection;
    }

    public String getSunRiseRaw() {
        return mSunRiseRaw;
    }

    public String getSunSetRaw() {
        return mSunSetRaw;
    }

    public int getCurrentVersion() {
        return mCurrentVersion;
    }

    public DeviceConfig.AppLocale getLocale() {
        return mLocale;
    }

    /**
     * Entries read from files without a stored weather id pass id 0 and daylight true here.
     */
    public int getWeatherIconId() {
        return WeatherConditionData.getMiddleImage(mWeatherId, mIsDaily);
    }

    /**
     * Any file whose name merely contains "cache" is checked, not only names that end in ".cache".
     * The limit 864000000 ms is 10 × 24 × 3600 × 1000. A file last modified 11 days ago gives
     * lastModified + 864000000 < now, so it is deleted; one modified 9 days ago is kept.
     */
    public static void cleanCacheFiles() {
        final String rpath = EnvironmentHandler.single().getWidgetFolder();
        final File fweather = new File(rpath);
        final String[] childs = fweather.list();
        final long now = System.currentTimeMillis();
        for (String fname : childs) {
            if (fname.contains("cache")) {
                File file = new File(rpath + fname);
                // remove cache files older than 10 days
                if (file.lastModified() + 864000000L < now)
                    file.delete();
            }
        }
    }

    /**
     * A location id of 0 always gives false without touching the disk. Otherwise the entry is
     * valid only when all four checks pass: the file was modified within 600000 ms (10 × 60 ×
     * 1000), it parses, its version matches WIDGET_CACHE_VERSION, and its locale equals the app's
     * current locale. For example, a file saved at time t is fresh at t + 599999 and outdated at t
     * + 600001.
     */
    public static boolean isValid(DOWidgetConfig wconfig) {
        boolean isValid = false;
        long locationId = wconfig.getLocationId();
        if (locationId != 0L) {
            DOWidgetCacheEntry cacheEntry = DOWidgetCacheEntry.loadForId(locationId);
            // cache is outdated after 10 minutes
            boolean isOutdated = System.currentTimeMillis() > DOWidgetCacheEntry.getCacheModificationTime(locationId)
                    + 600000L || cacheEntry == null || !cacheEntry.isLastVersion();
            // This is reached only when isOutdated is false, which requires a non-null cacheEntry,
            // so getLocale cannot hit null. Likewise, in isOutdated the null test comes before
            // isLastVersion so that isLastVersion is never called on null. Enum constants are
            // compared by identity.
            isValid = !isOutdated && cacheEntry.getLocale() == WeatherApplication.getConfig().getAppLocale();
        }
        return isValid;
    }

    /**
     * Compares the stored version, which is 0 for files without a version key, against the current
     * format version.
     */
    private boolean isLastVersion() {
        return mCurrentVersion == WIDGET_CACHE_VERSION;
    }
}
