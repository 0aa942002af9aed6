/*
 * Stores app-wide flags, counters, timestamps, server base URLs and version bookkeeping in one
 * SharedPreferences file, opened once through getInstance() with the WeatherApplication context.
 * Most members are a setter and getter on one fixed key, and the getter supplies the default used
 * until a value is stored. A few getters reshape what they read: the forecast-day cap, the 21-day
 * extended-forecast window and the 30-minute pressure cache. updateVersion, which
 * BaseUpgrader.upgrade calls first, records the running version and the first-install version that
 * isFirstInstall compares. The signature helpers hash the installed package's first signing
 * certificate and compare it with a fixed fingerprint, which gates shouldUseGpFullLc.
 */
package com.brivirel.weatherlive;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.SystemClock;

import com.brivirel.weatherlive.analytics.AdjustAnalytics;
import com.brivirel.weatherlive.config.Language;
import com.brivirel.weatherlive.data.settings.RemoteSettings;
import com.brivirel.weatherlive.layout.support.WidgetType;
import com.google.gson.Gson;

import timber.log.Timber;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

/**
 * Singleton wrapper over the private "com.brivirel.kfweather.app" preferences file. Writes go
 * through apply(), so they are queued and persisted asynchronously, and later reads in the same
 * process see them at once.
 */
public class AppPreferences {

    /**
     * These key strings are the names stored on disk; changing one makes existing installs lose
     * that value and fall back to the getter's default.
     */
    private static final String KEY_VERSION_NAME = "app.version_name";
    private static final String KEY_VERSION_CODE = "app.version_code";
    /**
     * Only updateVersion writes this key, and only while it is still unset, so after the first run
     * it keeps the same value.
     */
    private static final String KEY_FIRST_INSTALL_VERSION_CODE = "app.first_install_version_code";
    private static final String KEY_ADJUST_CAMPAIGN = "adjust_campaign";
    private static final String KEY_INSTALL_ORIGIN_ADJUST_SENT = "install_origin_adjust_sent";
    private static final String KEY_TUTORIAL_SHOWED = "app.tutorial_showed";
    private static final String KEY_FINE_PERM = "app.fine_perm";
    private static final String KEY_TUTORIAL_FINE_PERM_PROMPT = "app.fine_perm_prompt";
    private static final String KEY_LATLON_CHECK_INTERVAL = "app.latlon_check_interval";
    private static final String KEY_LATLON_REPORT_TIME = "app.latlon_report_time";
    private static final String KEY_LATLON_REPORT_DIST = "app.latlon_report_dist";
    private static final String KEY_LAST_LOCATION_LAT = "app.last_location.lat";
    private static final String KEY_LAST_LOCATION_LNG = "app.last_location.lng";

    private static final String KEY_DEFAULT_LAYOUT = "app.default_layout";
    private static final String KEY_HARDWARE_ACCELERATION = "app.hardware_acceleration";

    private static final String KEY_MAX_FORECAST_DAYS = "app.max_forecast_days";
    private static final String KEY_VALID_RESOURCES = "app.valid_resources";

    private static final String KEY_FORECA_RADAR_UPDATE = "app.foreca_radar_update";
    /**
     * Holds wall-clock milliseconds, compared against System.currentTimeMillis in
     * isExtendedForecastExpired.
     */
    private static final String KEY_LAST_EXTENDED_FORECAST_INTERACTION = "app.last_extended_forecast_interaction";
    private static final String KEY_FORECAST_BY_ID_BASE_URL = "app.forecast_by_id_base_url";
    private static final String KEY_SEARCH_BY_LATLNG_BASE_URL = "app.search_by_lat_lng_base_url";
    private static final String KEY_REPORT_BASE_URL = "app.report_base_url";
    private static final String KEY_PUSH_SETTINGS_BASE_URL = "app.push_settings_base_url";
    private static final String KEY_FEEDBACK_KEY = "app.feedback_key";
    private static final String KEY_APP_VERSION = "app.version";
    private static final String KEY_LAST_PRESSURE = "app.pref_last_pressure";
    /**
     * Holds SystemClock.uptimeMillis rather than wall-clock time, so getLastPressure must compare
     * it against uptime as well.
     */
    private static final String KEY_LAST_PRESSURE_TIME = "app.pref_last_pressure_time";
    private static final String KEY_WALLPAPER = "app.wallpaper";
    private static final String KEY_PRODUCT_ID = "app.product_id";
    private static final String KEY_GPFULL_LC = "app.gpfull_lc";
    private static final String KEY_PREMIUM_STATE = "app.premium_state";
    private static final String KEY_LAST_HURRICANE_TIME = "app.last_hurricane_time";
    private static final String KEY_LAST_HURRICANE_SUCCESSFUL = "app.last_hurricane_successful";
    private static final String KEY_CONTENT_SHOWED = "app.content_showed";
    private static final String KEY_PERMISSION_EVENT_SENT = "app.permission_event_sent";
    private static final String KEY_LOCATION_REQUESTED = "app.location_requested";
    private static final String KEY_SESSION_COUNT = "app.session_count";
    private static final String KEY_SUPPORTED_FEEDBACK_LANGUAGES = "app.supported_feedback_languages";

