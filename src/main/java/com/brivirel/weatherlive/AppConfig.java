/*
 * Process-wide singleton holding the store and build flags and the ConfigProperties loaded from a
 * bundled properties asset. The private constructor reads AppPreferences, checks OpenGL ES 2
 * support, then loads the properties. The GL check and asset loading both go through
 * WeatherApplication.getInstance(), so the first getInstance call must come after the application
 * instance is set. Many flags derive from isOemStore, which returns false, and from preference
 * values.
 */
package com.brivirel.weatherlive;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;

import com.brivirel.weatherlive.config.DeviceConfig;
import com.brivirel.weatherlive.config.AppStore;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.io.InputStream;
import java.util.Properties;

public class AppConfig {

    /**
     * Resolved once at class load: the upper-cased literal selects AppStore.GOOGLE. A name with no
     * matching constant would make valueOf throw IllegalArgumentException.
     */
    private static final AppStore storeType = AppStore.valueOf("google".toUpperCase());

    private final AppPreferences settings;
    private ConfigProperties config;
    private boolean glSupported;

    private static volatile AppConfig instance;

    /**
     * Uses double-checked locking. The volatile field and the second read inside the lock make
     * sure only one instance is built when threads race on first access. The local copy saves a
     * second volatile read on the fast path.
     */
    public static AppConfig getInstance() {
        AppConfig localInstance = instance;
        if (localInstance == null) {
            synchronized (AppConfig.class) {
                localInstance = instance;
                if (localInstance == null) {
                    instance = localInstance = new AppConfig();
                }
            }
        }
        return localInstance;
    }


    private boolean checkOem() {
        // OEM status is true for a debug build or when the premium-state preference is set.
        return isDebugBuild() || settings.isPremiumState();
    }

    private Properties loadProperties() {
        Properties props = new Properties();
        try {
            InputStream propertiesStream;
            // Because isOemStore returns false, the && short-circuits and default.properties is
            // the asset opened.
            if (isOemStore() && settings.isTrackingEnabled())
                propertiesStream = WeatherApplication.getInstance().getAssets().open("oem.properties");
            else
                propertiesStream = WeatherApplication.getInstance().getAssets().open("default.properties");

            // A missing asset or a read failure is reported and an empty Properties is returned,
            // so ConfigProperties is built with no entries instead of the constructor throwing.
            props.load(propertiesStream);
            propertiesStream.close();
        } catch (Exception e) {
            reportError(e);
        }
        return props;
    }

    private void checkGlSupport() {
        glSupported = hasGlSupport(WeatherApplication.getInstance());
    }

    private void reportError(Exception e) {
        try {
            // Any failure inside the crash reporter is swallowed, so it does not propagate out of
            // loadProperties.
            Crashlytics.logException(e);
        } catch (Exception ignore) {
        }
    }

    public static boolean isGooglePlayAvailable(Context context) {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int service = apiAvailability.isGooglePlayServicesAvailable(context);
        return service == ConnectionResult.SUCCESS;
    }

    public boolean isOemStore() {
        return false;
    }

    public String getOemName() {
        return isOemBuild() ? settings.getProductId() : null;
    }

    public ConfigProperties getConfig() {
        return config;
    }

    public boolean shouldShowAds() {
        // Returns false here, since isOemStore returns false.
        return isOemStore() && !isOemBuild() && !DeviceConfig.single().isLowEndDevice();
    }

    public boolean isGoogleStore() {
        // False here, because isOemStore returns false.
        return storeType == AppStore.GOOGLE && isOemStore();
    }

    public boolean isGoogleStoreNoServices() {
        // With storeType GOOGLE and isOemStore false, this returns true.
        return storeType == AppStore.GOOGLE && !isOemStore();
    }

    public boolean isInitialized() {
        // Returns the GL support result captured once in the constructor.
        return glSupported;
    }

    public boolean isNotServices() {
        return !isOemStore();
    }

    public int getVersionCode() {
        return 20;
    }

    public boolean isDebugBuild() {
        return settings.isGpFullLc();
    }

    public boolean isOemBuild() {
        return checkOem();
    }

    public boolean isTrialActive() {
        return settings.isValidResources();
    }

    private boolean hasGlSupport(Context context) {
        return supportsGlEs(context);
    }

    public AppStore getStoreType() {
        return storeType;
    }

    public void setEnabled(boolean enabled) {
        settings.setValidResources(enabled);
    }

    public static boolean supportsGlEs(Context context) {
        // Low-end devices are rejected before the system service is queried.
        if(DeviceConfig.single().isLowEndDevice())
            return false;
        ActivityManager activityManager =
                (ActivityManager) WeatherApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();
        // reqGlEsVersion holds the major version in its upper 16 bits, so 0x20000 means ES 2.0.
        // The context argument is used only for the Play services check.
        return configurationInfo.reqGlEsVersion >= 0x20000 && isGooglePlayAvailable(context);
    }

    private AppConfig() {
        // settings is assigned before loadProperties, whose condition can read it.
        settings = com.brivirel.weatherlive.AppPreferences.getInstance();
        checkGlSupport();
        config = new ConfigProperties(loadProperties());
    }
}
