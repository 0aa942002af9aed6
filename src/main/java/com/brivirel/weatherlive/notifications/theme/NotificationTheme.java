/*
 * Lists the two notification themes, each with an int value, a label string and a style resource.
 * fromValue maps a value back to a theme, while getLabels and indexOf give labels and positions in
 * declaration order. detect asks the composite detector for the theme that fits the device.
 */
package com.brivirel.weatherlive.notifications.theme;

import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;

import com.brivirel.weatherlive.R;

public enum NotificationTheme {
    /**
     * value is what fromValue matches on, separate from the ordinal, so reordering the constants
     * does not change the meaning of a given value.
     */
    LIGHT(0, R.string.settings_live_notification_color_black, R.style.Notification_Light),
    DARK(1, R.string.settings_live_notification_color_white, R.style.Notification_Dark);

    public final int labelRes;
    public final int value;
    public final int styleRes;

    NotificationTheme(int value, @StringRes int labelRes, @StyleRes int styleRes) {
        this.value = value;
        this.labelRes = labelRes;
        this.styleRes = styleRes;
    }

    /**
     * An unknown value, for example 5, finds no match and yields DARK.
     */
    public static NotificationTheme fromValue(int rawValue) {
        for (NotificationTheme t : values()) {
            if (t.value == rawValue) return t;
        }
        //Default to dark theme
        return DARK;
    }

    public static String[] getLabels(@NonNull Context context) {
        final NotificationTheme[] themes = NotificationTheme.values();
        String[] lobels = new String[themes.length];
        final Resources resources = context.getResources();
        for (int i = 0; i < themes.length ; i++) {
            // Labels follow the order of values(), so index i here matches indexOf for the same
            // theme.
            lobels[i] = resources.getString(themes[i].labelRes);
        }
        return lobels;
    }

    public static int indexOf(NotificationTheme theme) {
        NotificationTheme[] values = NotificationTheme.values();
        for (int i = 0; i < values.length ; i++) {
            if (values[i] == theme) return i;
        }
        // Reached only for null, since every constant appears in values().
        return -1;
    }

    /**
     * Detects notification theme for current OS.
     * @param context context
     * @return the detected {@link NotificationTheme}.
     */
    public static NotificationTheme detect(Context context) {
        CompositeThemeDetector detector = new CompositeThemeDetector();
        return detector.detect(context);
    }
}
