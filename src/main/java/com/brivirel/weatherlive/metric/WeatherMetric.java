/*
 * Maps weather quantities to fixed integer codes and resolves a code back to its constant.
 */
package com.brivirel.weatherlive.metric;

public enum WeatherMetric {

	// temperature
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
	MOONSET(33);

	public final int code;

	private WeatherMetric(int code) {
		this.code = code;
	}

	public static WeatherMetric fromCode(int code) {
		for (WeatherMetric m : WeatherMetric.values()) {
			if (m.code == code) {
				return m;
			}
		}
		// Unmatched codes, such as 6 or 15, yield HUMIDITY rather than null.
		return HUMIDITY;
	}
}
