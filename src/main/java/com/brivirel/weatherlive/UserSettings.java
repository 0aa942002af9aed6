/*
 * Keeps the weather app's user preferences in one private SharedPreferences file behind a lazily
 * created singleton, with typed getters that fall back to country settings, store type or remote
 * config when a key is absent. Units, layout, layout params, temperature order and the animation
 * flag are cached in fields, and their setters update the cache as well as the stored value.
 * Setters write in three ways: some apply or commit on the shared editor, some on a fresh editor,
 * and some only stage on the shared editor, so staged values are stored when a later commit or
 * apply on that editor, or commitEditor, runs. importSettings replays name/value rows from a
 * Cursor through the same setters. Nested enums map stored integer ids to forecast steps, data
 * block types and update intervals.
 */
package com.brivirel.weatherlive;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.provider.Settings;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.brivirel.weatherlive.remoteconfig.RemoteConfig;
import com.brivirel.weatherlive.country.CountrySettingsProvider;
import com.brivirel.weatherlive.data.DataSource;
import com.brivirel.weatherlive.data.param.TemperatureParam;
import com.brivirel.weatherlive.data.param.WeatherParam;
import com.brivirel.weatherlive.data.temperature.WeatherUnit;
import com.brivirel.weatherlive.data.weather.xml.LocationWeatherData;
import com.brivirel.weatherlive.time.ServerTimeClock;
import com.brivirel.weatherlive.layout.support.WidgetType;
import com.brivirel.weatherlive.notifications.report.sync.LocationReportRequest;
import com.brivirel.weatherlive.notifications.report.sync.SettingsRequest;
import com.brivirel.weatherlive.notifications.theme.NotificationTheme;

/**
 * All callers share one instance from getInstance, so a setter's change to a cached field is seen
 * by every reader at once.
 */
public class UserSettings {

    // user settings
    private static final String USER_LAYOUT_PARAMS = "user.layout_params";
    private static final String AUTOLAUNCH = "autolaunch";
    private static final String LOCALTIME = "localtime";
    private static final String NIGHTSTAND = "nightstand";
    private static final String DATA_PROVIDER = "data_proder";
    private static final String DATA_BLOCKS_INFO = "user.data_blocks_info";
    private static final String WEATHER_UPDATE_INTERVAL = "weather_update_interval";
    private static final String GCM_SETTINGS = "gcm.settings";
    private static final String GCM_LOCATION = "gcm.location";
    private static final String ACTIVE_LOCATION = "user.active_location";
    private static final String FILE_LOCATIONS = "user.file_locations";
    private static final String INDEX_LAST_UPDATE = "index_update";
    private static final String LAST_MAP_FRAME = "last_map_frame";
    private static final String LAST_MAP_FRAME_UPDATE_TIME = "last_map_frame_update_time";
    private static final String LIVE_NOTIFICATION = "live_notification";
    private static final String LIVE_NOTIFICATION_EXPANDED = "live_notification_expand";
    private static final String LIVE_NOTIFICATION_THEME = "live_notification_theme";
    private static final String LIMIT_MOBILE_USAGE = "limit_mobile_usage";

    private static final String CLOCK_AD_COUNT = "clock_ad_count";
    private static final String FAVORITE_CLOCK = "fav_clock";
    private static final String TAP_ON_CLOCK = "tap_on_clock";
    private static final String LAST_VIEW_VIDEO_TIME = "last_view_video_ts";

    private static final String FORECAST_MODE_HOURS = "forecast.mode.hours";
    private static final String USER_UNIT_TEMP = "user.unit.temp";
    /**
     * The *_UTIME keys hold the update time passed to the matching unit setter; the plain setters
     * pass ServerTimeClock.getCorrectedTimeSeconds().
     */
    private static final String USER_UNIT_TEMP_UTIME = "user.unit.temp_utime";
    private static final String USER_TEMP_ORDER = "user.temp.order";
    private static final String USER_UNIT_SPEED = "user.unit.speed";
    private static final String USER_UNIT_SPEED_UTIME = "user.unit.speed_utime";
    private static final String USER_UNIT_PRESSURE = "user.unit.pressure";
    private static final String USER_UNIT_PRESSURE_UTIME = "user.unit.pressure_utime";

    private static final String WARNING_PUSH = "warning_push";
    private static final String HURRICANE_PUSH = "hurricane_push";
    private static final String WEATHER_REPORT = "weather_report";

    private static final String USER_LAYOUT = "user.layout";
    private static final String TRACK_LOCATION = "track_location";
    private static final String ANIMATIONS = "gl_animations";
    private static final String FORECA_MAP_OT_STATE = "foreca_map_ot_state";
    private static final String FORECA_MAP_OT_INDEX = "foreca_map_type";
    private static final String FORECAST_ID = "user.forecast.id";

    private static final String TIME_FORMAT_24 = "user.time_format_24";
    private static final String TIME_FORMAT_24_UTIME = "user.time_format_24_utime";

    private static final String LAST_SYNC_TIME = "user.last_sync_time";
    private static final String TIME_ZONE_SHIFT = "time.zone_shift";
    private static final String WIDGET_WEATHER_PARAMS = "user.widget_weather_params";
    private static final String TEXT_WEATHER_PARAMS = "user.text_weather_params";
    private static final String SHOW_SECONDS = "user.show_seconds";
    private static final String TIME_REMINDER = "time.reminder";
    private static final String GMT_TIME_SHIFT = "time.gmt_shift";

    /**
     * Created on the first getInstance call from the application object, so it does not hold any
     * Activity.
     */
    private static UserSettings instance;

    private final SharedPreferences prefs;
    /**
     * Single editor shared by most setters and created lazily by ensureEditor. Changes staged on
     * it by one setter are written by whichever later call commits or applies it, including
     * another setter's.
     */
    private Editor editor;

