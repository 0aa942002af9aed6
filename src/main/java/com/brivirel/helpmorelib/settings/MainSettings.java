/*
 * Stores the library's persistent state in one private SharedPreferences file, reached through a
 * lazily created singleton shared by the whole process. init must run before any getter or setter,
 * because read() dereferences the stored context and would throw otherwise. Each setter opens a
 * fresh editor through write() and commits with apply(), so the disk write finishes in the
 * background. Help ETags and their timestamps are keyed per locale by adding the locale string to
 * a prefix. All other values use fixed keys.
 */
package com.brivirel.helpmorelib.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.brivirel.helpmorelib.badge.ShowConfig;

public class MainSettings {

    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile MainSettings sInstance;

    private static final String PREFERENCES_NAME = "com.brivirel.helpmorelib_preferences";

    public static final int DEF_INSTALL_TIME = 0;
    /**
     * Sent by NetUtil only when non-empty, so this default means the next help request carries no
     * If-None-Match header.
     */
    public static final String DEFAULT_EMPTY_ETAG = "";
    /**
     * Makes the elapsed time since the last check huge for a locale that has never been saved, so
     * CacheUtil's 15-minute check always passes the first time.
     */
    public static final long DEFAULT_EMPTY_TIMESTAMP = -1L;

    private static final String KEY_PREMIUM = "key_premium";
    private static final String KEY_INSTALL_TIME = "key_install_time";
    private static final String KEY_LAST_CONFIG_REQUEST = "key_last_config_request";
    private static final String KEY_LAST_SHOWN = "key_last_shown";
    private static final String KEY_LAST_CLICKED_CONFIG_VERSION = "key_last_clicked_config_version";
    private static final String KEY_LAST_LOADED_CONFIG = "key_last_loaded_config";
    /**
     * Used as a prefix with the locale appended, for example "pref_etag_en", so each locale keeps
     * its own ETag.
     */
    private static final String KEY_HELP_ETAG_PREF = "pref_etag_";
    private static final String KEY_HELP_ETAG_TIMESTAMP_PREF = "pref_help_timestamp_etag_";
    private static final String KEY_ADJUST_CAMPAIGN = "key_adjust_campaign";
    private static final String KEY_HOUSE_AD_CONFIG = "key_house_ad_config";
    private static final String KEY_HOUSE_AD_CONFIG_ETAG = "key_house_ad_config_etag";


    /**
     * Holds the application context rather than the caller's, so the singleton keeps no Activity
     * alive. Stays null until init runs.
     */
    private Context mAppContext;

    private MainSettings() {}

    public void init(Context context) {
        mAppContext = context.getApplicationContext();
    }

    /*
        This method is thread safe
     */
    public static MainSettings getInstance() {
        // Copies the volatile field into a local so the fast path reads it only once. The second
        // check inside the lock stops two threads that both saw null from creating two instances.
        MainSettings result = sInstance;
        if (result == null) {
            synchronized (MainSettings.class) {
                result = sInstance;
                if (result == null) {
                    sInstance = result = new MainSettings();
                }
            }
        }
        return result;
    }

    protected SharedPreferences read() {
        return mAppContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    protected SharedPreferences.Editor write() {
        return read().edit();
    }

    public boolean isPremium() {
        return read().getBoolean(KEY_PREMIUM, false);
    }

    public void setPremium(boolean premium) {
        write().putBoolean(KEY_PREMIUM, premium).apply();
    }

    public long getInstallTime() {
        return read().getLong(KEY_INSTALL_TIME, DEF_INSTALL_TIME);
    }

    public void setInstallTime(long installTime) {
        write().putLong(KEY_INSTALL_TIME, installTime).apply();
    }

    public long getLastConfigRequestTime() { return read().getLong(KEY_LAST_CONFIG_REQUEST, 0); }

    public void setLastConfigRequestTime(long time) { write().putLong(KEY_LAST_CONFIG_REQUEST, time).apply(); }

    public long getLastShowTime() { return read().getLong(KEY_LAST_SHOWN, 0); }

    public void setLastShowTime(long time) { write().putLong(KEY_LAST_SHOWN, time).apply(); }

    public long getLastClickedConfigVersion() { return read().getLong(KEY_LAST_CLICKED_CONFIG_VERSION, 0); }

    /**
     * The int is widened and stored with putLong, so getLastClickedConfigVersion reads it back
     * with getLong as the same type.
     */
    public void setLastClickedConfigVersion(int version) { write().putLong(KEY_LAST_CLICKED_CONFIG_VERSION, version).apply(); }

    public void setLastShownConfigVersion(final ShowConfig config) {
        // A null config is ignored, and the JSON stored earlier stays in place.
        if (config != null) {
            write().putString(KEY_LAST_LOADED_CONFIG, config.toJSON().toString()).apply();
        }
    }

    public ShowConfig getLastShownConfigVersion() {
        // If the value is missing or empty, this returns null without calling the parser.
        String configJson = read().getString(KEY_LAST_LOADED_CONFIG, "");
        return TextUtils.isEmpty(configJson) ? null : ShowConfig.fromJSON(configJson);
    }

    public void saveHelpETag(String eTag,String locale){
        // Writes the ETag and then records the current time under the same locale. CacheUtil
        // compares that time against its refresh interval, so each save restarts the 15-minute
        // wait for that locale.
        write().putString(KEY_HELP_ETAG_PREF+locale,eTag).apply();
        saveHelpETagTimestamp(System.currentTimeMillis(), locale);
    }

    public String getHelpETag(String locale) {
        return read().getString(KEY_HELP_ETAG_PREF+locale,DEFAULT_EMPTY_ETAG);
    }

    private void saveHelpETagTimestamp(long timestamp, String locale){
        write().putLong(KEY_HELP_ETAG_TIMESTAMP_PREF+locale,timestamp).apply();
    }

    public long getHelpETagTimestamp(String locale){
        return read().getLong(KEY_HELP_ETAG_TIMESTAMP_PREF+locale,DEFAULT_EMPTY_TIMESTAMP);
    }


    public void saveAdjustCampaign(String adjustCampaign) {
        write().putString(KEY_ADJUST_CAMPAIGN, adjustCampaign).apply();
    }

    public String getAdjustCampaign() {
        return read().getString(KEY_ADJUST_CAMPAIGN, "");
    }

    public void saveRawHouseAdConfig(String config) {
        write().putString(KEY_HOUSE_AD_CONFIG, config).apply();
    }

    public String getRawHouseAdConfig() {
        return read().getString(KEY_HOUSE_AD_CONFIG, "");
    }

    public void saveHouseAdConfigETag(String eTag) {
        write().putString(KEY_HOUSE_AD_CONFIG_ETAG, eTag).apply();
    }

    public String getHouseAdConfigETag() {
        return read().getString(KEY_HOUSE_AD_CONFIG_ETAG, DEFAULT_EMPTY_ETAG);
    }

}
