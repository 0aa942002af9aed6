/*
 * Gives each notification mode an integer code; fromCode maps codes back, returning UNKNOWN for
 * any unmatched value.
 */
package com.brivirel.weatherlive.wearable;

public enum NotificationMode {

	LOCATION_INFO(1), CONDITION_PARAMS(2), LONG_FORECAST(3), SHORT_FORECAST(4), UNKNOWN(0);

	public final int code;

	private NotificationMode(int code) {
		this.code = code;
	}

	public static NotificationMode fromCode(int code) {
		for (NotificationMode i : NotificationMode.values()) {
			if (i.code == code) {
				return i;
			}
		}
		return UNKNOWN;
	}
}