    /**
     * Cached units, null until first read or set. When the stored id gives no unit, the getters
     * return the country default each time without caching it, so a later setter still takes
     * effect.
     */
    private WeatherUnit temperatureUnit;
    private WeatherUnit speedUnit;
    private WeatherUnit pressureUnit;
    /**
     * Cached temperature display order, filled by getTemperatureOrder from country settings or by
     * setTemperatureOrder.
     */
    private TemperatureParam[] temperatureOrder;
    private List<WeatherParam> layoutParams;
    private List<DataBlockInfo> defaultDataBlocks;
    /**
     * User-ordered blocks with enabled flags, loaded once in the constructor; defaultDataBlocks is
     * the fixed full list used when nothing is stored and in builds that are not OEM builds.
     */
    private List<DataBlockInfo> dataBlocks;
    private WidgetType layout;
    /**
     * Read once from the system 12/24 setting at construction; it is only used to seed
     * TIME_FORMAT_24 in initTimeFormat24.
     */
    private boolean is24HourFormat;
    /**
     * Mirrors the ANIMATIONS key so isAnimationsEnabled needs no preferences read;
     * toggleAnimations and setAnimationsEnabled update both together.
     */
    private boolean animationsEnabled;

    /**
     * Preferences live in the private file "com.brivirel.kfweather.user". Renaming the file or any
     * key constant orphans values users have already stored, so keys such as "data_proder" must
     * stay exactly as they are.
     */
    private UserSettings(Context context) {
        prefs = context.getSharedPreferences("com.brivirel.kfweather.user", Context.MODE_PRIVATE);
        // TIME_12_24 holds 12 or 24; when the system has no value the default 12 makes the flag
        // false.
        is24HourFormat = Settings.System.getInt(context.getContentResolver(), Settings.System.TIME_12_24, 12) == 24;
        animationsEnabled = prefs.getBoolean(ANIMATIONS, true);
        // Runs during construction, so the first caller of getLiveNotificationTheme already finds
        // a stored value.
        initNotificationTheme(context);
        loadDataBlocks();
    }

    /**
     * Double-checked creation: the outer check skips the lock once the instance exists, and the
     * inner check stops two first callers from each building an instance.
     */
    public static UserSettings getInstance() {
        if (instance == null) {
            synchronized (UserSettings.class) {
                if (instance == null) {
                    WeatherApplication app = WeatherApplication.getInstance();
                    instance = new UserSettings(app);
                }
            }
        }
        return instance;
    }

    /**
     * Only when no theme is stored (-1) does it detect one from the context and commit it; a
     * stored theme is left untouched.
     */
    private void initNotificationTheme(Context context) {
        final int theme = prefs.getInt(LIVE_NOTIFICATION_THEME, -1);
        if (theme == -1) {
            setLiveNotificationTheme(NotificationTheme.detect(context));
        }
    }

    /**
     * Synchronized so concurrent first callers end up sharing one editor instead of each creating
     * their own.
     */
    private synchronized void ensureEditor() {
        if (editor == null) {
            editor = prefs.edit();
        }
    }

    private void loadDataBlocks() {
        // Ten blocks in display order, all enabled through the one-argument DataBlockInfo
        // constructor.
        defaultDataBlocks = new ArrayList<>(
             Arrays.asList(
                 new DataBlockInfo(DataBlockType.REPORT),
                 new DataBlockInfo(DataBlockType.ASTRONOMY),
                 new DataBlockInfo(DataBlockType.PHOTOGRAPHY),
                 new DataBlockInfo(DataBlockType.WIND),
                 new DataBlockInfo(DataBlockType.PRECIPITATION),
                 new DataBlockInfo(DataBlockType.SEA),
                 new DataBlockInfo(DataBlockType.UV),
                 new DataBlockInfo(DataBlockType.VISIBILITY),
                 new DataBlockInfo(DataBlockType.MAP),
                 new DataBlockInfo(DataBlockType.HURRICANE)
             )
        );
        // A stored DATA_BLOCKS_INFO string replaces the defaults entirely, even when it parses to
        // fewer blocks or none; only a missing key falls back to the defaults.
        if (containsKey(DATA_BLOCKS_INFO)) {
            dataBlocks = parseDataBlocks(prefs.getString(DATA_BLOCKS_INFO, "[]"));
        } else {
            // A copy, so edits to the user list never change defaultDataBlocks.
            dataBlocks = new ArrayList<>(defaultDataBlocks);
        }
    }

    /**
     * Reads the stored id once and caches it. For example, with no stored key fromId receives -1;
     * when that yields null the country default is returned and the field stays null, so the next
     * call reads storage again.
     */
    public WeatherUnit getSpeedUnit() {
        if (speedUnit == null) {
            speedUnit = WeatherUnit.fromId(prefs.getInt(USER_UNIT_SPEED, -1));
            if (speedUnit == null) {
                return CountrySettingsProvider.defaultSettings().getSpeedUnit();
            }
        }
        return speedUnit;
    }

    public long getSpeedUnitUpdateTime() {
        return prefs.getLong(USER_UNIT_SPEED_UTIME, 0);
    }

    /**
     * Same caching and country fallback as getSpeedUnit, using the temperature key.
     */
    public WeatherUnit getTemperatureUnit() {
        if (temperatureUnit == null) {
            temperatureUnit = WeatherUnit.fromId(prefs.getInt(USER_UNIT_TEMP, -1));
            if (temperatureUnit == null) {
                return CountrySettingsProvider.defaultSettings().getTemperatureUnit();
            }
        }
        return temperatureUnit;
    }

    public long getTemperatureUnitUpdateTime() {
        return prefs.getLong(USER_UNIT_TEMP_UTIME, 0);
    }

    /**
     * With nothing stored, the default index is I2HOURS on the OEM store and I30MIN elsewhere;
     * fromIndex turns any unknown stored index into I30MIN.
     */
    public UpdateInterval getWeatherUpdateInterval() {
        return UpdateInterval.fromIndex(prefs.getInt(WEATHER_UPDATE_INTERVAL,
                AppConfig.getInstance().isOemStore() ? UpdateInterval.I2HOURS.index : UpdateInterval.I30MIN.index));
    }

    /**
     * With the debug flag set, the manual interval is taken as minutes: 15 gives 15 * 60 * 1000 =
     * 900,000 ms.
     */
    public long getWeatherUpdateIntervalMillis() {
        if (DebugPreferences.getInstance().isStubAdsDisabled()) {
            return DebugPreferences.getInstance().getManualUpdateInterval() * 60L * 1000L;
        }
        UpdateInterval interval = getWeatherUpdateInterval();
        switch (interval) {
            case I30MIN:
                return 30L * 60L * 1000L;
            case I1HOUR:
                return 60L * 60L * 1000L;
            case I2HOURS:
                // 60 * 60 * 2000 = 7,200,000 ms, two hours; the 3000 and 6000 factors below give
                // three and six hours the same way.
                return 60L * 60L * 2000L;
            case I3HOURS:
                return 60L * 60L * 3000L;
            case I6HOURS:
                return 60L * 60L * 6000L;
            default:
                throw new IllegalAccessError("Unknown update interval");
        }
    }

