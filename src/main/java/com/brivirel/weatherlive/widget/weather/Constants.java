/*
 * Holds shared constants: update and retry delays in milliseconds, request URL format patterns,
 * SharedPreferences file and key names, and default values. An interface's fields are implicitly
 * public, static and final, so any class can read them directly.
 */
package com.brivirel.weatherlive.widget.weather;

public interface Constants
{
    //////////////////////////////////////////////////////////
    /// weather
    //////////////////////////////////////////////////////////

    // time before weather update
    public static final long TIME_WEATHER_UPDATE_INTERVAL = 60 * 60 * 1000;

    /**
     * 10 * 1000 = 10,000 ms; WeatherUpdateService waits this long before its broadcast retry after
     * onHandleIntent throws.
     */
    public static final long TIME_UPDATE_IOERROR_RETRAIN = 10 * 1000;

    // wait time before use cached data from previous update attempt
    public static final long TIME_CACHE_UPDATE_INTERVAL = 10 * 60 * 1000;

    // time before gps widget update
    public static final long TIME_GPS_UPDATE_INTERVAL = 60 * 60 * 1000;

    /**
     * A String.format pattern taking two integers: a city id and a metric flag.
     */
    public static final String URL_REMOTE_API = "http://weather.example/widget/partner/weather-data.asp?location=cityid:%d&metric=%d";

    public static final String URL_GEOIP = "http://freegeoip.net/json/";
    /**
     * Both search patterns take %s arguments, so the caller's strings are inserted as given.
     */
    public static final String URL_SEARCH_FOR_LATLONG = "http://weather.example/widget/partner/city-find.asp?latitude=%s&longitude=%s";
    public static final String URL_SEARCH_FOR_NAME = "http://weather.example/widget/partner/city-find.asp?location=%s";

    /**
     * Keys under which the last fetched weather values are stored; renaming one makes values
     * already saved under the old key unreachable.
     */
    public static final String PREF_LAST_WEATHER_TEXT = "last_weather_text";
    public static final String PREF_LAST_HAVE_DATA = "last_have_data";
    public static final String PREF_LAST_TEMPERATURE = "last_temp";
    public static final String PREF_LAST_FEEL_LIKE = "last_weather_feellike";
    public static final String PREF_LAST_HIGH_TEMP = "last_weather_high_temp";
    public static final String PREF_LAST_LOW_TEMP = "last_weather_low_temp";
    public static final String PREF_LAST_WEATHER_ID = "last_weather_id";
    public static final String PREF_LAST_IS_DAYLIGHT = "last_weather_is_daylight";
    public static final String PREF_LAST_WINDSPEED = "last_weather_windspeed";
    public static final String PREF_LAST_WINDDIRECTION = "last_weather_winddirection";
    public static final String PREF_LAST_HUMIDITY = "last_weather_humidity";
    public static final String PREF_LAST_PERCIPTATION = "last_weather_perciptation";
    public static final String PREF_LAST_PRESSURE = "last_weather_pressure";
    public static final String PREF_LAST_VISIBILITY = "last_weather_visibility";

    public static final String PREF_LAST_URL = "last_url";

    //////////////////////////////////////////////////////////

    public static final String EXTRA_LOCATION = "location_id";

    //////////////////////////////////////////////////////////
    /// preferences
    //////////////////////////////////////////////////////////

    public static final String PREFS_NAME = "ImagesWidgetPrefs";

    /**
     * Per-setting preference keys; the stored values stay tied to these exact strings.
     */
    public static final String PREF_CITY_ID = "cityId";
    public static final String PREF_CITY_NAME = "cityName";
    public static final String PREF_PRESS_UNIT = "unit_press";
    public static final String PREF_SPEED_UNIT = "unit_speed";
    public static final String PREF_TEMP_UNIT = "unut_temp";

    /**
     * Timestamps of the last successful fetch and the last failed update.
     */
    public static final String PREF_LAST_SUCCESS_FETCH_TIME = "lastSuccessFetchTime";
    public static final String PREF_LAST_ERROR_UPDATE_TIME = "lastErrorUpdateTime";

    public static final String PREF_UPDATE_BY_GPS = "updateByGPS";

    //////////////////////////////////////////////////////////

    public static final int DEF_CITY_ID = -1;
    /**
     * Paired with DEF_CITY_ID -1, the same value as CITY_NOT_SET.
     */
    public static final String DEF_CITY_NAME = "";

    //////////////////////////////////////////////////////////


    public static final String PREF_UPDATE_RATE_PATTERN = "UpdateRate-%d";

    //////////////////////////////////////////////////////////
    /// misc
    //////////////////////////////////////////////////////////

    public static final int CITY_NOT_SET = -1;

    /**
     * A compile-time false, so any code guarded by this constant is never run.
     */
    public static final boolean DEBUG_COMMUNICATION = false;

}
