package com.brivirel.weatherlive.display;

import com.brivirel.weatherlive.scale.DeviceConfig;

/**
 * Display choices the dashboard panels read when they lay themselves out.
 */
public final class DisplaySettings {

    private static final DisplaySettings INSTANCE = new DisplaySettings();

    private DisplaySettings() {
    }

    public static DisplaySettings getInstance() {
        return INSTANCE;
    }

    /**
     * @return true on screens longer than 16:9, whose panels use the "_wide" backgrounds.
     */
    public boolean useAlternateBackground() {
        return DeviceConfig.getInstance().isWideScreen();
    }
}