    /**
     * Reads, increments and commits synchronously, so the returned count is already stored when
     * the method returns; with no stored key the first call returns 1.
     */
    public int incrementClockAdCount() {
        int count = prefs.getInt(CLOCK_AD_COUNT, 0) + 1;
        ensureEditor();
        editor.putInt(CLOCK_AD_COUNT, count);
        editor.commit();
        return count;
    }

    /**
     * Only seeds the flag when it is absent, taking the value from the system 12/24 setting and
     * keeping the stored update time (0 when never set) instead of stamping the current time as
     * setTimeFormat24 does.
     */
    public UserSettings initTimeFormat24() {
        if (!prefs.contains(TIME_FORMAT_24)) {
            setTimeFormat24At(is24HourFormat, getTimeFormat24Time());
        }
        return this;
    }

    public boolean isAutolaunch() {
        return prefs.getBoolean(AUTOLAUNCH, true);
    }

    public boolean isLocaltime() {
        return prefs.getBoolean(LOCALTIME, false);
    }

    public boolean isAnimationsEnabled() {
        return animationsEnabled;
    }

    public boolean isHurricanePush() {
        return prefs.getBoolean(HURRICANE_PUSH, true);
    }

    /**
     * The default depends on the store: true for the Google store build, false for the others; a
     * stored value overrides either.
     */
    public boolean isLimitMobileUsage() {
        if (AppConfig.getInstance().isGoogleStore()) {
            return prefs.getBoolean(LIMIT_MOBILE_USAGE, true);
        }
        return prefs.getBoolean(LIMIT_MOBILE_USAGE, false);
    }

    public boolean isLiveNotification() {
        return prefs.getBoolean(LIVE_NOTIFICATION, true);
    }

    public boolean isLiveNotificationExpand() {
        return prefs.getBoolean(LIVE_NOTIFICATION_EXPANDED, false);
    }

    /**
     * Due only on the OEM store in a build that is not an OEM build, and only when at least
     * 3,600,000 ms (one hour) have passed since the last view; with no view stored the time is 0,
     * so it is due at once.
     */
    public boolean isVideoViewDue() {
        boolean statusValid = AppConfig.getInstance().isOemStore() && !AppConfig.getInstance().isOemBuild();
        return statusValid && (System.currentTimeMillis() - getLastViewVideoTime() >= 60L * 60L * 1000L);
    }

    public boolean isNightstand() {
        return prefs.getBoolean(NIGHTSTAND, false);
    }

    public boolean isTapOnClock() {
        return prefs.getBoolean(TAP_ON_CLOCK, true);
    }

    public boolean isTimeFormat24() {
        return prefs.getBoolean(TIME_FORMAT_24, false);
    }

    public boolean isTrackLocation() {
        // Defaults to on unless remote config marks tracking as off by default; a stored choice
        // overrides that.
        return prefs.getBoolean(TRACK_LOCATION, !RemoteConfig.getInstance().isLocationTrackingOffByDefault());
    }

    /**
     * True only when the pressure, temperature and speed ids are all stored; the country defaults
     * the unit getters fall back to do not count as configured.
     */
    public boolean isUnitsConfigured() {
        int pressure = prefs.getInt(USER_UNIT_PRESSURE, -1);
        if (pressure == -1) {
            return false;
        }
        int temperature = prefs.getInt(USER_UNIT_TEMP, -1);
        if (temperature == -1) {
            return false;
        }
        int speed = prefs.getInt(USER_UNIT_SPEED, -1);
        return speed != -1;
    }

    public boolean isWarningPush() {
        return prefs.getBoolean(WARNING_PUSH, true);
    }

    public boolean isWeatherReport() {
        return prefs.getBoolean(WEATHER_REPORT, true);
    }

    /**
     * The current value, including its default, is read before flipping, so the first toggle with
     * no stored key writes false.
     */
    public boolean toggleAutolaunch() {
        ensureEditor();
        boolean autolaunch = !isAutolaunch();
        editor.putBoolean(AUTOLAUNCH, autolaunch);
        editor.apply();
        return autolaunch;
    }

    public boolean toggleLocaltime() {
        ensureEditor();
        final boolean localtime = !isLocaltime();
        editor.putBoolean(LOCALTIME, localtime);
        editor.commit();
        return localtime;
    }

    /**
     * Flips the stored value rather than the cached field, then sets the field after the
     * synchronous commit.
     */
    public boolean toggleAnimations() {
        ensureEditor();
        final boolean on = !prefs.getBoolean(ANIMATIONS, true);
        editor.putBoolean(ANIMATIONS, on);
        editor.commit();
        animationsEnabled = on;
        return on;
    }

    public String getString(String key) {
        return prefs.getString(key, null);
    }

    public boolean toggleLimitMobileUsage() {
        ensureEditor();
        // Both the returned and the written value are computed before the write, so they are equal
        // and include the store-dependent default.
        final boolean value = !isLimitMobileUsage();
        editor.putBoolean(LIMIT_MOBILE_USAGE, !isLimitMobileUsage());
        editor.apply();
        return value;
    }

    /**
     * Uses a fresh editor, so anything staged on the shared editor is not written by this call.
     */
    public void removePreference(String key) {
        prefs.edit().remove(key).apply();
    }

    public boolean toggleLiveNotification() {
        ensureEditor();
        final boolean on = !isLiveNotification();
        editor.putBoolean(LIVE_NOTIFICATION, on);
        editor.commit();
        return on;
    }

    public void setFavoriteClock(String activeZoneId) {
        ensureEditor();
        editor.putString(FAVORITE_CLOCK, activeZoneId);
        editor.commit();
    }

    public boolean toggleLiveNotificationExpand() {
        ensureEditor();
        final boolean expand = !isLiveNotificationExpand();
        editor.putBoolean(LIVE_NOTIFICATION_EXPANDED, expand);
        editor.commit();
        return expand;
    }

    public void setHurricanePush(boolean isHurricanePush) {
        ensureEditor();
        editor.putBoolean(HURRICANE_PUSH, isHurricanePush);
        editor.apply();
    }

    public boolean toggleNightstand() {
        ensureEditor();
        final boolean nightstand = !isNightstand();
        editor.putBoolean(NIGHTSTAND, nightstand);
        editor.apply();
        return nightstand;
    }

