package com.brivirel.weatherlive.config;

import com.brivirel.weatherlive.AppConfig;
import com.brivirel.weatherlive.scale.DeviceConfig;

/**
 * Features that depend on the build and the device.
 */
public final class FeatureConfig {

    private static final FeatureConfig instance = new FeatureConfig();

    private FeatureConfig() {
    }

    /**
     * The instance holds no state; every answer is read from shared singletons.
     */
    public static FeatureConfig getInstance() {
        return instance;
    }

    /** Facebook app events run in every build that has Play services. */
    public static boolean isFacebookEnabled() {
        return !AppConfig.getInstance().isGoogleStoreNoServices();
    }

    /**
     * Asked from the device configuration on every call.
     */
    public boolean isTvMode() {
        return DeviceConfig.getInstance().isTelevision();
    }

    /** The body of a support mail: blank lines for the user's text, then the device facts. */
    public String getSupportMailText() {
        return DeviceConfig.getInstance().getDeviceDescription();
    }
}
