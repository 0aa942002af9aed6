/*
 * Holds one place's weather for the wearable side: place names, current condition, temperature,
 * and three lists of condition parameters, short forecasts and long forecasts. Objects are built
 * either through the Builder or from a Parcel, and writeToParcel writes the fields in the exact
 * order the Parcel constructor reads them back. The query methods treat the first short forecast
 * as the current hour, so a valid object needs a location name and at least one short forecast.
 */
package com.brivirel.weatherlive.wearable.common.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class WeatherData implements Parcelable
{
	/**
	 * Parcel entry point used by Android and by parcel.createTypedArrayList when this type is
	 * nested in another parcel.
	 */
	public static final Creator<WeatherData> CREATOR = new WeatherDataCreator();

	public final String locationName;

	public final String cityName;

	public final String countryCode;

	public final boolean isNight;

	public final int temperature;

	public final String conditionText;

	public final boolean isTracked;

	public final String timeZone;

	/**
	 * Unlike the other fields this one is not final, so setUpdateTime can restamp an existing
	 * object.
	 */
	public long updateTime;

	public final ArrayList<ConditionParam> conditionParams;

	public final ArrayList<ShortForecast> shortForecasts;

	public final ArrayList<LongForecast> longForecasts;

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// Field order here must match the Parcel constructor read by read; adding or moving one
		// field on only one side shifts every later value.
		dest.writeString(locationName);
		dest.writeString(cityName);
		dest.writeString(countryCode);
		// Booleans go over as 1 or 0; the reader treats only 1 as true.
		dest.writeInt(isNight ? 1 : 0);
		dest.writeInt(temperature);
		dest.writeString(conditionText);
		dest.writeInt(isTracked ? 1 : 0);
		dest.writeString(timeZone);
		dest.writeLong(updateTime);
		// Each list is written with the typed-list format, so each element type's own
		// writeToParcel must mirror its Creator.
		dest.writeTypedList(conditionParams);
		dest.writeTypedList(shortForecasts);
		dest.writeTypedList(longForecasts);
	}

	/**
	 * Takes the builder's list instances as they are, so the built object shares them with the
	 * builder.
	 */
	private WeatherData(Builder builder)
	{
		this.locationName = builder.locationName;
		this.cityName = builder.cityName;
		this.countryCode = builder.countryCode;
		this.isNight = builder.isNight;
		this.temperature = builder.temperature;
		this.conditionText = builder.conditionText;
		this.isTracked = builder.isTracked;
		this.timeZone = builder.timeZone;
		this.updateTime = builder.updateTime;
		this.conditionParams = builder.conditionParams;
		this.shortForecasts = builder.shortForecasts;
		this.longForecasts = builder.longForecasts;
	}

	public WeatherData(Parcel parcel)
	{
		this.locationName = parcel.readString();
		this.cityName = parcel.readString();
		this.countryCode = parcel.readString();
		// Any value other than 1 reads back as false.
		this.isNight = parcel.readInt() == 1;
		this.temperature = parcel.readInt();
		this.conditionText = parcel.readString();
		this.isTracked = parcel.readInt() == 1;
		this.timeZone = parcel.readString();
		this.updateTime = parcel.readLong();
		// createTypedArrayList gives null when a null list was written, which is why hasCurrent
		// and hasLongForecast check for null.
		this.conditionParams = parcel.createTypedArrayList(ConditionParam.CREATOR);
		this.shortForecasts = parcel.createTypedArrayList(ShortForecast.CREATOR);
		this.longForecasts = parcel.createTypedArrayList(LongForecast.CREATOR);
	}

	/**
	 * How long the watch keeps showing this weather before it is dismissed as stale.
	 */
	public static final long lifetime = 3 * 60 * 60 * 1000L;

	/**
	 * Valid weather names a location and has a current hour to show.
	 */
	public boolean isValid()
	{
		// Example: a location name with an empty shortForecasts list is still invalid.
		return locationName != null && hasCurrent();
	}

	public boolean hasCurrent()
	{
		return shortForecasts != null && !shortForecasts.isEmpty();
	}

	public boolean hasLongForecast()
	{
		return longForecasts != null && !longForecasts.isEmpty();
	}

	/**
	 * The first short forecast stands for the current hour; null when there is none.
	 */
	public ShortForecast currentHour()
	{
		// Example: with forecasts for 14:00 and 15:00 in that order, the 14:00 entry is returned.
		return hasCurrent() ? shortForecasts.get(0) : null;
	}

	public void setUpdateTime(long updateTime)
	{
		this.updateTime = updateTime;
	}

	/**
	 * Collects values through chainable setters and add methods; fields left unset keep Java
	 * defaults (null, false, 0).
	 */
	public static final class Builder
	{
		private String locationName;
		private String cityName;
		private String countryCode;
		private String timeZone;
		private String conditionText;
		private boolean isNight;
		private boolean isTracked;
		private int temperature;
		private long updateTime;
		private ArrayList<ConditionParam> conditionParams;
		private ArrayList<ShortForecast> shortForecasts;
		private ArrayList<LongForecast> longForecasts;

		public Builder()
		{
			// Each list starts non-empty-capable with room for four items, so add methods always
			// have a list to append to.
			conditionParams = new ArrayList<>(4);
			shortForecasts = new ArrayList<>(4);
			longForecasts = new ArrayList<>(4);
		}

		public Builder setCityName(String cityName)
		{
			this.cityName = cityName;
			return this;
		}

		public Builder setLocationName(String locationName)
		{
			this.locationName = locationName;
			return this;
		}

		public Builder setCountryCode(String countryCode)
		{
			this.countryCode = countryCode;
			return this;
		}

		public Builder setTimeZone(String timeZone)
		{
			this.timeZone = timeZone;
			return this;
		}

		public Builder setConditionText(String conditionText)
		{
			this.conditionText = conditionText;
			return this;
		}

		public Builder setNight(boolean isNight)
		{
			this.isNight = isNight;
			return this;
		}

		public Builder setTracked(boolean isTracked)
		{
			this.isTracked = isTracked;
			return this;
		}

		public Builder setTemperature(int temperature)
		{
			this.temperature = temperature;
			return this;
		}

		public Builder setUpdateTime(long updateTime)
		{
			this.updateTime = updateTime;
			return this;
		}

		public Builder addConditionParam(ConditionParam conditionParam)
		{
			if (conditionParams != null)
			{
				conditionParams.add(conditionParam);
			}
			return this;
		}

		public Builder addShortForecast(ShortForecast shortForecast)
		{
			if (shortForecasts != null)
			{
				shortForecasts.add(shortForecast);
			}
			return this;
		}

		public Builder addLongForecast(LongForecast longForecast)
		{
			if (longForecasts != null)
			{
				longForecasts.add(longForecast);
			}
			return this;
		}

		/**
		 * The result holds the builder's own lists, so calling an add method after build also
		 * changes every object already built from this builder.
		 */
		public WeatherData build()
		{
			return new WeatherData(this);
		}
	}

}
