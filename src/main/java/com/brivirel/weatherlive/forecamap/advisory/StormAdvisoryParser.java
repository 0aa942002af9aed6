/*
 * Builds a StormAdvisory from a position and a map of metadata strings. Missing or unparseable
 * values are absorbed: time and category stay 0, measurements stay NaN, and a bad style falls back
 * to SMALL_TARGET. Invest points keep only a label. Other kinds go through parseDetails for storm
 * type, category, speeds, heading and pressure.
 */
package com.brivirel.weatherlive.forecamap.advisory;

import com.brivirel.weatherlive.data.temperature.KilometersPerHourUnit;
import com.google.android.gms.maps.model.LatLng;

import org.apache.commons.lang3.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONObject;

public class StormAdvisoryParser {

	/**
	 * One instance is shared by all parser objects and calls.
	 */
	private static final SimpleDateFormat dateFormat;
	static {
		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		dateFormat.setTimeZone(TimeZone.getTimeZone("GMT")); // Assume "GMT" if no timezone specified.
	}

	public StormAdvisory parse(LatLng position, Map<String, String> metadata) {
		StormAdvisory.StormAdvisoryBuilder builder = new StormAdvisory.StormAdvisoryBuilder();
		builder.setPosition(position);
		builder.setName(metadata.get("name"));
		String advisoryTime = metadata.get("advisoryTime");
		try {
			long time = dateFormat.parse(advisoryTime).getTime();
			builder.setTimestamp(time);
		} catch (Exception e) {
			// time not set
		}
		String advisoryTypeStr = metadata.get("advisoryType");
		AdvisoryPosition type = AdvisoryPosition.fromLabel(advisoryTypeStr);
		builder.setType(type);
		// The label is the raw advisoryType with surrounding spaces stripped, so " Forecast
		// Position" becomes "Forecast Position".
		if (type == AdvisoryPosition.INVEST) {
			builder.setLabel(StringUtils.strip(advisoryTypeStr, " "));
		} else
			parseDetails(builder, metadata);
		try {
			// The style string is JSON whose IconStyle value is matched by keyword. A bad or
			// missing style, or a missing IconStyle, ends in SMALL_TARGET.
			JSONObject style = new JSONObject(metadata.get("style"));
			String type2 = style.getString("IconStyle");
			builder.setStormType(StormType2.fromKeyword(type2));
		} catch (Exception e) {
			builder.setStormType(StormType2.SMALL_TARGET);
		}
		return builder.build();
	}

	private void parseDetails(StormAdvisory.StormAdvisoryBuilder builder, Map<String, String> metadata) {
		builder.setHurricaneType(StormType.fromString(metadata.get("type")));
		try {
			builder.setCategory(Integer.parseInt(metadata.get("category")));
		} catch (Exception e) {
			// category not set
		}
		builder.setSpeed(parseValue(metadata, "speedKmh", "speedMph"));
		builder.setWindSpeed(parseValue(metadata, "windKmh", "windMph"));
		builder.setGust(parseValue(metadata, "gustKmh", "gustMph"));
		if (metadata.containsKey("heading_cardinal")) {
			String heading = metadata.get("heading_cardinal");
			builder.setHeading(com.brivirel.weatherlive.data.weather.WindDirection.fromAbbreviation(heading));
		}

		// Pressure is kept only when it parses to a positive number; otherwise the builder's NaN
		// stays.
		double pressure = parseDouble(metadata.get("pressMb"));
		if (!Double.isNaN(pressure) && pressure > 0) {
			builder.setPressure(pressure);
		}
	}

	/**
	 * Prefers the metric key. The imperial key is read and converted only when the metric one is
	 * missing or unparseable: for example, speedMph "10" passes 10 to mphToKmph. The result is NaN
	 * when neither key yields a number.
	 */
	private double parseValue(Map<String, String> metadata, String metricKey, String imperialKey) {
		double value = Double.NaN;
		if (metadata.containsKey(metricKey))
			value = parseDouble(metadata.get(metricKey));
		if (!Double.isNaN(value))
			return value;
		value = parseDouble(metadata.get(imperialKey));
		if (!Double.isNaN(value)) {
			value = KilometersPerHourUnit.mphToKmph(value);
		}
		return value;
	}

	/**
	 * Null, empty or non-numeric text gives NaN.
	 */
	private double parseDouble(String str) {
		double value = Double.NaN;
		if (str != null && !str.isEmpty()) {
			try {
				value = Double.parseDouble(str);
			} catch (Exception e) {
				//NaN
			}
		}
		return value;
	}
}