    public UserSettings setLimitMobileUsage(boolean limit) {
        ensureEditor();
        editor.putBoolean(LIMIT_MOBILE_USAGE, limit);
        editor.apply();
        return this;
    }

    /**
     * Goes through setTapOnClock, so toggling off also clears the favorite clock.
     */
    public boolean toggleTapOnClock() {
        final boolean tapOnClock = !isTapOnClock();
        setTapOnClock(tapOnClock);
        return tapOnClock;
    }

    public String getFavoriteClock() {
        return prefs.getString(FAVORITE_CLOCK, null);
    }

    public boolean toggleTrackLocation() {
        ensureEditor();
        final boolean track = !isTrackLocation();
        editor.putBoolean(TRACK_LOCATION, track);
        editor.commit();
        return track;
    }

    public UserSettings setNightstand(boolean nightstand) {
        ensureEditor();
        editor.putBoolean(NIGHTSTAND, nightstand);
        editor.apply();
        return this;
    }

    public boolean isForecastModeHours() {
        return prefs.getBoolean(FORECAST_MODE_HOURS, false);
    }

    public UserSettings setForecastModeHours(boolean hours) {
        ensureEditor();
        editor.putBoolean(FORECAST_MODE_HOURS, hours);
        editor.apply();
        return this;
    }

    /**
     * Turning tap off also clears FAVORITE_CLOCK; putString with null removes the key, so
     * getFavoriteClock then returns null. Both changes land in one commit.
     */
    public void setTapOnClock(boolean on) {
        ensureEditor();
        editor.putBoolean(TAP_ON_CLOCK, on);
        if (!on) {
            editor.putString(FAVORITE_CLOCK, null);
        }
        editor.commit();
    }

    public UserSettings setTimeFormat24(boolean format24) {
        // Stamps the server-corrected current time in seconds as the update time.
        setTimeFormat24At(format24, ServerTimeClock.getCorrectedTimeSeconds());
        return this;
    }

    public SettingsRequest getGcmSettings() {
        // The request is stored as its JSON string; with nothing stored, fromJson receives null.
        return SettingsRequest.fromJson(prefs.getString(GCM_SETTINGS, null));
    }

    public void setWarningPush(boolean isWarningPush) {
        ensureEditor();
        editor.putBoolean(WARNING_PUSH, isWarningPush);
        editor.apply();
    }

    public void setWeatherReport(boolean isWeatherReport) {
        ensureEditor();
        editor.putBoolean(WEATHER_REPORT, isWeatherReport);
        editor.apply();
    }

    public long getLastMapFrameUpdateTime() {
        return prefs.getLong(LAST_MAP_FRAME_UPDATE_TIME, 0L);
    }

    public long getLastSyncTime() {
        return prefs.getLong(LAST_SYNC_TIME, 0);
    }

    public long getLastViewVideoTime() {
        return prefs.getLong(LAST_VIEW_VIDEO_TIME, 0);
    }

    /**
     * Cached after the first read. No stored string or a JSON error gives
     * WeatherParam.createAll(); otherwise a stored id array such as [3,1] becomes the params for
     * ids 3 and 1 in that order.
     */
    public List<WeatherParam> getLayoutParams() {
        if (layoutParams != null) {
            return layoutParams;
        }
        String layoutStr = prefs.getString(USER_LAYOUT_PARAMS, null);

        if (layoutStr == null) {
            layoutParams = WeatherParam.createAll();
        } else {
            try {
                layoutParams = new ArrayList<>(Arrays.asList(parseJsonArray(WeatherParam.class, layoutStr)));
            } catch (JSONException ex) {
                layoutParams = WeatherParam.createAll();
            }
        }

        return layoutParams;
    }

    public NotificationTheme getLiveNotificationTheme() {
        final int value = prefs.getInt(LIVE_NOTIFICATION_THEME, -1);
        // After construction a theme is always stored, because initNotificationTheme writes one
        // when none is present.
        return NotificationTheme.fromValue(value);
    }

    /**
     * Falls back to the country display order when nothing is stored or the JSON does not parse; a
     * stored order is parsed from the string on each call.
     */
    public TemperatureParam[] getTemperatureOrder() {
        if (temperatureOrder != null) {
            return temperatureOrder;
        }
        String tempOrder = prefs.getString(USER_TEMP_ORDER, null);
        if (tempOrder == null) {
            temperatureOrder = CountrySettingsProvider.defaultSettings().getDisplayOrder();
        } else {
            try {
                return parseJsonArray(TemperatureParam.class, tempOrder);
            } catch (JSONException ex) {
                // use temperature order from country settings
                temperatureOrder = CountrySettingsProvider.defaultSettings().getDisplayOrder();
            }
        }
        return temperatureOrder;
    }

    public long getTimeFormat24Time() {
        return prefs.getLong(TIME_FORMAT_24_UTIME, 0);
    }

    /**
     * Derived from the speed unit: MPH or KNOTS give MILES, any other unit, metres per second
     * included, gives KILOMETERS.
     */
    public WeatherUnit getDistanceUnit() {
        WeatherUnit unit = getSpeedUnit();
        if ((unit == WeatherUnit.MPH) || (unit == WeatherUnit.KNOTS)) {
            return WeatherUnit.MILES;
        }
        return WeatherUnit.KILOMETERS;
    }

    /**
     * KMPH or METERS_PER_SECOND give millimetres; any other speed unit, MPH and KNOTS included,
     * gives inches.
     */
    public WeatherUnit getPrecipitationUnit() {
        WeatherUnit unit = getSpeedUnit();
        if ((unit == WeatherUnit.KMPH) || (unit == WeatherUnit.METERS_PER_SECOND)) {
            return WeatherUnit.PRECIPITATION_MM;
        }
        return WeatherUnit.PRECIPITATION_INCHES;
    }

    /**
     * Same caching and country fallback as getSpeedUnit, using the pressure key.
     */
    public WeatherUnit getPressureUnit() {
        if (pressureUnit == null) {
            pressureUnit = WeatherUnit.fromId(prefs.getInt(USER_UNIT_PRESSURE, -1));
            if (pressureUnit == null) {
                return CountrySettingsProvider.defaultSettings().getPressureUnit();
            }
        }
        return pressureUnit;
    }

