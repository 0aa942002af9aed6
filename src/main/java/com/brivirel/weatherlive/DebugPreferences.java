/*
 * Keeps developer overrides on a preferences file of their own: test feed and moon-phase URLs, a
 * manual update interval, a stub background color and battery level, a premium state, and a custom
 * location interval and displacement. Most overrides are a use-flag setter paired with a value
 * setter, and callers elsewhere read both. The isStub...Disabled checks and isStubNetworkEnabled
 * return fixed values and never touch the file. The custom interval and displacement fall back to
 * live SessionState values until overrides are stored, and getLastUserLocations decodes a JSON
 * array through UserLocationsTypeToken.
 */
package com.brivirel.weatherlive;

import android.content.Context;
import android.content.SharedPreferences;

import com.brivirel.weatherlive.remoteconfig.SessionState;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Singleton over a separate "com.brivirel.kfweather.debug" preferences file, kept apart from the app
 * preferences. Several setters here have no matching getter, and those keys are read elsewhere or
 * not at all.
 */
public class DebugPreferences {

    /**
     * Stored by ordinal, so reordering or inserting constants changes what already-saved values
     * mean.
     */
    public enum PremiumState {
        USER_ACCOUNT,
        ALWAYS_FREE,
        ALWAYS_PAID
    }

    /**
     * Created lazily by getInstance and shared for the rest of the process.
     */
    private static DebugPreferences instance;

    private SharedPreferences prefs;

    private DebugPreferences(Context context) {
        prefs = context.getSharedPreferences("com.brivirel.kfweather.debug", Context.MODE_PRIVATE);
    }

    public static DebugPreferences getInstance() {
        if (instance == null) {
            synchronized (DebugPreferences.class) {
                if (instance == null) {
                    // The second null check inside the lock stops two threads that both saw null
                    // from each creating an instance.
                    instance = new DebugPreferences(WeatherApplication.getInstance());
                }
            }
        }
        return instance;
    }

