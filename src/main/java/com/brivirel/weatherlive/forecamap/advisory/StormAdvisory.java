/*
 * Holds one storm advisory point parsed from map metadata: where it is, its kind, its storm class
 * and its measurements. Instances are immutable and are made only through StormAdvisoryBuilder.
 * getDisplayName and getDescription turn the point kind, storm type and name into localized text.
 * Invest points use their stored label instead of the storm-type details.
 */
package com.brivirel.weatherlive.forecamap.advisory;

import android.content.res.Resources;

import com.google.android.gms.maps.model.LatLng;

import org.apache.commons.lang3.StringUtils;

public class StormAdvisory {

	private final long timestamp;
	private final String name;
	private final double speed;
	private final double windSpeed;
	/**
	 * Point kind. Invest points built by StormAdvisoryParser carry a label but no storm type,
	 * category or measurements.
	 */
	private final AdvisoryPosition type;
	private final String label;
	/**
	 * Storm class used for the description; getDescription reads its labelRes for every non-invest
	 * point.
	 */
	private final StormType hurricaneType;
	/**
	 * Formatted into the description only when hurricaneType is HURRICANE; it is 0 if never set.
	 */
	private final int category;
	private final double gust;
	private final StormType2 stormType;
	private final com.brivirel.weatherlive.data.weather.WindDirection heading;
	private final double pressure;
	private final LatLng position;

	public AdvisoryPosition getType() {
		return type;
	}

	public double getGust() {
		return gust;
	}

	public StormType2 getStormType() {
		return stormType;
	}

	public LatLng getPosition() {
		return position;
	}

	public double getPressure() {
		return pressure;
	}

	public com.brivirel.weatherlive.data.weather.WindDirection getHeading() {
		return heading;
	}

	public double getSpeed() {
		return speed;
	}

	public StormType getHurricaneType() {
		return hurricaneType;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public double getWindSpeed() {
		return windSpeed;
	}

	public boolean isInvest() {
		return type == AdvisoryPosition.INVEST;
	}

	private StormAdvisory(StormAdvisoryBuilder builder) {
		this.name = builder.name;
		this.timestamp = builder.timestamp;
		this.type = builder.type;
		this.label = builder.label;
		this.hurricaneType = builder.hurricaneType;
		this.category = builder.category;
		this.stormType = builder.stormType;
		this.speed = builder.speed;
		this.windSpeed = builder.windSpeed;
		this.gust = builder.gust;
		this.pressure = builder.pressure;
		this.position = builder.position;
		this.heading = builder.heading;
	}

	/**
	 * Current and invest points show the storm name. Forecast and previous points show a fixed
	 * localized string, so CURRENT's resourceId of -1 is never looked up here.
	 */
	public String getDisplayName(Resources resources){
		switch (type) {
			case CURRENT:
			case INVEST:
				return name;
			default:
				return resources.getString(type.resourceId);
		}
	}

	/**
	 * For example, a category 3 hurricane at a forecast point gives the HURRICANE string formatted
	 * with 3, then a space and the capitalized name. A current point gets the storm-type text
	 * alone. Invest points return the label, a space and the trimmed forecast string.
	 */
	public String getDescription(Resources resources) {
		if(isInvest())
			return label + " " + resources.getString(AdvisoryPosition.INVEST.resourceId).trim();
		String base;
		if (hurricaneType == StormType.HURRICANE) {
			base = resources.getString(hurricaneType.labelRes, category);
		} else
			base = resources.getString(hurricaneType.labelRes);
		switch (type) {
			case FORECAST:
			case PREVIOUS:
				base += " " + StringUtils.capitalize(name);
				break;
		}
		return base;
	}

	/**
	 * Unset measurements default to NaN to mean no value. Timestamp and category default to 0, and
	 * object fields default to null.
	 */
	public static final class StormAdvisoryBuilder {
		private long timestamp;
		private String name;
		private double speed  = Double.NaN;
		private double windSpeed = Double.NaN;
		private AdvisoryPosition type;
		private double pressure = Double.NaN;
		private String label;
		private StormType2 stormType;
		private double gust = Double.NaN;
		private com.brivirel.weatherlive.data.weather.WindDirection heading;
		private int category;
		private StormType hurricaneType;
		private LatLng position;

		public StormAdvisoryBuilder setTimestamp(long timestamp) {
			this.timestamp = timestamp;
			return this;
		}

		public StormAdvisoryBuilder setName(String name) {
			this.name = name;
			return this;
		}

		public StormAdvisoryBuilder setSpeed(double speed) {
			this.speed = speed;
			return this;
		}

		public StormAdvisoryBuilder setWindSpeed(double windSpeed) {
			this.windSpeed = windSpeed;
			return this;
		}

		public StormAdvisoryBuilder setType(AdvisoryPosition type) {
			this.type = type;
			return this;
		}

		public StormAdvisoryBuilder setPressure(double pressure) {
			this.pressure = pressure;
			return this;
		}

		public StormAdvisoryBuilder setLabel(String label) {
			this.label = label;
			return this;
		}

		public StormAdvisoryBuilder setStormType(StormType2 stormType) {
			this.stormType = stormType;
			return this;
		}

		public StormAdvisoryBuilder setGust(double gust) {
			this.gust = gust;
			return this;
		}

		public StormAdvisoryBuilder setHeading(com.brivirel.weatherlive.data.weather.WindDirection heading) {
			this.heading = heading;
			return this;
		}

		public StormAdvisoryBuilder setCategory(int category) {
			this.category = category;
			return this;
		}

		public StormAdvisoryBuilder setHurricaneType(StormType hurricaneType) {
			this.hurricaneType = hurricaneType;
			return this;
		}

		public StormAdvisory build(){
			return new StormAdvisory(this);
		}

		public StormAdvisoryBuilder setPosition(LatLng position) {
			this.position = position;
			return this;
		}
	}
}