    public long getPressureUnitUpdateTime() {
        return prefs.getLong(USER_UNIT_PRESSURE_UTIME, 0L);
    }

    /**
     * Follows the speed unit like getDistanceUnit: MPH or KNOTS give YARDS, others METERS.
     */
    public WeatherUnit getShortDistanceUnit() {
        WeatherUnit unit = getSpeedUnit();
        if ((unit == WeatherUnit.MPH) || (unit == WeatherUnit.KNOTS)) {
            return WeatherUnit.YARDS;
        }
        return WeatherUnit.METERS;
    }

    /**
     * The first read decodes the stored code (-1 when absent). When the key is absent, setLayout
     * stages the decoded layout on the shared editor, and it is stored by that editor's next
     * commit or apply.
     */
    public WidgetType getLayout() {
        if (layout != null) {
            return layout;
        }
        layout = WidgetType.fromCode(prefs.getInt(USER_LAYOUT, -1));
        if (!prefs.contains(USER_LAYOUT)) {
            setLayout(layout);
        }
        return layout;
    }

    public UserSettings setForecaMapOverlay(boolean enabled) {
        ensureEditor();
        editor.putBoolean(FORECA_MAP_OT_STATE, enabled);
        editor.apply();
        return this;
    }

    public UserSettings setLiveNotification(boolean on) {
        ensureEditor();
        editor.putBoolean(LIVE_NOTIFICATION, on);
        editor.apply();
        return this;
    }

    public LocationReportRequest getGcmLocation() {
        return LocationReportRequest.fromJson(prefs.getString(GCM_LOCATION, null));
    }

    public UserSettings setTrackLocation(boolean value) {
        ensureEditor();
        editor.putBoolean(TRACK_LOCATION, value);
        editor.commit();
        return this;
    }

    public boolean containsKey(String key) {
        return prefs.contains(key);
    }

    public void setString(String key, String value) {
        // Uses its own editor with apply, so the shared editor's staged changes are not written
        // here.
        prefs.edit().putString(key, value).apply();
    }

    /**
     * Commits synchronously, then updates the cached flag that isAnimationsEnabled returns.
     */
    public UserSettings setAnimationsEnabled(boolean enabled) {
        ensureEditor();
        editor.putBoolean(ANIMATIONS, enabled);
        editor.commit();
        animationsEnabled = enabled;
        return this;
    }

    public DataSource getWeatherProvider() {
        // With nothing stored, the default is the code of DataSource.WEATHER_PROVIDER.
        return DataSource.fromCode(prefs.getInt(DATA_PROVIDER, DataSource.WEATHER_PROVIDER.code));
    }

    /**
     * In an OEM build, returns the types of the user's enabled blocks in the user's order. In any
     * other build it returns the ten default types in default order, because the enabled check is
     * then always passed.
     */
    public List<DataBlockType> getEnabledBlockTypes() {
        List<DataBlockType> result = new ArrayList<>();
        List<DataBlockInfo> blocks = AppConfig.getInstance().isOemBuild() ? dataBlocks : defaultDataBlocks;
        for (DataBlockInfo block : blocks) {
            if (block.isEnabled() || !AppConfig.getInstance().isOemBuild()) {
                result.add(block.getType());
            }
        }
        return result;
    }

    public boolean isForecaMapOverlay() {
        return prefs.getBoolean(FORECA_MAP_OT_STATE, true);
    }

    public int getForecaMapType() {
        return prefs.getInt(FORECA_MAP_OT_INDEX, 1);
    }

    /**
     * The stored step counts only in an OEM build or when isNotServices is true; otherwise the
     * result is S3HOUR. A stored id other than 1 or 3 becomes S1HOUR through fromId.
     */
    public ForecastStep getForecastStep() {
        boolean advanced = AppConfig.getInstance().isOemBuild() || AppConfig.getInstance().isNotServices();
        int id = prefs.getInt(FORECAST_ID, ForecastStep.S3HOUR.id);
        return advanced ? ForecastStep.fromId(id) : ForecastStep.S3HOUR;
    }

    public long getIndexUpdateTime() {
        return prefs.getLong(INDEX_LAST_UPDATE, 0);
    }

    public long getLastMapFrame() {
        return prefs.getLong(LAST_MAP_FRAME, 0);
    }

    /**
     * Flag and update time are written in one apply, so they always change as a pair.
     */
    public UserSettings setTimeFormat24At(boolean format24, long time) {
        ensureEditor();
        editor.putBoolean(TIME_FORMAT_24, format24);
        editor.putLong(TIME_FORMAT_24_UTIME, time);
        editor.apply();
        return this;
    }

    public UserSettings setTemperatureUnit(WeatherUnit unit) {
        // Stamps the server-corrected current time in seconds as the update time.
        setTemperatureUnitAt(unit, ServerTimeClock.getCorrectedTimeSeconds());
        return this;
    }

    /**
     * Reads the array that serializeDataBlocks writes. Entries with unknown ids are skipped; any
     * parse error ends the loop and keeps the blocks read so far, so bad input gives a partial or
     * empty list instead of an exception.
     */
    private List<DataBlockInfo> parseDataBlocks(String s) {
        List<DataBlockInfo> result = new ArrayList<>();
        try {
            JSONArray arr = new JSONArray(s);
            for (int i = 0; i < arr.length(); i++) {
                JSONObject json = arr.getJSONObject(i);
                DataBlockType type = DataBlockType.fromId(json.getInt("id"));
                if (type != null) {
                    result.add(new DataBlockInfo(type, json.getBoolean("enabled")));
                }
            }
        } catch (Exception ignore) { }
        return result;
    }

    /**
     * The cached field is set before persisting, so the getter reflects the new unit at once. The
     * updateTime argument is the update time stored in USER_UNIT_TEMP_UTIME.
     */
    public UserSettings setTemperatureUnitAt(WeatherUnit unit, long updateTime) {
        temperatureUnit = unit;
        ensureEditor();
        editor.putInt(USER_UNIT_TEMP, unit.getUnitId());
        editor.putLong(USER_UNIT_TEMP_UTIME, updateTime);
        editor.apply();
        return this;
    }

    public UserSettings setLocaltime(boolean localtime) {
        ensureEditor();
        editor.putBoolean(LOCALTIME, localtime);
        editor.apply();
        return this;
    }

