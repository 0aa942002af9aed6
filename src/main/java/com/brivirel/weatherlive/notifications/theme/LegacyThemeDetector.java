/*
 * Infers the notification theme from the platform's default notification title text color, read
 * from a framework text appearance chosen by API level.
 */
package com.brivirel.weatherlive.notifications.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;

import androidx.annotation.ColorInt;
import androidx.annotation.StyleRes;

/**
 * Detects the notification theme from the default text color of notification titles.
 */
class LegacyThemeDetector implements ThemeDetector {
    @Override
    public NotificationTheme detect(Context context) {
        @ColorInt final int textColor = getDefaultTextColor(context);
        // A light title color implies a dark notification background, so DARK is returned; dark
        // text gives LIGHT.
        if (!app.util.ColorUtils.isDark(textColor)) return NotificationTheme.DARK;
        else return NotificationTheme.LIGHT;
    }

    int getDefaultTextColor(Context context) {
        int textAppearance;
        // Black is used when the style defines no text color, and it leads detect to return LIGHT.
        final int defaultColor = Color.BLACK;
        // API 21 and above read the Material notification title style; older versions read the
        // status bar event title style.
        if (Build.VERSION.SDK_INT >= 21) {
            textAppearance = android.R.style.TextAppearance_Material_Notification_Title;
        } else {
            textAppearance = android.R.style.TextAppearance_StatusBar_EventContent_Title;
        }
        return readTextColor(context, textAppearance, defaultColor);
    }

    @ColorInt
    int readTextColor(Context context,
                              @StyleRes int textAppearanceStyle,
                              @ColorInt int defaultColor) {
        final TypedArray a = context.obtainStyledAttributes(textAppearanceStyle, new int[]{android.R.attr.textColor});
        final int color = a.getColor(0, defaultColor);
        // The TypedArray is recycled once the color is read, because it is a pooled object.
        a.recycle();
        return color;
    }

    @Override
    public boolean isSupported() {
        return true;
    }
}
