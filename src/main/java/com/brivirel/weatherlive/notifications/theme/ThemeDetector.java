package com.brivirel.weatherlive.notifications.theme;

import android.content.Context;

/**
 * Detects the theme to use for notifications.
 */
interface ThemeDetector {
    /**
     * Callers should check isSupported before relying on the result.
     */
    NotificationTheme detect(Context context);
    boolean isSupported();
}