    /**
     * Caches the type decoded back from its code and only stages the write; it is stored on the
     * shared editor's next commit or apply, as importSettings does through commitEditor.
     */
    public UserSettings setLayout(WidgetType type) {
        ensureEditor();
        editor.putInt(USER_LAYOUT, type.code);
        layout = WidgetType.fromCode(type.code);
        return this;
    }

    public UserSettings setSpeedUnit(WeatherUnit unit) {
        setSpeedUnitAt(unit, ServerTimeClock.getCorrectedTimeSeconds());
        return this;
    }

    /**
     * The cache is set first, then the id and the update time go out together in one apply.
     */
    public UserSettings setSpeedUnitAt(WeatherUnit unit, long updateTime) {
        speedUnit = unit;
        ensureEditor();
        editor.putInt(USER_UNIT_SPEED, unit.getUnitId());
        editor.putLong(USER_UNIT_SPEED_UTIME, updateTime);
        editor.apply();
        return this;
    }

    public void setLastMapFrameUpdateTime(long ts) {
        prefs.edit().putLong(LAST_MAP_FRAME_UPDATE_TIME, ts).apply();
    }

    /**
     * Returns a new list, so callers can reorder it and pass it to setDataBlocks; the
     * DataBlockInfo objects are the same ones held in the cached list.
     */
    public List<DataBlockInfo> getDataBlocks() {
        return new ArrayList<>(dataBlocks);
    }

    /**
     * Produces, for example, [{"id":2,"enabled":true},{"id":3,"enabled":false}], the form
     * parseDataBlocks reads back.
     */
    private String serializeDataBlocks(List<DataBlockInfo> infos) {
        JSONArray arr = new JSONArray();
        try {
            for (DataBlockInfo info : infos) {
                JSONObject json = new JSONObject();
                json.put("id", info.getType().id);
                json.put("enabled", info.isEnabled());
                arr.put(json);
            }
        } catch (Exception ignore) {}
        return arr.toString();
    }

    public void setGcmSettings(SettingsRequest request) {
        final Editor e = prefs.edit();
        e.putString(GCM_SETTINGS, request.toJson()).apply();
        // Turning warnings push off also removes the stored GCM location.
        if (!request.warningsPush) {
            e.remove(GCM_LOCATION).apply();
        }
    }

    public void setGcmLocation(LocationReportRequest location) {
        prefs.edit().putString(GCM_LOCATION, location.toJson()).apply();
    }

    /**
     * Caches the caller's list itself, then commits the shared editor synchronously, which also
     * writes anything else staged on it.
     */
    public UserSettings setLayoutParams(List<WeatherParam> params) {
        layoutParams = params;
        ensureEditor();
        String paramsString = serializeParams(params.toArray(new WeatherParam[params.size()]));
        editor.putString(USER_LAYOUT_PARAMS, paramsString);
        commitEditor();
        return this;
    }

    /**
     * Synchronous commit, so the theme chosen in the constructor is stored before construction
     * finishes.
     */
    public void setLiveNotificationTheme(NotificationTheme theme) {
        ensureEditor();
        editor.putInt(LIVE_NOTIFICATION_THEME, theme.value);
        commitEditor();
    }

    @Deprecated
    public long getActiveLocation() {
        return prefs.getLong(ACTIVE_LOCATION, -1);
    }

    @Deprecated
    public UserSettings setActiveWeatherLocation(long id) {
        // Only stages the write on the shared editor.
        ensureEditor();
        editor.putLong(ACTIVE_LOCATION, id);
        return this;
    }

    /**
     * Locations of the old file-based storage, each kept in its serializeToString form; a parse
     * error keeps the entries read so far.
     */
    @Deprecated
    public ArrayList<LocationWeatherData> getFileBasedWeatherLocations() {
        ArrayList<LocationWeatherData> result = new ArrayList<>();
        try {
            JSONArray arr = new JSONArray(prefs.getString(FILE_LOCATIONS, "[]"));
            for (int i = 0; i < arr.length(); i++) {
                result.add(LocationWeatherData.deserialiseFromString(arr.getString(i)));
            }
        } catch (Exception ignore) { }
        return result;
    }

    @Deprecated
    public boolean haveFileBasedWeatherLocations() {
        return !getFileBasedWeatherLocations().isEmpty();
    }

    @Deprecated
    public UserSettings setFileBasedWeatherLocations(List<LocationWeatherData> locations) {
        // Each location goes into a JSON array as its serializeToString string; the result is only
        // staged on the shared editor.
        JSONArray arr = new JSONArray();
        for (LocationWeatherData location : locations) {
            arr.put(location.serializeToString());
        }
        ensureEditor();
        editor.putString(FILE_LOCATIONS, arr.toString());
        return this;
    }

    /**
     * Commits synchronously, which also writes anything else staged on the shared editor.
     */
    public UserSettings setWeatherProvider(DataSource provider){
        ensureEditor();
        editor.putInt(DATA_PROVIDER, provider.code);
        editor.commit();
        return this;
    }

    public void setLastMapFrame(long timestamp) {
        // Uses its own editor, separate from the shared one.
        Editor e = prefs.edit();
        e.putLong(LAST_MAP_FRAME, timestamp);
        e.apply();
    }

    public UserSettings setAutolaunch(boolean autolaunch) {
        ensureEditor();
        editor.putBoolean(AUTOLAUNCH, autolaunch);
        editor.apply();
        return this;
    }

    public UserSettings setWeatherUpdateInterval(UpdateInterval interval) {
        ensureEditor();
        editor.putInt(WEATHER_UPDATE_INTERVAL, interval.index);
        editor.apply();
        return this;
    }

    public void setForecastStep(ForecastStep step) {
        ensureEditor();
        editor.putInt(FORECAST_ID, step.id);
        editor.apply();
    }

    public UserSettings setForecaMapType(int styleType) {
        ensureEditor();
        editor.putInt(FORECA_MAP_OT_INDEX, styleType);
        editor.apply();
        return this;
    }

    public UserSettings setPressureUnit(WeatherUnit unit) {
        setPressureUnitAt(unit, ServerTimeClock.getCorrectedTimeSeconds());
        return this;
    }

    public UserSettings setPressureUnitAt(WeatherUnit unit, long updateTime) {
        pressureUnit = unit;
        ensureEditor();
        editor.putInt(USER_UNIT_PRESSURE, unit.getUnitId());
        editor.putLong(USER_UNIT_PRESSURE_UTIME, updateTime);
        editor.apply();
        return this;
    }

