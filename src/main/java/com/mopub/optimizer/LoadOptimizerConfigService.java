/*
 * Fetches the ad optimizer settings from a URL on a background IntentService, saves them to the
 * default SharedPreferences and pushes them into the OptimizerConfig singleton. Callers use
 * loadConfig, which queues an intent carrying the URL and the call time; onHandleIntent passes the
 * URL to fetchConfig. fetchConfig seeds every value from preferences or OptimizerConfig defaults
 * and sends a request conditioned on the stored ETag. It overrides values from a new JSON body,
 * then writes all values to OptimizerConfig and sends a local broadcast with the elapsed time. The
 * write and the broadcast happen whether the fetch succeeded, was skipped or failed.
 */
package com.mopub.optimizer;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoadOptimizerConfigService extends IntentService {

    /**
     * Local broadcast sent at the end of every handled load; its DURATION_PARAM extra holds the
     * milliseconds from loadConfig to the end of fetchConfig.
     */
    public static final String OPTIMIZER_CONFIG_LOADED_ACTION = "com.brivirel.ads.advertiser.base.OPTIMIZER_CONFIG_LOADED_ACTION";
    public static final String DURATION_PARAM = "loadingDuration";

    // ACTIONS
    public static final String ACTION_LOAD_AD_CONFIG = "com.brivirel.ads.advertiser.base.LOAD_AD_CONFIG";

    // CONSTANTS
    public static final String AD_CONFIG_URL = "AD_CONFIG_URL";
    public static final String CALL_START_TIMESTAMP = "CALL_START_TIMESTAMP";

    /**
     * Set from each intent before fetchConfig runs. The IntentService handles intents one by one
     * on its worker thread, so the duration refers to the intent being handled.
     */
    private long callStartTimestamp;

    public static void loadConfig(Context context, String configUrl) {
        Intent loadConfigIntent = new Intent(context, LoadOptimizerConfigService.class);
        loadConfigIntent.setAction(ACTION_LOAD_AD_CONFIG);
        loadConfigIntent.putExtra(AD_CONFIG_URL, configUrl);
        // Stamped here, before the service starts, so the reported duration includes queueing time
        // as well as the network call.
        loadConfigIntent.putExtra(CALL_START_TIMESTAMP, System.currentTimeMillis());
        context.startService(loadConfigIntent);
    }

    public LoadOptimizerConfigService() {
        super("LoadOptimizerConfigService");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        if (Log.isLoggable("Advertiser", Log.DEBUG)) {
            Log.d("Advertiser", "LoadConfigService - onCreate");
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        if (Log.isLoggable("Advertiser", Log.DEBUG)) {
            Log.d("Advertiser", "LoadConfigService - onHandleIntent");
        }

        if (intent != null) {
            final String action = intent.getAction();
            // Only ACTION_LOAD_AD_CONFIG does anything; other actions fall through the switch and
            // are ignored.
            switch (action) {
                case ACTION_LOAD_AD_CONFIG:
                    callStartTimestamp = intent.getLongExtra(CALL_START_TIMESTAMP, 0);
                    final String adConfigUrl = intent.getStringExtra(AD_CONFIG_URL);
                    fetchConfig(adConfigUrl);
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        if (Log.isLoggable("Advertiser", Log.DEBUG)) {
            Log.d("Advertiser", "LoadConfigService - onDestroy");
        }

        super.onDestroy();
    }

    private void fetchConfig(String configUrl) {

        // Each value starts from what the last successful fetch saved, or from the OptimizerConfig
        // default when nothing is saved. A skipped or failed fetch therefore still hands usable
        // values to OptimizerConfig.
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);

        boolean isPreCacheOptimizerEnabled = preferences.getBoolean("is_enabled", OptimizerConfig.IS_OPTIMIZING_ENABLED);
        long defaultInterval = preferences.getLong("default_banner_preload_interval", OptimizerConfig.PRECACHE_TIME_MILLISECONDS);
        String countryIntervalsJSON = preferences.getString("banner_preload_interval_by_country", null);
        // Stays null until the JSON branch below rebuilds it. On a 304, a matching ETag or an
        // IOException it remains null, and OptimizerConfig falls back to its default interval for
        // every country.
        Map<String, Long> countryIntervals = null;

        boolean isQuickBannerEnabled = preferences.getBoolean("is_enabled", OptimizerConfig.IS_QUICK_BANNER_ENABLED);
        String quickBannerPhoneKey = preferences.getString("phone_adunit", null);
        String quickBannerTabletKey = preferences.getString("tablet_adunit", null);
        long defaultQuickBannerLimit = preferences.getLong("default_loading_time_limit", OptimizerConfig.QUICK_BANNER_TIME_LIMIT_MILLISECONDS);
        String countryQuickBannerLimitsJSON = preferences.getString("loading_time_limit_by_country", null);
        Map<String, Long> countryQuickBannerLimits = null;

        String eTag = preferences.getString("ETag", null);

        try {

            HttpURLConnection connection = (HttpURLConnection) new URL(configUrl).openConnection();

            // Must be set before the first header read below, since that read sends the request.
            if (eTag != null) {
                connection.setRequestProperty("If-None-Match", eTag);
            }

            // Reading a header makes HttpURLConnection connect and fetch the response, so the
            // request has already been sent by this point.
            String newETag = connection.getHeaderField("ETag");

            int responseCode = connection.getResponseCode();

            // proceed if response has 200 code
            if (responseCode == HttpURLConnection.HTTP_OK) {

                // Skip same ETag
                if (eTag != null && newETag != null && newETag.equals(eTag)) {

                    if (Log.isLoggable("Advertiser", Log.DEBUG)) {
                        Log.d("Advertiser", "LoadConfigService - skip same ETag: " + newETag);
                    }

                } else {

                    SharedPreferences.Editor editor = preferences.edit();
                    // Put into the editor before parsing, and the editor is applied after the JSON
                    // try block, so the new ETag is saved even if the body fails to parse.
                    editor.putString("ETag", newETag);

                    BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));

                    StringBuilder builder = new StringBuilder();
                    String line;

                    // readLine strips line breaks, which JSON does not need, so the joined string
                    // parses the same way.
                    while ((line = reader.readLine()) != null) {
                        builder.append(line);
                    }
                    reader.close();

                    // JSON object from server has the following format:
                    /*
                    {
                        "is_enabled": 1,
                        "default_banner_preload_interval": 10,
                        "banner_preload_interval_by_country": {
                                "US": 20,
                                "RU": 20
                        },
                        "quick_banner": {
                            "is_enabled": 1,
                            "phone_adunit": "PHONE_BANNER_KEY",
                            "tablet_adunit": "TABLET_BANNER_KEY",
                            "default_loading_time_limit": 10,
                            "loading_time_limit_by_country": {
                                  "US": 20,
                                  "RU": 20
                            }
                        }
                    }
                    */

                    try {
                        JSONObject config = new JSONObject(builder.toString());

                        if (Log.isLoggable("Advertiser", Log.DEBUG)) {
                            Log.d("Advertiser", "LoadConfigService - Config: " + config);
                        }

                        if (config.has("is_enabled")) {
                            // Only the value 1 enables; 0 or any other number disables.
                            isPreCacheOptimizerEnabled = config.getInt("is_enabled") == 1;
                            editor.putBoolean("is_enabled", isPreCacheOptimizerEnabled);

                        }

                        if (config.has("default_banner_preload_interval")) {
                            // interval comes in seconds (double), save it to ms
                            double intervalInSeconds = config.getDouble("default_banner_preload_interval");
                            // Seconds as a double become milliseconds by a truncating cast: 2.5
                            // gives 2500 and 0.0004 gives 0.
                            defaultInterval = (long)(intervalInSeconds * 1000);
                            editor.putLong("default_banner_preload_interval", defaultInterval);
                        }

                        if (config.has("banner_preload_interval_by_country")) {
                            // getString on a nested object yields its JSON text, so the map is
                            // stored as a string and parsed again below.
                            countryIntervalsJSON  = config.getString("banner_preload_interval_by_country");
                            editor.putString("banner_preload_interval_by_country", countryIntervalsJSON );
                        }

                        // Runs even when the response lacks the key, rebuilding the map from the
                        // string loaded from preferences; for example {"US": 20} gives US mapped
                        // to 20000.
                        if (countryIntervalsJSON != null) {
                            JSONObject countryIntervalsObject = new JSONObject(countryIntervalsJSON);
                            countryIntervals = jsonIntervalsToMap(countryIntervalsObject);
                        }

                        if (config.has("quick_banner")) {

                            JSONObject quickBannerConfig = config.getJSONObject("quick_banner");

                            if (quickBannerConfig.has("is_enabled")) {
                                isQuickBannerEnabled = quickBannerConfig.getInt("is_enabled") == 1;
                                editor.putBoolean("is_enabled", isQuickBannerEnabled);
                            }

                            if (quickBannerConfig.has("phone_adunit")) {
                                quickBannerPhoneKey = quickBannerConfig.getString("phone_adunit");
                                editor.putString("phone_adunit", quickBannerPhoneKey);
                            }

                            if (quickBannerConfig.has("tablet_adunit")) {
                                quickBannerTabletKey = quickBannerConfig.getString("tablet_adunit");
                                editor.putString("tablet_adunit", quickBannerTabletKey);
                            }

                            if (quickBannerConfig.has("default_loading_time_limit")) {
                                // interval comes in seconds (double), save it to ms
                                double defaultQuickBannerLimitInSeconds = quickBannerConfig.getDouble("default_loading_time_limit");
                                // Same conversion as the preload interval: 10 seconds become 10000
                                // ms.
                                defaultQuickBannerLimit = (long)(defaultQuickBannerLimitInSeconds * 1000);
                                editor.putLong("default_loading_time_limit", defaultQuickBannerLimit);
                            }

                            if (quickBannerConfig.has("loading_time_limit_by_country")) {
                                countryQuickBannerLimitsJSON = quickBannerConfig.getString("loading_time_limit_by_country");
                                editor.putString("loading_time_limit_by_country", countryQuickBannerLimitsJSON);
                            }

                            // Parsed only inside the quick_banner block. When the response has no
                            // quick_banner object, a stored per-country string is not read, and
                            // countryQuickBannerLimits stays null.
                            if (countryQuickBannerLimitsJSON != null) {
                                JSONObject countryQuickBannerLimitsObject = new JSONObject(countryQuickBannerLimitsJSON);
                                countryQuickBannerLimits = jsonIntervalsToMap(countryQuickBannerLimitsObject);
                            }

                        }

                    } catch (JSONException e) {
                        // A parse error stops at the failing key. Values already put into the
                        // editor and the locals stay, and later keys keep their stored values.
                        if (Log.isLoggable("Advertiser", Log.ERROR)) {
                            Log.e("Advertiser", e.getMessage(), e);
                        }
                    }

                    // apply writes the preferences asynchronously. The locals below are used
                    // directly, so OptimizerConfig does not wait for the write.
                    editor.apply();
                }

            } else if (responseCode == HttpURLConnection.HTTP_NOT_MODIFIED) {
                // On a 304 nothing is read, and every local keeps the value loaded from
                // preferences.
                if (Log.isLoggable("Advertiser", Log.DEBUG)) {
                    Log.d("Advertiser", "LoadConfigService - skip. Config not modified");
                }
            }

            // Not reached when an IOException is thrown above.
            connection.disconnect();

        } catch (IOException e) {
            // Network and read failures end up here; the stored values are still pushed to
            // OptimizerConfig below.
            if (Log.isLoggable("Advertiser", Log.ERROR)) {
                Log.e("Advertiser", e.getMessage(), e);
            }
        }

        // update config
        OptimizerConfig config = OptimizerConfig.getInstance();

        // Runs on every path through fetchConfig and replaces all settings in the singleton,
        // including the country maps, which may be null.
        config.setOptimizingEnabled(isPreCacheOptimizerEnabled);
        config.setDefaultPreCacheInterval(defaultInterval);
        config.setCountryIntervals(countryIntervals);

        // update quick banner config data
        config.setQuickBannerEnabled(isQuickBannerEnabled);
        config.setQuickBannerPhoneKey(quickBannerPhoneKey);
        config.setQuickBannerTabletKey(quickBannerTabletKey);
        config.setDefaultQuickBannerLimit(defaultQuickBannerLimit);
        config.setCountryQuickBannerLimits(countryQuickBannerLimits);

        // Send OPTIMIZER_CONFIG_LOADED_ACTION broadcast
        final Intent responseIntent = new Intent(OPTIMIZER_CONFIG_LOADED_ACTION);
        // Elapsed time since loadConfig was called, in milliseconds.
        responseIntent.putExtra(DURATION_PARAM, System.currentTimeMillis() - callStartTimestamp);
        // LocalBroadcastManager delivers only to receivers registered in this process.
        LocalBroadcastManager.getInstance(this).sendBroadcast(responseIntent);
    }

    // Converts JSON with the format: {"US": 10, "RU": 20, "UK": 30} to Map<String, Long> structure
    // time or limit is saved in milliseconds
    public Map<String, Long> jsonIntervalsToMap(JSONObject jsonObject)
            throws JSONException {

        // An empty map is returned when the value is JSONObject.NULL.
        Map<String, Long> map = new HashMap<>();

        // Reference comparison with the JSONObject.NULL sentinel; any real object goes on to
        // toMap.
        if (jsonObject != JSONObject.NULL) {
            map = toMap(jsonObject);
        }

        return map;
    }

    // Values come in seconds and are stored in milliseconds
    public Map<String, Long> toMap(JSONObject jsonObject) throws JSONException {
        Map<String, Long> map = new HashMap<>();
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Each value is read as a double of seconds and truncated to milliseconds, so {"US":
            // 1.5} gives US mapped to 1500. A non-numeric value throws JSONException, and the
            // caller's catch drops the rest of the parse.
            map.put(key, (long) (jsonObject.getDouble(key) * 1000));
        }
        return map;
    }

}
