package com.brivirel.weatherlive.config;

import android.content.res.Resources;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.scale.DimenCache;

/**
 * Resources resolver: maps the scaling ids of DimenCache to the drawable and pixel size for the
 * current screen. Ids outside the scaling table are plain resource ids and pass through.
 */
public final class RC {

    public static final class drawable {
        public static final int bg_panel_up_separator_h = R.drawable.bg_panel_up_separator_h;
        /**
         * Unlike its neighbours this is a scaling id, so it must pass through getResource before
         * use.
         */
        public static final int warning_alert_icon = DimenCache.DrawableIds.warning_alert_icon;
        public static final int warning_alert_sign = R.drawable.warning_alert_sign;
        public static final int warning_down_bar_bg = R.drawable.warning_down_bar_bg;
        public static final int warning_up_bar_bg = R.drawable.warning_up_bar_bg;
    }

    private static final RC instance = new RC();

    private RC() {
    }

    public static RC single() {
        return instance;
    }

    public int getResource(int id) {
        // The name lookup is the test: only ids with a name in the table are scaled.
        return DimenCache.drawableNames.get(id) == null ? id : DimenCache.getInstance().getDrawableId(id);
    }

    public int getDimensionPx(Resources resources, int id) {
        return DimenCache.getInstance().getPixelSize(resources, id);
    }

    public int getScaledDimensionPx(Resources resources, float scale, int id) {
        return DimenCache.getInstance().getScaledPixelSize(resources, scale, id);
    }
}
