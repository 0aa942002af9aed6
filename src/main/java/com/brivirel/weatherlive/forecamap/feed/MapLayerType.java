/*
 * Map overlay layers, each with a numeric feed code and a display-name string resource; UNKNOWN
 * stands for any code not listed.
 */
package com.brivirel.weatherlive.forecamap.feed;

import com.brivirel.weatherlive.R;

public enum MapLayerType {
    RAIN(1, R.string.overlay_rain),
    CLOUD(4, R.string.overlay_cloud),
    OT_SAT(5, R.string.overlay_satellite),
    RADAR(3, R.string.overlay_radar),
    UNKNOWN(-1, -1);

    public final int code;
    public final int nameRes;

    MapLayerType(int code, int nameRes) {
        this.code = code;
        this.nameRes = nameRes;
    }

    public static MapLayerType fromCodeString(String code) {
        // A non-numeric string throws NumberFormatException instead of returning UNKNOWN; e.g. "3"
        // gives RADAR.
        int intCode = Integer.parseInt(code);

        for (MapLayerType type : values()) {
            if (type.code == intCode)
                return type;
        }

        return UNKNOWN;
    }

    /**
     * Same lookup for an already numeric code.
     */
    public static MapLayerType fromCode(int intCode) {
        for (MapLayerType type : values()) {
            if (type.code == intCode)
                return type;
        }

        return UNKNOWN;
    }
}