    /**
     * Caches the array and stages its ids, for example [2,0,1], on the shared editor without
     * committing.
     */
    public UserSettings setTemperatureOrder(TemperatureParam[] order) {
        temperatureOrder = order;
        ensureEditor();
        editor.putString(USER_TEMP_ORDER, serializeParams(order));
        return this;
    }

    /**
     * Creates an array of the requested element type sized to the JSON array and fills it with
     * WeatherParam.fromId of each integer. Each id must map to an instance of T, or the store into
     * the typed array throws ArrayStoreException; bad JSON or a non-integer entry throws
     * JSONException.
     */
    private <T extends WeatherParam> T[] parseJsonArray(Class<T> type, String value)
        throws JSONException {
        JSONArray json = new JSONArray(value);
        @SuppressWarnings("unchecked")
        T[] result = (T[]) Array.newInstance(type, json.length());
        for (int i = 0; i < json.length(); i++) {
            result[i] = (T) WeatherParam.fromId(json.getInt(i));
        }
        return result;
    }

    /**
     * Writes each param's id in array order, for example two params with ids 3 and 1 give [3,1];
     * an empty array gives [].
     */
    private String serializeParams(WeatherParam[] params) {
        JSONArray json = new JSONArray();
        for (WeatherParam param : params) {
            json.put(param.id);
        }
        return json.toString();
    }

    /**
     * Commits the shared editor, which also writes anything else staged on it.
     */
    public void setLastSyncTime(long time) {
        ensureEditor();
        editor.putLong(LAST_SYNC_TIME, time);
        commitEditor();
    }

    public void setIndexUpdateTime(long time) {
        ensureEditor();
        editor.putLong(INDEX_LAST_UPDATE, time);
        editor.commit();
    }

    /**
     * Caches the caller's list itself and stores it through a separate editor with apply.
     */
    public void setDataBlocks(List<DataBlockInfo> dataBlocks) {
        this.dataBlocks = dataBlocks;
        prefs.edit().putString(DATA_BLOCKS_INFO, serializeDataBlocks(dataBlocks)).apply();
    }

    public boolean isWeatherParamIsSet() {
        return prefs.contains(WIDGET_WEATHER_PARAMS);
    }

    /** The four weather parameter ids of the widget-style main panel, in slot order. */
    public ArrayList<Integer> getWidgetWeatherParams() {
        ArrayList<Integer> params = new ArrayList<>();
        // With nothing stored the default is 0,2,1,3. Each entry is trimmed, so "0, 2" also
        // parses, and a non-numeric entry throws NumberFormatException.
        for (String id : prefs.getString(WIDGET_WEATHER_PARAMS, "0,2,1,3").split(",")) {
            params.add(Integer.valueOf(id.trim()));
        }
        return params;
    }

    public UserSettings setWidgetWeatherParams(ArrayList<Integer> params) {
        ensureEditor();
        // Joins the ids with commas, for example [0,2,1,3] gives 0,2,1,3, the form
        // getWidgetWeatherParams splits; only staged on the shared editor.
        editor.putString(WIDGET_WEATHER_PARAMS, TextUtils.join(",", params));
        return this;
    }

    public UserSettings setTextWeatherParams(ArrayList<Integer> params) {
        ensureEditor();
        // Same comma-joined form as the widget params; only staged on the shared editor.
        editor.putString(TEXT_WEATHER_PARAMS, TextUtils.join(",", params));
        return this;
    }

    public boolean isSecondsDisplayed() {
        return prefs.getBoolean(SHOW_SECONDS, false);
    }

    public UserSettings setShowSeconds(boolean show) {
        ensureEditor();
        // Only staged on the shared editor; a later commitEditor stores it.
        editor.putBoolean(SHOW_SECONDS, show);
        return this;
    }

    /** Whole-zone part of the device clock shift found by the last time sync (time.TimeManager). */
    public long getTimeZoneShift() {
        return prefs.getLong(TIME_ZONE_SHIFT, 0L);
    }

    public UserSettings setTimezoneShift(long shift) {
        // Only staged; the time-shift setters here are meant to be followed by commitEditor to
        // store all three values in one commit.
        ensureEditor();
        editor.putLong(TIME_ZONE_SHIFT, shift);
        return this;
    }

    /** Remainder of the device clock shift after the whole zones. */
    public long getUserTimeReminderError() {
        return prefs.getLong(TIME_REMINDER, 0L);
    }

    public UserSettings setTimeReminder(long reminder) {
        ensureEditor();
        editor.putLong(TIME_REMINDER, reminder);
        return this;
    }

    /** Difference between the device clock and server UTC. */
    public long getGmtTimeShift() {
        return prefs.getLong(GMT_TIME_SHIFT, 0L);
    }

    public UserSettings setGmtTimeShift(long shift) {
        ensureEditor();
        editor.putLong(GMT_TIME_SHIFT, shift);
        return this;
    }

    /**
     * Synchronous commit of everything staged on the shared editor; does nothing when no setter
     * has created the editor yet.
     */
    public void commitEditor() {
        if (editor != null) {
            editor.commit();
        }
    }