    public void setUseTestForecastUrl(boolean useForecastUrl) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("debug.pref_use_test_forecast_url", useForecastUrl);
        editor.apply();
    }

    public void setForecastUrl(String forecastUrl) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("debug.forecast_url", forecastUrl);
        editor.apply();
    }

    public String getForecastUrl() {
        // A fixed test feed address is returned until setForecastUrl stores another.
        return prefs.getString("debug.forecast_url", "http://test-server.example/test_WL_Android_feed.json");
    }

    public void setUseTestMoonPhasesUrl(boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("debug.pref_use_test_moon_phases_url", value);
        editor.apply();
    }

    public void setMoonPhasesUrl(String moonPhasesUrl) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("debug.moon_phases_url", moonPhasesUrl);
        editor.apply();
    }

    public String getMoonPhasesUrl() {
        return prefs.getString("debug.moon_phases_url", "http://test-server.example/test_moon_phases.csv");
    }

    public void setUserTimeCorrection(boolean userTimeCorrection) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("debug.user_time_correction", userTimeCorrection);
        editor.apply();
    }

    public void setUseManualUpdateInterval(boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("debug.pref_use_manual_update_interval", value);
        editor.apply();
    }

    public void setManualUpdateInterval(long value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("debug.pref_manual_update_interval", value);
        editor.apply();
    }

    public long getManualUpdateInterval() {
        // Defaults to 1 while nothing is stored.
        return prefs.getLong("debug.pref_manual_update_interval", 1);
    }

    /**
     * Fixed at false; no key backs this or the other stub checks below.
     */
    public boolean isStubTimeDisabled() {
        return false;
    }

    public void setStubBackgroundColor(int color) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("debug.stub_background_color", color);
        editor.apply();
    }

    public int getStubBackgroundColor() {
        return prefs.getInt("debug.stub_background_color", 0xFF0000FF);
    }

    public void setUseStubBackgroundColor(boolean isEnabled) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("debug.use_stub_background_color", isEnabled);
        editor.apply();
    }

    public boolean isStubPremiumDisabled() {
        return false;
    }

    public boolean isStubNotificationsDisabled()  {
        return false;
    }

    public boolean isStubWidgetDisabled() {
        return false;
    }

    public boolean isStubNetworkEnabled() {
        return true;
    }

    public void setUseStubBatteryData(boolean isEnabled) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("debug.use_stub_battery_data", isEnabled);
        editor.apply();
    }

    public void setBatteryValue(int batteryValue) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("debug.battery_value", batteryValue);
        editor.apply();
    }

    public int getBatteryValue() {
        // Defaults to 50 while nothing is stored.
        return prefs.getInt("debug.battery_value", 50);
    }

    public boolean isStubLocationDisabled() {
        return false;
    }

    public void setPremiumState(PremiumState premiumState) {
        // Saves the ordinal; a null argument throws NullPointerException.
        prefs.edit().putInt("debug.premium_state", premiumState.ordinal()).apply();
    }

    public PremiumState getPremiumState() {
        // The default of 0 maps to USER_ACCOUNT; a stored ordinal outside 0 to 2 throws
        // ArrayIndexOutOfBoundsException.
        return PremiumState.values()[prefs.getInt("debug.premium_state", 0)];
    }

    public boolean isUseCustomTimeInterval() {
        return prefs.getBoolean("debug.use_custom_time_interval", false);
    }

    public boolean isUseCustomDisplacement() {
        return prefs.getBoolean("debug.use_custom_displacement", false);
    }

    public long getCustomTimeInterval() {
        // The default argument is evaluated before the lookup, so SessionState is queried on every
        // call, and its value is returned until setCustomTimeInterval stores an override.
        return prefs.getLong("debug.custom_time_interval", SessionState.getInstance().getLocationUpdateInterval());
    }

    public long getCustomDisplacement() {
        // Follows SessionState's location update distance until setCustomDisplacement stores an
        // override.
        return prefs.getLong("debug.custom_displacement", SessionState.getInstance().getLocationUpdateDistance());
    }

    public void setUseCustomTimeInterval(boolean value) {
        prefs.edit().putBoolean("debug.use_custom_time_interval", value).apply();
    }

    public void setUseCustomDisplacement(boolean value) {
        prefs.edit().putBoolean("debug.use_custom_displacement", value).apply();
    }

    public void setCustomDisplacement(long displacement) {
        prefs.edit().putLong("debug.custom_displacement", displacement).apply();
    }

    public void setCustomTimeInterval(long timeInterval) {
        prefs.edit().putLong("debug.custom_time_interval", timeInterval).apply();
    }

    public void setUseStubStormData(boolean useStubStormData) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("debug.use_stub_storm_data", useStubStormData);
        editor.apply();
    }


    public boolean isStubAdsDisabled() {
        return false;
    }


    public boolean isUseTestForecastUrl() {
        return prefs.getBoolean("debug.pref_use_test_forecast_url", false);
    }

    public boolean isUseTestMoonPhasesUrl() {
        return prefs.getBoolean("debug.pref_use_test_moon_phases_url", false);
    }

    public boolean isUseServerTimeCorrection() {
        return prefs.getBoolean("debug.user_time_correction", false);
    }

    public boolean isUseManualUpdateInterval() {
        return prefs.getBoolean("debug.pref_use_manual_update_interval", false);
    }

    public boolean isUseStubBackgroundColor() {
        return prefs.getBoolean("debug.use_stub_background_color", false);
    }

    public boolean isUseStubBatteryData() {
        return prefs.getBoolean("debug.use_stub_battery_data", false);
    }

    public boolean isUseStubStormData() {
        return prefs.getBoolean("debug.use_stub_storm_data", false);
    }

    /**
     * Gson fills these fields by name from the stored JSON, so renaming one leaves it at 0 for
     * saved entries.
     */
    public static class SavedLocation {
        public double longitude;
        public double latitude;
        public long timeMillis;
    }

    /**
     * A missing key yields "[]" and so an empty list; the TypeToken subclass carries the generic
     * element type, so Gson builds SavedLocation objects instead of maps.
     */
    public List<SavedLocation> getLastUserLocations() {
        Type type = new UserLocationsTypeToken().getType();
        return new Gson().fromJson(prefs.getString("debug.lastUserLocations", "[]"), type);
    }

}
