/*
 * Singleton that reports the language from DeviceConfig and an enabled flag taken from AppConfig's
 * trial state; both are read afresh on each call, and nothing is cached here.
 */
package com.brivirel.weatherlive.config;

import com.brivirel.weatherlive.AppConfig;
import com.brivirel.weatherlive.scale.DeviceConfig;

/**
 * The app's language and whether its configuration was found valid (AppConfig.setEnabled).
 */
public final class ConfigManager {

    private static final ConfigManager instance = new ConfigManager();

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        return instance;
    }

    public Language getLocale() {
        return DeviceConfig.getInstance().getLanguage();
    }

    public boolean isEnabled() {
        return AppConfig.getInstance().isTrialActive();
    }
}
