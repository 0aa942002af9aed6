package com.brivirel.weatherlive.ui;

/**
 * Theme settings of the main screen panels; one instance is shared.
 */
public final class ThemeSettings {

    private static final ThemeSettings INSTANCE = new ThemeSettings();

    private ThemeSettings() {
    }

    public static ThemeSettings getInstance() {
        return INSTANCE;
    }
}