    /**
     * Expects rows with name and value columns; a null or empty cursor, or one missing either
     * column, imports nothing.
     */
    public void importSettings(Cursor cursor) {
        if (cursor == null || cursor.getCount() == 0)
        {
            return;
        }

        int nameIndex = cursor.getColumnIndex("name");
        int valueIndex = cursor.getColumnIndex("value");

        if ((nameIndex != -1) && (valueIndex != -1)) {
            ensureEditor();

            // Reads from the cursor's current position onward. Each known name goes to its normal
            // setter, so caches update too; unknown names are skipped, and unit setters stamp the
            // current server time rather than an imported one.
            while (cursor.moveToNext()) {
                String setting = cursor.getString(nameIndex);

                if (TIME_FORMAT_24.equals(setting)) {
                    setTimeFormat24((cursor.getInt(valueIndex) == 1));

                } else if (USER_LAYOUT.equals(setting)) {
                    setLayout(WidgetType.fromCode(cursor.getInt(valueIndex)));

                } else if (USER_LAYOUT_PARAMS.equals(setting)) {
                    // A JSON error drops only this row and the loop goes on.
                    try {
                        setLayoutParams(new ArrayList<>(
                            Arrays.asList(parseJsonArray(WeatherParam.class,
                                cursor.getString(valueIndex)))));
                    } catch (JSONException e) {
                    }
                } else if (USER_UNIT_SPEED.equals(setting)) {
                    setSpeedUnit(WeatherUnit.fromId(cursor.getInt(valueIndex)));

                } else if (USER_UNIT_PRESSURE.equals(setting)) {
                    setPressureUnit(WeatherUnit.fromId(cursor.getInt(valueIndex)));

                } else if (USER_UNIT_TEMP.equals(setting)) {
                    setTemperatureUnit(WeatherUnit.fromId(cursor.getInt(valueIndex)));

                } else if (USER_TEMP_ORDER.equals(setting)) {
                    try {
                        setTemperatureOrder(
                            parseJsonArray(TemperatureParam.class, cursor.getString(valueIndex)));
                    } catch (JSONException ex) { }
                } else if (FORECAST_MODE_HOURS.equals(setting)) {
                    setForecastModeHours(cursor.getInt(valueIndex) == 1);

                } else if (NIGHTSTAND.equals(setting)) {
                    setNightstand(cursor.getInt(valueIndex) == 1);

                } else if (AUTOLAUNCH.equals(setting)) {
                    setAutolaunch(cursor.getInt(valueIndex) == 1);

                } else if (LOCALTIME.equals(setting)) {
                    setLocaltime(cursor.getInt(valueIndex) == 1);

                } else if (LIVE_NOTIFICATION.equals(setting)) {
                    setLiveNotification(cursor.getInt(valueIndex) == 1);

                } else if (LIMIT_MOBILE_USAGE.equals(setting)) {
                    setLimitMobileUsage(cursor.getInt(valueIndex) == 1);

                } else if (WEATHER_UPDATE_INTERVAL.equals(setting)) {
                    // An unknown index becomes I30MIN through fromIndex.
                    setWeatherUpdateInterval(UpdateInterval.fromIndex(cursor.getInt(valueIndex)));

                } else if (FORECA_MAP_OT_INDEX.equals(setting)) {
                    setForecaMapType(cursor.getInt(valueIndex));

                } else if (FORECA_MAP_OT_STATE.equals(setting)) {
                    setForecaMapOverlay(cursor.getInt(valueIndex) == 1);

                } else if (ANIMATIONS.equals(setting)) {
                    setAnimationsEnabled(cursor.getInt(valueIndex) == 1);

                } else if (TRACK_LOCATION.equals(setting)) {
                    setTrackLocation(cursor.getInt(valueIndex) == 1);

                } else if (DATA_PROVIDER.equals(setting)) {
                    setWeatherProvider(DataSource.fromCode(cursor.getInt(valueIndex)));

                } else if (FORECAST_ID.equals(setting)) {
                    // An unknown id becomes S1HOUR through fromId.
                    setForecastStep(ForecastStep.fromId(cursor.getInt(valueIndex)));
                }
            }
            // Writes the values that setters only staged, such as layout and temperature order, in
            // one synchronous commit.
            commitEditor();
        }
    }

    /**
     * Forecast granularity in hours; id is the stored value and titleResId the settings label.
     */
    public enum ForecastStep {
        S1HOUR(1, R.string.settings_forecast_step_1h),
        S3HOUR(3, R.string.settings_forecast_step_3h);

        private ForecastStep(int id, int titleResId) {
            this.id = id;
            this.titleResId = titleResId;
        }

        public final int id;
        public final int titleResId;

        /**
         * Unknown ids return S1HOUR.
         */
        public static ForecastStep fromId(int id) {
            for (ForecastStep step : ForecastStep.values()) {
                if (step.id == id) {
                    return step;
                }
            }
            return S1HOUR;
        }

        /**
         * Titles follow declaration order, so index 0 is the 1-hour label and index 1 the 3-hour
         * label.
         */
        public static String[] getTitles(Context context) {
            ForecastStep[] values = values();
            String[] titles = new String[values.length];
            for (int i = 0; i < values.length; i++) {
                titles[i] = context.getResources().getString(values[i].titleResId);
            }
            return titles;
        }
    }

    /**
     * The ids are what serializeDataBlocks stores, so they must stay stable; entries with
     * titleResId 0 have no title.
     */
    public enum DataBlockType {
        LAYOUT(0, 0),
        FORECAST(1, 0),
        REPORT(2, R.string.report_weather),
        ASTRONOMY(3, R.string.astronomy),
        PHOTOGRAPHY(4, R.string.photography),
        WIND(5, R.string.wind),
        PRECIPITATION(6, R.string.precipitation),
        UV(7, R.string.uv),
        VISIBILITY(8, R.string.visibility),
        MAP(9, R.string.rain_map),
        HURRICANE(10, R.string.hurricane),
        SHARE(11, R.string.share),
        INFO(12, 0),
        LABEL_MORE_DETAILS(13, 0),
        ALERTS(14, 0),
        SEA(15, R.string.sea),
        ;
        public final int id;
        public final int titleResId;

        DataBlockType(int id, int titleResId) {
            this.id = id;
            this.titleResId = titleResId;
        }

        /**
         * Returns null for unknown ids, which parseDataBlocks uses to skip entries.
         */
        public static DataBlockType fromId(int id) {
            for (DataBlockType dataBlockType : DataBlockType.values()) {
                if (id == dataBlockType.id) {
                    return dataBlockType;
                }
            }
            return null;
        }
    }

    /**
     * index is the stored value; fromIndex turns unknown values into I30MIN.
     */
    public enum UpdateInterval {
        I30MIN(0), I1HOUR(1), I2HOURS(2), I3HOURS(3), I6HOURS(4);

        public final int index;

        private UpdateInterval(int index) {
            this.index = index;
        }

        public static UpdateInterval fromIndex(int index) {
            for (UpdateInterval i : UpdateInterval.values()) {
                if (i.index == index) {
                    return i;
                }
            }
            return I30MIN;
        }
    }

    /**
     * Pairs a fixed block type with a mutable enabled flag, so a block can be toggled in place
     * before the list is passed to setDataBlocks.
     */
    public static class DataBlockInfo {

        private final DataBlockType type;
        private boolean enabled;

        /**
         * Blocks created this way start enabled.
         */
        public DataBlockInfo(DataBlockType type) {
            this(type, true);
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public DataBlockInfo(DataBlockType type, boolean enabled) {
            this.type = type;
            this.enabled = enabled;
        }

        public DataBlockType getType() {
            return type;
        }
    }
}
