/*
 * Picks, once at construction, the last supported detector from a fixed list and forwards
 * detection to it.
 */
package com.brivirel.weatherlive.notifications.theme;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

class CompositeThemeDetector implements ThemeDetector {
    private ThemeDetector detector;

    public CompositeThemeDetector() {
        //All theme detectors; the last supported one is used
        final List<ThemeDetector> detectors = new ArrayList<>(2);
        detectors.add(new LegacyThemeDetector());
        detectors.add(new ModernThemeDetector());

        // Later supported entries replace earlier ones. Because the modern detector reports itself
        // unsupported, the legacy one is the one kept.
        for (ThemeDetector d : detectors) {
            if (d.isSupported()) {
                this.detector = d;
            }
        }
    }

    @Override
    public NotificationTheme detect(Context context) {
        return detector.detect(context);
    }

    @Override
    public boolean isSupported() {
        return detector != null;
    }
}
