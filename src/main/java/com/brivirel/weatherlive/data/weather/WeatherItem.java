/*
 * Base for weather entries, holding a millisecond timestamp, a current-weather flag, a weather
 * code and a location id. Subclasses fill these through the self-typed WeatherItemBuilder, which
 * takes seconds, or from a Parcel whose Bundle uses the same keys as writeToBundle. The rest turns
 * the values into display text such as dates, weekday names and clock times, and substitutes
 * localized today and now strings when the item is current. DATE_FORMAT is one shared instance
 * whose time zone each static helper resets just before formatting.
 */
package com.brivirel.weatherlive.data.weather;

import android.os.Bundle;
import android.os.Parcel;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.WeatherApplication;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public abstract class WeatherItem {

	/**
	 * Pattern dd MMM in the default locale, e.g. 05 Mar; its time zone is whatever the last
	 * formatDate or formatTimeValueWithDate call set.
	 */
	public static final DateFormat DATE_FORMAT = new SimpleDateFormat("dd MMM", Locale.getDefault());

	public static long UNSET_TIME = Long.MIN_VALUE;
	public static double UNSET_VALUE = Double.NaN;

	protected final long timestamp;
	protected final boolean now;
	protected final int weatherCode;
	
	protected final long locationId;
	
	protected WeatherItem(long timestamp, boolean now, int weatherCode, long locationId) {
		this.timestamp = timestamp;
		this.now = now;
		this.weatherCode = weatherCode;		
		this.locationId = locationId;		
	}

	/**
	 * Reads one Bundle with the keys writeToBundle writes; a missing key yields the Bundle default
	 * of 0 or false.
	 */
	protected WeatherItem(Parcel in) {
		Bundle bundle = in.readBundle();
		this.timestamp = bundle.getLong("timestamp");
		this.now = bundle.getBoolean("now");
		this.weatherCode = bundle.getInt("weatherCode");
		this.locationId = bundle.getLong("locationId");
	}
	
	public int getWeatherIcon() {
		return WeatherIconMapper.getDayDrawableRes(weatherCode);
	}
	
	public long getTimestamp() {
		return timestamp;
	}
	
	/**
	 * Integer division truncates, e.g. 1500000000999 ms gives 1500000000.
	 */
	public long getTimestampSeconds() {
		return timestamp / 1000l;
	}

	public int getWeatherCode() {
		return weatherCode;
	}

	/**
	 * Return true if item shows current weather
	 */
	public boolean isNow() {
		return now;
	}
	
	@Override
	public String toString() {
		return org.apache.commons.lang3.builder.ToStringBuilder.reflectionToString(this);
	}		
	
	public void writeToBundle(Bundle bundle) {
		bundle.putLong("timestamp", timestamp);
		bundle.putBoolean("now", now);
		bundle.putInt("weatherCode", weatherCode);
		bundle.putLong("locationId", locationId);
	}
	
	/**
	 * Moves the given calendar to timestamp, so its prior time is lost. With skipIfToday, a
	 * timestamp on the current day in the calendar's zone returns null; otherwise the result looks
	 * like 05 Mar.
	 */
	public static String formatDate(Calendar calendar, long timestamp, boolean skipIfToday) {
		calendar.setTimeInMillis(timestamp);
		Calendar todayCalendar = Calendar.getInstance(calendar.getTimeZone());
		if (skipIfToday && org.apache.commons.lang3.time.DateUtils.isSameDay(todayCalendar, calendar)) {
			return null;
		}
		DATE_FORMAT.setTimeZone(calendar.getTimeZone());
		return DATE_FORMAT.format(calendar.getTime());
	}
	
	/**
	 * Calendar.MONTH is 0-based like the short month array. Dots are stripped and the day is not
	 * padded, e.g. Mar 5 rather than 05 Mar.
	 */
	public String getShortMonthDay(Calendar tempCalendar){
		tempCalendar.setTimeInMillis(timestamp);
		
		DateFormatSymbols symbols = new DateFormatSymbols();
		String[] months = symbols.getShortMonths();
		String month = months[tempCalendar.get(Calendar.MONTH)].replace(".", "");		
		
		return month + " " + tempCalendar.get(Calendar.DAY_OF_MONTH);
	}

	public String getDayName(Calendar tempCalendar){
		return getDayName(tempCalendar, true);
	}

	public String getDayName(Calendar tempCalendar, boolean isUpperCase){
		return getDayName(tempCalendar, false, isUpperCase);
	}

	/**
	 * For the current item, useShort wins over isUpperCase in choosing a today string. Otherwise
	 * DAY_OF_WEEK starts at 1, matching getShortWeekdays, whose index 0 is empty. The weekday
	 * comes back without dots, in the case the locale gives.
	 */
	public String getDayName(Calendar tempCalendar, boolean useShort, boolean isUpperCase){
		if (now){
			return WeatherApplication.getInstance().getString(useShort ? R.string.today_short : isUpperCase ? R.string.today_upper : R.string.today);
		}

		tempCalendar.setTimeInMillis(timestamp);
		
		DateFormatSymbols symbols = new DateFormatSymbols();
		String[] weekdays = symbols.getShortWeekdays();
		String day = weekdays[tempCalendar.get(Calendar.DAY_OF_WEEK)].replace(".", "");
		
		return day;
	}

	public String formatTime(Calendar tempCalendar, boolean is24hFormat, String amPmDelimiter){
		return formatTimeOrNow(tempCalendar, is24hFormat, amPmDelimiter, true);
	}

	/**
	 * short_now chooses between the two localized now strings; other items show only the clock
	 * time of their timestamp.
	 */
	public String formatTimeOrNow(Calendar tempCalendar, boolean is24hFormat, String amPmDelimiter, boolean short_now) {
		if (now) {
			return WeatherApplication.getInstance().getString(short_now ? R.string.now : R.string.part_of_day_now);
		} else {
			return formatTimeValue(tempCalendar, timestamp, is24hFormat, amPmDelimiter);
		}
	}

		public static String formatTimeValue(Calendar tempCalendar, long time, boolean is24hFormat, String amPmDelimiter) {
            return formatTimeValueWithDate(tempCalendar, time, is24hFormat, amPmDelimiter, true);
        }

        /**
         * A time of zero or less gives -. In 12-hour mode, HOUR reports noon and midnight as 0,
         * which is shown as 12, and minutes appear only when nonzero. For example, 14:05 gives
         * 14:05 in 24-hour mode and 2:05 PM with a space delimiter, and noon gives 12 PM.
         * withoutDate false prepends the date, e.g. 05 Mar, 14:05.
         */
        public static String formatTimeValueWithDate(Calendar tempCalendar, long time, boolean is24hFormat, String amPmDelimiter, boolean withoutDate) {
		if (time <= 0) return "-";

		tempCalendar.setTimeInMillis(time);
		int hour = is24hFormat ? tempCalendar.get(Calendar.HOUR_OF_DAY) : tempCalendar.get(Calendar.HOUR);
		int minutes = tempCalendar.get(Calendar.MINUTE);

		if (!is24hFormat && hour == 0) {
			hour = 12;
		}

		StringBuilder timeString = new StringBuilder();

                if (!withoutDate) {
                    DATE_FORMAT.setTimeZone(tempCalendar.getTimeZone());
                    timeString.append(DATE_FORMAT.format(tempCalendar.getTime()));
                    timeString.append(", ");
                }


		timeString.append(String.valueOf(hour));
		if (is24hFormat || minutes != 0) {
			timeString.append(":").append(String.format("%02d", minutes));
		}

		if (!is24hFormat) {
			timeString.append(amPmDelimiter);
			int amPmValue = tempCalendar.get(Calendar.AM_PM);
			timeString.append((amPmValue == Calendar.AM) ? "AM" : "PM");
		}

		return timeString.toString();
	}
	
	/**
	 * T is the concrete builder type, and self() returns it so chained setters keep that type.
	 * Unset fields stay 0 or false, and the location id stays -1.
	 */
	protected static abstract class WeatherItemBuilder<T extends WeatherItemBuilder> {
		private long timestamp;
		private boolean now;
		private int weatherCode;
		private long locationId = -1;
		
		public T setNow(boolean now) {
			this.now = now;
			return self();
		}
				
		/**
		 * Takes seconds and stores milliseconds: 1500000000 becomes 1500000000000.
		 */
		public T setTimestamp(long timestamp) {
			this.timestamp = timestamp * 1000l;
			return self();
		}

		public T setWeatherCode(int weatherCode) {
			this.weatherCode = weatherCode;
			return self();
		}
		
		public T setLocationId(long locationId) {
			this.locationId = locationId;
			return self();
		}
		
		protected abstract T self();
	}

	protected WeatherItem(WeatherItemBuilder builder) {
		this.timestamp = builder.timestamp;
		this.now = builder.now;
		this.weatherCode = builder.weatherCode;
		this.locationId = builder.locationId;
	}

}
