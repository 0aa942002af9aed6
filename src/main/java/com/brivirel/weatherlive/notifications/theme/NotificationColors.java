/*
 * Resolves the four colors used to draw a notification from the theme's style resource, once at
 * construction, and exposes them through getters. Each color comes from a custom attribute of that
 * style and falls back to black when the style does not set it.
 */
package com.brivirel.weatherlive.notifications.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.brivirel.weatherlive.R;

public class NotificationColors {

    private int titleColor;
    private int textColor;
    private int timeColor;
    private int iconColor;

    public NotificationColors(@NonNull Context context, @NonNull NotificationTheme theme) {
        titleColor = resolveColor(context, theme.styleRes, R.attr.notificationTitleTextColor, Color.BLACK);
        textColor = resolveColor(context, theme.styleRes, R.attr.notificationTextColor, Color.BLACK);
        timeColor = resolveColor(context, theme.styleRes, R.attr.notificationTimeTextColor, Color.BLACK);
        iconColor = resolveColor(context, theme.styleRes, R.attr.notificationIconColor, Color.BLACK);
    }

    public int getIconColor() {
        return iconColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getTimeColor() {
        return timeColor;
    }

    public int getTitleColor() {
        return titleColor;
    }

    private int resolveColor(@NonNull Context context, @StyleRes int themeStyle, @AttrRes int attrRes, @ColorInt final int defaultColor) {
        // The attribute is read from the given style resource rather than from the context's
        // current theme, so the result depends on the chosen NotificationTheme.
        final TypedArray a = context.obtainStyledAttributes(themeStyle, new int[]{attrRes});
        final int color = a.getColor(0, defaultColor);
        // The TypedArray is recycled before returning because it is a pooled object.
        a.recycle();
        return color;
    }
}