    /**
     * Created lazily by getInstance and then shared by every caller for the rest of the process.
     */
    private static AppPreferences instance;

    private SharedPreferences prefs;

    /**
     * In-memory copy of the feedback language config; it stays null until setFeedbackLanguages
     * runs or getSupportedLanguage rebuilds it from the stored JSON.
     */
    private RemoteSettings.LanguageConfig feedbackLanguages;

    private AppPreferences(Context context) {
        // The file name must stay the same, or existing installs would start from an empty file
        // and every getter would return its default.
        prefs = context.getSharedPreferences("com.brivirel.kfweather.app", Context.MODE_PRIVATE);
    }

    public static AppPreferences getInstance() {
        if (instance == null) {
            synchronized (AppPreferences.class) {
                if (instance == null) {
                    // The second null check inside the lock stops two threads that both saw null
                    // from each building an instance; the application context keeps the
                    // preferences independent of any activity.
                    instance = new AppPreferences(WeatherApplication.getInstance());
                }
            }
        }
        return instance;
    }

    /**
     * Name and code go through one editor, so the two keys are applied together.
     */
    private void saveVersionInfo(String versionName, int versionCode) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(KEY_VERSION_NAME, versionName);
        editor.putInt(KEY_VERSION_CODE, versionCode);
        editor.apply();
    }

    private void setFirstInstallVersionCode(int versionCode) {
        prefs.edit().putInt(KEY_FIRST_INSTALL_VERSION_CODE, versionCode).apply();
    }

    /**
     * Example: the first run of code 121 stores 121 under both keys, so this returns true; after
     * an update to 130 the current code becomes 130 while the first-install code stays 121, so it
     * returns false. With neither key stored, both defaults are -1 and the result is also true.
     */
    public boolean isFirstInstall() {
        int firstInstallVersionCode = prefs.getInt(KEY_FIRST_INSTALL_VERSION_CODE, -1);
        int versionCode = prefs.getInt(KEY_VERSION_CODE, -1);
        return versionCode == firstInstallVersionCode;
    }

    public boolean isInstallOriginAdjustSent() {
        return prefs.getBoolean(KEY_INSTALL_ORIGIN_ADJUST_SENT, false);
    }

    /**
     * Like the other one-way flags here, it is only ever set to true, and no method in this class
     * clears it.
     */
    public void setInstallOriginAdjustSent() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(KEY_INSTALL_ORIGIN_ADJUST_SENT, true);
        editor.apply();
    }

    public void setAdjustCampaign(String adjustCampaign) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(KEY_ADJUST_CAMPAIGN, adjustCampaign);
        editor.apply();
    }

    public String getAdjustCampaign() {
        return prefs.getString(KEY_ADJUST_CAMPAIGN, null);
    }

    /**
     * Reads false until setTutorialShowed has run once, and true from then on.
     */
    public boolean isTutorialShowed() {
        return prefs.getBoolean(KEY_TUTORIAL_SHOWED, false);
    }

    public void setTutorialShowed() {
        prefs.edit().putBoolean(KEY_TUTORIAL_SHOWED, true).apply();
    }

    public boolean isFinePerm() {
        return prefs.getBoolean(KEY_FINE_PERM, false);
    }

    public void setFinePerm() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(KEY_FINE_PERM, true);
        editor.apply();
    }

    public boolean isFinePermPrompt() {
        return prefs.getBoolean(KEY_TUTORIAL_FINE_PERM_PROMPT, false);
    }

    public void setFinePermPrompt() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(KEY_TUTORIAL_FINE_PERM_PROMPT, true);
        editor.apply();
    }

    public boolean isContentShowed() {
        return prefs.getBoolean(KEY_CONTENT_SHOWED, false);
    }

    public void setContentShowed() {
        prefs.edit().putBoolean(KEY_CONTENT_SHOWED, true).apply();
    }

    public boolean isPermissionEventSent() {
        return prefs.getBoolean(KEY_PERMISSION_EVENT_SENT, false);
    }

    public void setPermissionEventSent() {
        prefs.edit().putBoolean(KEY_PERMISSION_EVENT_SENT, true).apply();
    }

    /** Once the location has been asked for, later starts load it without asking for permission again. */
    public void onLocationRequested() {
        prefs.edit().putBoolean(KEY_LOCATION_REQUESTED, true).apply();
    }

    /**
     * Reads the same key that onLocationRequested writes, so it becomes true after the first
     * request and stays true.
     */
    public boolean isPermissionRequestSkipped() {
        return prefs.getBoolean(KEY_LOCATION_REQUESTED, false);
    }

    /** Counts the sessions that reached the main screen. */
    public void onSessionStarted() {
        prefs.edit().putInt(KEY_SESSION_COUNT, prefs.getInt(KEY_SESSION_COUNT, 0) + 1).apply();
    }

    public boolean isTrackingEnabled() {
        return c.b.d.a.a_2.c_4.b();
    }

    /**
     * With nothing stored, the code of WidgetType.CIRCLE is returned.
     */
    public int getDefaultLayout() {
        return prefs.getInt(KEY_DEFAULT_LAYOUT, WidgetType.CIRCLE.code);
    }

    public void setDefaultLayout(int defWidget) {
        prefs.edit().putInt(KEY_DEFAULT_LAYOUT, defWidget).apply();
    }

    /**
     * @param hardwareAcceleration is hardware acceleration enabled
     */
    public void setHardwareAcceleration(boolean hardwareAcceleration) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(KEY_HARDWARE_ACCELERATION, hardwareAcceleration);
        editor.apply();
    }

    /**
     * @return <code>true</code> if hardware acceleration is enabled
     */
    public boolean isHardwareAcceleration() {
        // Defaults to true, so acceleration counts as enabled until setHardwareAcceleration(false)
        // is stored.
        return prefs.getBoolean(KEY_HARDWARE_ACCELERATION, true);
    }

    public void setLatLonCheckInterval(long timeout) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(KEY_LATLON_CHECK_INTERVAL, timeout);
        editor.apply();
    }

    public long getLatLonCheckInterval() {
        // Defaults to one hour, which is 3,600,000 ms.
        return prefs.getLong(KEY_LATLON_CHECK_INTERVAL, TimeUnit.HOURS.toMillis(1));
    }

    public void setLatLonReportTime(long time) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(KEY_LATLON_REPORT_TIME, time);
        editor.apply();
    }

    public long getLatLonReportTime() {
        // 0 means no report time has been stored yet.
        return prefs.getLong(KEY_LATLON_REPORT_TIME, 0);
    }

    public void setLatLonReportDist(float dist) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putFloat(KEY_LATLON_REPORT_DIST, dist);
        editor.apply();
    }

    public float getLatLonReportDist() {
        return prefs.getFloat(KEY_LATLON_REPORT_DIST, 10.0f);
    }

    /**
     * Latitude and longitude are narrowed from double to float, which holds about seven
     * significant digits, and no other Location field such as time or accuracy is kept; location
     * must not be null.
     */
    public void setLastLocation(Location location) {
        prefs.edit().putFloat(KEY_LAST_LOCATION_LAT, (float) location.getLatitude())
                .putFloat(KEY_LAST_LOCATION_LNG, (float) location.getLongitude())
                .apply();
    }

    /**
     * Returns a new Location with provider "cache" and only latitude and longitude set, or null
     * when nothing has been cached.
     */
    public Location getLastLocation() {
        // Only the latitude key is tested, which works because setLastLocation always writes both
        // keys in the same editor.
        if (!prefs.contains(KEY_LAST_LOCATION_LAT)) {
            return null;
        } else {
            Location location = new Location("cache");
            location.setLatitude(prefs.getFloat(KEY_LAST_LOCATION_LAT, 0f));
            location.setLongitude(prefs.getFloat(KEY_LAST_LOCATION_LNG, 0f));
            return location;
        }
    }

    public void setMaxForecastDays(int maxForecastDays) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(KEY_MAX_FORECAST_DAYS, maxForecastDays);
        editor.apply();
    }

    public int getMaxForecastDays() {
        int defaultMaxDays = (AppConfig.getInstance().isOemBuild() || AppConfig.getInstance().isNotServices()) ? 15 : 8;
        // The stored value is capped at the build's limit: 15 days for OEM or no-services builds,
        // otherwise 8. Example: a stored 10 on a regular build gives min(10, 8) = 8, a stored 5
        // stays 5, and with nothing stored the cap itself comes back.
        return Math.min(prefs.getInt(KEY_MAX_FORECAST_DAYS, defaultMaxDays), defaultMaxDays);
    }

    /**
     * Writes made through the returned object bypass the typed setters, including the in-memory
     * feedbackLanguages copy.
     */
    public SharedPreferences getPreferences() {
        return prefs;
    }

    public void setForecaRadarUpdate(long timestamp) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(KEY_FORECA_RADAR_UPDATE, timestamp);
        editor.apply();
    }

    public long getForecaRadarUpdate() {
        return prefs.getLong(KEY_FORECA_RADAR_UPDATE, 0);
    }

    void setValidResources(boolean validResources) {
        prefs.edit().putBoolean(KEY_VALID_RESOURCES, validResources).apply();
    }

    boolean isValidResources() {
        return prefs.getBoolean(KEY_VALID_RESOURCES, false);
    }


    public void setLastExtendedForecastInteraction(long time) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(KEY_LAST_EXTENDED_FORECAST_INTERACTION, time);
        editor.apply();
    }

    /**
     * Counts as expired when the stored time is ahead of now or more than 21 days (1,814,400,000
     * ms) old. With nothing stored the time is 0, so the second test holds and the result is
     * expired.
     */
    public boolean isExtendedForecastExpired() {
        long time = prefs.getLong(KEY_LAST_EXTENDED_FORECAST_INTERACTION, 0);
        // Example: an interaction stored at day 0 is still valid at day 20 and is expired once day
        // 21 has passed.
        return time > System.currentTimeMillis()
                || time + TimeUnit.DAYS.toMillis(21) < System.currentTimeMillis();
    }

    public void setForecastByIdBaseUrl(String forecastByIdBaseUrl) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(KEY_FORECAST_BY_ID_BASE_URL, forecastByIdBaseUrl);
        editor.apply();
    }

    public String getForecastByIdBaseUrl() {
        return prefs.getString(KEY_FORECAST_BY_ID_BASE_URL, "https://forecast-api.example/api/v2/feed");
    }

    public String getForecastByIdQueryUrl() {
        // Appends a query template whose two %s placeholders are left for the caller to fill: the
        // location first, then the locale.
        return getForecastByIdBaseUrl() + "?location=%s&locale=%s";
    }

    public void setSearchByLatLngBaseUrl(String searchByLatLngBaseUrl) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(KEY_SEARCH_BY_LATLNG_BASE_URL, searchByLatLngBaseUrl);
        editor.apply();
    }

    public String getSearchByLatLngBaseUrl() {
        return prefs.getString(KEY_SEARCH_BY_LATLNG_BASE_URL, "https://forecast-api.example/api/location");
    }

    public String getSearchByLatLngUrl() {
        // Appends a template whose two %s placeholders take latitude for "ltd" and then longitude
        // for "lng".
        return getSearchByLatLngBaseUrl() + "?ltd=%s&lng=%s";
    }

    public void setReportBaseUrl(String reportBaseUrl) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(KEY_REPORT_BASE_URL, reportBaseUrl);
        editor.apply();
    }

    /** Where the user's weather reports and report confirmations go (the "report" and "confirmReport" paths). */
    public String getReportBaseUrl() {
        return prefs.getString(KEY_REPORT_BASE_URL, "https://api.forecast-service.example/android/api/");
    }

    public void setPushSettingsBaseUrl(String pushSettingsBaseUrl) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(KEY_PUSH_SETTINGS_BASE_URL, pushSettingsBaseUrl);
        editor.apply();
    }

    /** Where the push token's settings and location go (the "tokenSettings" and "tokenLocations" paths). */
    public String getPushSettingsBaseUrl() {
        return prefs.getString(KEY_PUSH_SETTINGS_BASE_URL, "https://forecast-service.example/android/api/");
    }

    /**
     * Uses a key separate from the version code written by updateVersion; -1 means no value has
     * been set.
     */
    public void setVersion(int version) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(KEY_APP_VERSION, version);
        editor.apply();
    }

    public int getVersion() {
        return prefs.getInt(KEY_APP_VERSION, -1);
    }


    /**
     * Checks app version and saves current version
     *
     * @return last version code or <code>-1</code> if unknown
     */
    public int updateVersion(String packageVersionName, int packageVersionCode) {
        // All three values are read before anything is written, so the returned code is the one
        // stored by the previous run.
        String prefsVersionName = prefs.getString(KEY_VERSION_NAME, null);
        int prefsVersionCode = prefs.getInt(KEY_VERSION_CODE, -1);
        int firstInstallVersionCode = prefs.getInt(KEY_FIRST_INSTALL_VERSION_CODE, -1);

        // Save settings if package version is not the same as stored in prefs
        // OR version name is different to the stored value
        if (prefsVersionCode != packageVersionCode
                || prefsVersionName == null
                || !prefsVersionName.equals(packageVersionName)) {
            saveVersionInfo(packageVersionName, packageVersionCode);
        }

        // check if first install version code is not set
        if (firstInstallVersionCode == -1) {
            if (prefsVersionCode != -1) {
                // Not the first install: use the stored version code
                setFirstInstallVersionCode(prefsVersionCode);
            } else {
                // This is a first instance
                setFirstInstallVersionCode(packageVersionCode);
            }
        }

        // Example: the first run of 121 stores 121 under both keys and returns -1; a second run of
        // 121 returns 121; a later run of 130 stores 130 and returns 121.
        return prefsVersionCode;
    }

    public String getFeedbackKey() {
        // The default comes from ServerConfig, whose static field is read from AppConfig when
        // ServerConfig is first used.
        return prefs.getString(KEY_FEEDBACK_KEY, ServerConfig.DEFAULT_FEEDBACK_KEY);
    }

    public void setFeedbackKey(String feedbackKey) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(KEY_FEEDBACK_KEY, feedbackKey);
        editor.apply();
    }

    /**
     * The in-memory copy is updated first, so getSupportedLanguage sees it at once, and the Gson
     * JSON lets a later process rebuild it.
     */
    public void setFeedbackLanguages(RemoteSettings.LanguageConfig languages) {
        feedbackLanguages = languages;
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putString(KEY_SUPPORTED_FEEDBACK_LANGUAGES, new Gson().toJson(languages));
        editor.apply();
    }

    /**
     * Maps a language to the tag the feedback service accepts, using the cached config.
     */
    public String getSupportedLanguage(Language language) {
        // JSON is decoded only when no in-memory copy exists and the key is present, so a process
        // decodes it at most once after a successful load.
        if (feedbackLanguages == null && prefs.contains(KEY_SUPPORTED_FEEDBACK_LANGUAGES)) {
            feedbackLanguages = new Gson().fromJson(prefs.getString(KEY_SUPPORTED_FEEDBACK_LANGUAGES, null), RemoteSettings.LanguageConfig.class);
        }

        // Without any config, the requested tag passes through unchanged.
        if (feedbackLanguages == null) {
            return language.languageTag;
        }

        // Example: tag "de" with allLanguages ["en", "fr"] and defaultLanguage "en" returns "en",
        // while "fr" is returned as is.
        if (feedbackLanguages.allLanguages.contains(language.languageTag)) {
            return language.languageTag;
        } else {
            return feedbackLanguages.defaultLanguage;
        }
    }

    /**
     * Uptime counts from boot, so a reading stored before a reboot usually has a larger timestamp
     * than the current uptime and fails the first test.
     */
    public float getLastPressure() {
        long currentTime = SystemClock.uptimeMillis();
        long lastTime = prefs.getLong(KEY_LAST_PRESSURE_TIME, 0);
        long timeDf = TimeUnit.MINUTES.toMillis(30);
        // Valid for 30 minutes (1,800,000 ms) of uptime after setLastPressure. Example: a value
        // stored at uptime 1,000,000 is returned up to 2,800,000 inclusive; after that, NaN is
        // returned.
        if (lastTime <= currentTime && lastTime + timeDf >= currentTime) {
            return prefs.getFloat(KEY_LAST_PRESSURE, Float.NaN);
        } else {
            return Float.NaN;
        }
    }

    /**
     * Value and uptime are written in one editor, so the timestamp always belongs to the stored
     * reading.
     */
    public void setLastPressure(float lastPressure) {
        // NaN is ignored, so it never overwrites a still-valid reading or refreshes its timestamp.
        if (Float.isNaN(lastPressure)) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putFloat(KEY_LAST_PRESSURE, lastPressure);
        editor.putLong(KEY_LAST_PRESSURE_TIME, SystemClock.uptimeMillis());
        editor.apply();
    }

    /**
     * Returns the previous flag and then stores true, so only the first call on an install returns
     * false and every later call returns true, because apply() updates the in-memory value at
     * once.
     */
    public Boolean consumeWallpaperFlag() {
        boolean wallpaperSet = prefs.getBoolean(KEY_WALLPAPER, false);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(KEY_WALLPAPER, true);
        editor.apply();
        return wallpaperSet;
    }

    /**
     * Returns null while no product id is stored.
     */
    String getProductId() {
        return prefs.getString(KEY_PRODUCT_ID, null);
    }

    public long getLastHurricaneTime() {
        return prefs.getLong(KEY_LAST_HURRICANE_TIME, 0);
    }

    public void setLastHurricaneTime(long time) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(KEY_LAST_HURRICANE_TIME, time);
        editor.apply();
    }

    public boolean isLastHurricaneSuccessful() {
        return prefs.getBoolean(KEY_LAST_HURRICANE_SUCCESSFUL, false);
    }

    public void setLastHurricaneSuccessful(boolean successful) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(KEY_LAST_HURRICANE_SUCCESSFUL, successful);
        editor.apply();
    }

    /**
     * This getter defaults to false, while setGpFullLc and shouldUseGpFullLc read the same key
     * with a default of true, so before anything is stored they disagree.
     */
    boolean isGpFullLc() {
        return prefs.getBoolean(KEY_GPFULL_LC, false);
    }

    /*
     * Stores the new flag and returns the previous value
     */
    public boolean setGpFullLc(boolean flag) {
        // The old value defaults to true, so the first call ever returns true whatever the
        // argument is.
        boolean originFlag = prefs.getBoolean(KEY_GPFULL_LC, true);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(KEY_GPFULL_LC, flag);
        editor.apply();

        // The install origin is tracked on every call, even when the flag does not change.
        AdjustAnalytics.getInstance().trackInstallOrigin();
        return originFlag;
    }

    /**
     * The signature check runs first and hashes the certificate on each call, since nothing caches
     * its result; the stored flag counts as true when absent.
     */
    public boolean shouldUseGpFullLc() {
        return isReleaseSignature() && prefs.getBoolean(KEY_GPFULL_LC, true);
    }

    public boolean isPremiumState() {
        return prefs.getBoolean(KEY_PREMIUM_STATE, false);
    }

    /**
     * Checks the signing certificate of this app's own package.
     */
    private static boolean isReleaseSignature() {
        return isSignatureValid(WeatherApplication.getInstance().getPackageName());
    }

    /**
     * A null fingerprint from any failed lookup or parse step never equals the constant, so
     * failures give false.
     */
    public static boolean isSignatureValid(String packageName) {
        String sign = "4B:B3:89:8C:8C:B0:16:EC:1D:8D:B1:98:84:18:42:97:B1:35:AA:F7";
        String sha1Fingerprint = getCertificateFingerprint(WeatherApplication.getInstance(), packageName, false);
        return sign.equals(sha1Fingerprint);
    }

    /**
     * Returns the SHA1 of the package's signing certificate as colon-separated uppercase hex, or
     * null if the package, the factory or the parse fails; each failure is logged through Timber.
     */
    private static String getCertificateFingerprint(Context context, String packageName, boolean md5) {
        PackageManager packageManager = context.getPackageManager();

        // Get the certificate
        PackageInfo packageInfo;
        try {
            packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            Timber.e(e);
            return null;
        }
        // Only the first signer's certificate is hashed.
        byte[] certificate = packageInfo.signatures[0].toByteArray();

        // Get the certificate information
        InputStream input = new ByteArrayInputStream(certificate);
        CertificateFactory factory;
        try {
            factory = CertificateFactory.getInstance("X509");
        } catch (CertificateException e) {
            Timber.e(e);
            return null;
        }

        X509Certificate x509Certificate;
        try {
            x509Certificate = (X509Certificate) factory.generateCertificate(input);
        } catch (CertificateException e) {
            Timber.e(e);
            return null;
        }
        // Get the SHA1 fingerprint from the certificate information
        String sha1 = null;
        try {
            // If SHA1 or encoding fails, sha1 stays null, so null is returned and the MD5 step is
            // skipped.
            MessageDigest digest = MessageDigest.getInstance("SHA1");
            byte[] fingerprint = digest.digest(x509Certificate.getEncoded());
            sha1 = bytesToHexColon(fingerprint);
        } catch (NoSuchAlgorithmException | CertificateEncodingException e) {
            Timber.e(e, e.getMessage());
        }

        // When md5 is true, the colon-hex SHA1 text itself is MD5-hashed into 32 lowercase hex
        // characters, not the certificate bytes.
        return md5 && sha1 != null ? AppPreferences.md5Hex(sha1) : sha1;
    }

    /**
     * Hashes the string's bytes in the platform default charset, which is UTF-8 on Android, and
     * writes each digest byte as two lowercase hex digits.
     */
    public static String md5Hex(String data) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(data.getBytes());
            StringBuilder builder = new StringBuilder();
            for (final byte b : digest.digest()) {
                // The b & 0xFF mask treats the byte as unsigned, so (byte) 0xAB gives "ab" instead
                // of a sign-extended value.
                String str = Integer.toHexString(b & 0xFF);
                // Pads single digits, so 7 becomes "07" and every byte yields exactly two
                // characters.
                while (str.length() < 2) {
                    str = "0" + str;
                }
                builder.append(str);
            }
            return builder.toString();
        } catch (final NoSuchAlgorithmException e) {
        }
        // Reached only when MD5 is unavailable, in which case an empty string is returned.
        return "";
    }

    /**
     * Example: the bytes {0x0A, 0xAB} become "0A:AB"; n bytes give 3n-1 characters, so the
     * capacity given to the StringBuilder is only a starting size.
     */
    private static String bytesToHexColon(byte[] bytes) {
        StringBuilder sb = new StringBuilder(2 * bytes.length);
        for (int i = 0; i < bytes.length; i++) {
            // Without masking, a negative byte sign-extends here, so (byte) 0xAB gives "ffffffab".
            String hex = Integer.toHexString(bytes[i]);
            int len = hex.length();
            if (len == 1) {
                hex = "0" + hex;
            }
            // Keeps the last two characters, turning "ffffffab" into "ab"; one-character results
            // have already been padded to two.
            if (len > 2) {
                hex = hex.substring(len - 2, len);
            }
            sb.append(hex.toUpperCase());
            // Colons go only between pairs, never after the last one.
            if (i < bytes.length - 1) {
                sb.append(':');
            }
        }
        return sb.toString();
    }

}
