/*
 * Models one moon phase as a half-open time span and parses the phase CSV into a chained list of
 * such spans. Each line yields four spans, from new moon to last quarter. The last span stays
 * open-ended until the next line closes it. MoonPhaseManager binary-searches this list, and the
 * today checks compare calendar days under the user's time setting.
 */
package com.brivirel.weatherlive.data.moonphase;

import android.text.format.DateUtils;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.data.weather.WeatherLocation;
import com.brivirel.weatherlive.time.ServerTimeClock;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class MoonPhaseInterval
{

	private final static DateFormat dateFormat = new SimpleDateFormat(
		"dd.MM.yyyy HH:mm", Locale.ENGLISH);

	static
	{
		// Dates in the file are read as GMT.
		dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
	}


	public static enum MoonPhaseType
	{
		NEW_MOON(R.drawable.ic_moon_new, R.string.moon_new),
		WAXING_CRESCENT(R.drawable.ic_moon_waxing_crescent, R.string.moon_waxing_crescent),
		FIRST_QUARTER(R.drawable.ic_moon_first_quarter, R.string.moon_first_quarter),
		WAXING_GIBBOUS(R.drawable.ic_moon_waxing_gibbous, R.string.moon_waxing_gibbous),
		FULL_MOON(R.drawable.ic_moon_full, R.string.moon_full),
		WANING_GIBBOUS(R.drawable.ic_moon_waning_gibbous, R.string.moon_waning_gibbous),
		LAST_QUARTER(R.drawable.ic_moon_third_quarter, R.string.moon_last_quarter),
		WANING_CRESCENT(R.drawable.ic_moon_waning_crescent, R.string.moon_waning_crescent);

		private int iconRes;
		private int nameRes;

		MoonPhaseType(final int iconRes, final int nameRes)
		{
			this.iconRes = iconRes;
			this.nameRes = nameRes;
		}

		public int getIconRes()
		{
			return iconRes;
		}

		public int getNameRes()
		{
			return nameRes;
		}

		/**
		 * Wraps after the last constant, so WANING_CRESCENT gives NEW_MOON.
		 */
		public static MoonPhaseType getNext(final MoonPhaseType phase)
		{
			MoonPhaseType[] moonPhaseTypes = values();
			int pos = phase.ordinal() + 1;
			if (pos == moonPhaseTypes.length)
			{
				pos = 0; // cycled.
			}
			return moonPhaseTypes[pos];
		}
	}

	private MoonPhaseType phase;

	private long startTime;

	private long endTime;


	//region Constructors
	public MoonPhaseInterval(long startTime, long endTime, MoonPhaseType phase)
	{
		this.startTime = startTime;
		this.endTime = endTime;
		this.phase = phase;
	}
	//endregion


	public MoonPhaseType getPhase()
	{
		return phase;
	}

	public long getStartTime()
	{
		return startTime;
	}

	/**
	 * Returns true if this phase duration is less than 15 days.
	 *
	 * @return true if short interval, false otherwise.
	 */
	public boolean isShortPhase()
	{
		// Counts whole days by integer division, so a span of 14 days 23 hours counts as 14 and is
		// short. An open last quarter ending at Long.MAX_VALUE never is.
		return (endTime - startTime) / DateUtils.DAY_IN_MILLIS < 15;
	}

	@Override
	public boolean equals(final Object o)
	{
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		MoonPhaseInterval that = (MoonPhaseInterval) o;

		// endTime takes part here, so when parseLine closes the previous last quarter, that
		// entry's equality and hash change.
		return startTime == that.startTime && endTime == that.endTime && phase == that.phase;

	}

	@Override
	public int hashCode()
	{
		int result = (int) (startTime ^ (startTime >>> 32));
		result = 31 * result + (int) (endTime ^ (endTime >>> 32));
		result = 31 * result + phase.hashCode();
		return result;
	}

	public boolean containsTime(long time)
	{
		// The end is exclusive, so a boundary instant belongs to the following span.
		return time >= startTime && time < endTime;
	}

	public boolean isEndToday(final WeatherLocation weatherLocation)
	{
		return isSameDay(weatherLocation, endTime,
			ServerTimeClock.getCorrectedTimeMillis());
	}

	public boolean isStartToday(final WeatherLocation weatherLocation)
	{
		return isSameDay(weatherLocation, startTime,
			ServerTimeClock.getCorrectedTimeMillis());
	}

	private boolean isSameDay(final WeatherLocation weatherLocation, long t1, long t2)
	{
		UserSettings settings = UserSettings.getInstance();
		// Both instants go into calendars from calendarOf with the user's local-time choice, so
		// where the day boundary falls follows that setting.
		Calendar c1 = WeatherLocation.calendarOf(weatherLocation, settings.isLocaltime());
		c1.setTimeInMillis(t1);
		Calendar c2 = WeatherLocation.calendarOf(weatherLocation, settings.isLocaltime());
		c2.setTimeInMillis(t2);
		return org.apache.commons.lang3.time.DateUtils.isSameDay(c1, c2);
	}


	public static void parseLine(final String line, final List<MoonPhaseInterval> list)
		throws ParseException
	{
		String[] intervals = line.split(",");
		if (intervals.length != 4)
		{
			throw new ParseException("Should be only 4 values in the line", 0);
		}

		// All four fields are parsed before the list changes, so a malformed line throws
		// ParseException and leaves the list untouched.
		long newMoon = dateFormat.parse(intervals[0]).getTime();
		long firstQuarter = dateFormat.parse(intervals[1]).getTime();
		long fullMoon = dateFormat.parse(intervals[2]).getTime();
		long lastQuarter = dateFormat.parse(intervals[3]).getTime();

		if (!list.isEmpty())
		{
			// Closes the prior line's open last quarter at this new moon, which keeps the spans
			// contiguous for the binary search.
			list.get(list.size() - 1).endTime = newMoon;
		}

		list.add(new MoonPhaseInterval(newMoon, firstQuarter, MoonPhaseType.NEW_MOON));
		list.add(new MoonPhaseInterval(firstQuarter, fullMoon, MoonPhaseType.FIRST_QUARTER));
		list.add(new MoonPhaseInterval(fullMoon, lastQuarter, MoonPhaseType.FULL_MOON));
		list.add(new MoonPhaseInterval(lastQuarter, Long.MAX_VALUE,
			MoonPhaseType.LAST_QUARTER));
	}
}
