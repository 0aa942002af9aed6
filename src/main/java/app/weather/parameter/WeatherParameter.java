/*
 * Maps weather parameters to fixed integer codes and back; the codes have gaps, so lookup searches
 * the constants rather than indexing them.
 */
package app.weather.parameter;

public enum  WeatherParameter {
    MAX_TEMP            (1),
    MIN_TEMP            (2),
    HIGH_TEMP           (3),
    LOW_TEMP            (4),
    FEELS_LIKE_TEMP     (5),
    HUMIDITY            (10),
    PRESSURE            (11),
    PRECIPITATION       (12),
    PRECIPITATION_CHANCE(13),
    VISIBILITY          (14),
    DEW_POINT           (16),
    WIND_CHILL          (17),
    SUNRISE             (30),
    SUNSET              (31),
    MOONRISE            (32),
    MOONSET             (33),
    PERCEPTION          (34),
    WIND                (35),
    WIND_DIRECTION      (36),
    UV                  (37),
    SEA_TEMP            (38);

    public final int code;

    WeatherParameter(int code) {
        this.code = code;
    }

    /**
     * Linear scan over all constants.
     */
    public static WeatherParameter fromCode(int code) {
        for (WeatherParameter item : values()) {
            if (item.code == code)
                return item;
        }
        // Any code with no matching constant, such as 6 or 15, yields HUMIDITY rather than null.
        return HUMIDITY; // Default
    }
}
