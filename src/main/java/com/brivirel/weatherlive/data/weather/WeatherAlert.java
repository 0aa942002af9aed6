/*
 * Immutable weather alert built only through AlertBuilder, from JSON in fromJson or from a table
 * row in AlertWeatherTable. Start and end are held in milliseconds: the builder multiplies
 * incoming seconds by 1000 and the seconds getters divide back. A value of -1 marks an unset time
 * and passes through both directions unchanged.
 */
package com.brivirel.weatherlive.data.weather;

import java.io.Serializable;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class WeatherAlert implements Serializable{
	
	private static long NO_TIME = -1;
	
	public final long locationId;
	public final long startTime;
	public final long endTime;
	public final String icon;
	public final String textShort;
	public final String textLong;
	public final String agency;
	
	/**
	 * Example: an end of 1500000000000 ms returns 1500000000, while an unset -1 returns -1, which
	 * the alert table treats as no end.
	 */
	public long getEndTimeSeconds(){
		if (endTime == NO_TIME){
			return endTime;
		}
		return endTime / 1000;
	}

	public long getStartTimeSeconds(){
		if (startTime == NO_TIME){
			return startTime;
		}
		return startTime / 1000;
	}
	
	public String getTextShortUpperCase() {
		if(textShort == null) {
			return null;
		} else {
			return textShort.toUpperCase(Locale.getDefault());
		}		
	}

	/**
	 * Both times must differ from -1; an alert with only one bound counts as untimed.
	 */
	public boolean hasTimes(){
		return startTime != NO_TIME && endTime != NO_TIME;
	}
	
	@Override
	public String toString() {
		return org.apache.commons.lang3.builder.ToStringBuilder.reflectionToString(this);
	}

	private WeatherAlert(AlertBuilder builder) {
		locationId = builder.locationId;
		startTime = builder.startTime;
		endTime = builder.endTime;
		icon = builder.icon;
		textShort = builder.textShort;
		textLong = builder.textLong;
		agency = builder.agency;
	}

	final static class AlertBuilder {
		/**
		 * locationId stays -1 unless set, as with alerts parsed from JSON.
		 */
		long locationId = -1;
		long startTime = NO_TIME;
		long endTime = NO_TIME;
		String icon;
		String textShort;
		String textLong;
		String agency;

		/**
		 * Takes seconds: 1500000000 is stored as 1500000000000 ms, while -1 is kept to mean no
		 * end.
		 */
		public AlertBuilder setEndTime(long endTime) {
			if (endTime == NO_TIME){
				this.endTime = endTime;
			} else {
				this.endTime = endTime * 1000;
			}
			return this;
		}

		public AlertBuilder setLocationId(long locationId) {
			this.locationId = locationId;
			return this;
		}

		public AlertBuilder setStartTime(long startTime) {
			if (startTime == NO_TIME){
				this.startTime = startTime;
			} else {
				this.startTime = startTime * 1000;
			}
			return this;
		}

		public AlertBuilder setTextShort(String textShort) {
			this.textShort = textShort;
			return this;
		}

		public AlertBuilder setTextLong(String textLong) {
			this.textLong = textLong;
			return this;
		}

		public AlertBuilder setIcon(String icon) {
			this.icon = icon;
			return this;
		}

		public AlertBuilder setAgency(String agency) {
			this.agency = agency;
			return this;
		}

		public WeatherAlert build() {
			return new WeatherAlert(this);
		}

	}

	/**
	 * ic, txtS and txtL are required and throw JSONException when absent; tS and tE default to -1
	 * and ag to null. No location id is read, so the alert keeps -1.
	 */
	static WeatherAlert fromJson(JSONObject json) throws JSONException {
		WeatherAlert.AlertBuilder alertBuilder = new WeatherAlert.AlertBuilder();
		alertBuilder.setIcon(json.getString("ic"));
		alertBuilder.setStartTime(json.optLong("tS", NO_TIME));
		alertBuilder.setEndTime(json.optLong("tE", NO_TIME));
		alertBuilder.setTextShort(json.getString("txtS"));
		alertBuilder.setTextLong(json.getString("txtL"));
		alertBuilder.setAgency(json.optString("ag", null));
		return alertBuilder.build();
	}
}
