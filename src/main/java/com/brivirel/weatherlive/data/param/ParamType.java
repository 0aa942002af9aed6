/*
 * Maps fixed integer codes to parameter kinds; the codes are not contiguous, so values such as 15
 * or 20 belong to no constant.
 */
package com.brivirel.weatherlive.data.param;

public enum ParamType {
    MAX_TEMP(1),
    MIN_TEMP(2),
    HIGH_TEMP(3),
    LOW_TEMP(4),
    FEELS_LIKE_TEMP(5),
    HUMIDITY(10),
    PRESSURE(11),
    PRECIPITATION(12),
    PRECIPITATION_CHANCE(13),
    VISIBILITY(14),
    DEW_POINT(16),
    WIND_CHILL(17),

    SUNRISE(30),
    SUNSET(31),
    MOONRISE(32),
    MOONSET(33),

    PERCEPTION(34),
    WIND(35),
    WIND_DIRECTION(36),
    UV(37),
    SEA_TEMP(38);

    public final int code;

    ParamType(int code) {
        this.code = code;
    }

    public static ParamType fromCode(int code) {
        for (ParamType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        // Any code without a constant, such as 15 or 0, yields HUMIDITY, so fromCode never returns
        // null.
        return HUMIDITY;
    }
}
