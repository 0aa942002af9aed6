/*
 * Reports itself unsupported and answers LIGHT, so the composite detector does not select it.
 */
package com.brivirel.weatherlive.notifications.theme;

import android.content.Context;

class ModernThemeDetector implements ThemeDetector {

    @Override
    public NotificationTheme detect(Context context) {
        return NotificationTheme.LIGHT;
    }

    @Override
    public boolean isSupported() {
        return false;
    }
}
