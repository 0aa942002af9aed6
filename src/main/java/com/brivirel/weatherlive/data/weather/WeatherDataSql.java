/*
 * Stores hourly and daily weather rows per location feed in an SQLite table and reads them back
 * into LocationData objects. Each fill method formats a query over a time window around today and
 * reads rows ordered by feed and then time. It cuts the cursor into one contiguous frame per feed
 * and hands each frame to a select method. That method picks the row for the location's current
 * local time and, in the full variant, also builds hourly and daily forecast lists.
 * insertWeatherData and deleteObsoleteData write to the table that createTable defines.
 */
package com.brivirel.weatherlive.data.weather;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.brivirel.weatherlive.config.ALog;
import com.brivirel.weatherlive.data.DBManager;
import com.brivirel.weatherlive.data.sql.SqlUtils;
import com.brivirel.weatherlive.time.TimeManager;
import com.brivirel.weatherlive.time.TimeSettings;

import java.util.ArrayList;
import java.util.Date;
import java.util.TreeMap;

public class WeatherDataSql {

	private static final String TAG     = "ModelWeather.SQL";

	/**
	 * Added to the start of today and to the end of tomorrow, these widen the fetched window by 11
	 * hours before and 13 hours after, so rows for locations with offsets in that range fall
	 * inside it.
	 */
	private static final long   MAX_NEGATIVE_TIMEZONE	= -39600000L; // -11 hours
	private static final long   MAX_POSITIVE_TIMEZONE	= 46800000L;  // +13 hours

	/**
	 * Caps the hourly forecast list built by selectFullFeedObject; the cap is checked only when a
	 * row after the first one is added.
	 */
	private static final int    MAX_HOUR_FORECAST	= 8;

	public static final String TABLENAME = "weather_data";

	public static final String ID = "_id";

	public static final String FEED_ID = "location_feed_id";

	public static final String LANGUAGE_CODE = "language_code";

	public static final String TIME = "time_utc";

	public static final String IS_DAILY_FORECAST = "is_daily_forecast";

	public static final String IS_DAYLIGHT = "is_daylight";

	public static final String TEMP = "temp";

	public static final String TEMP_FEEL_LIKE = "temp_feel_like";

	public static final String TEMP_MIN = "temp_min";

	public static final String TEMP_MAX = "temp_max";

	public static final String WIND_SPEED = "wind_speed";

	public static final String WIND_DIRECTION = "wind_direction";

	public static final String WEATHER_CODE = "weather_code";

	public static final String WEATHER_TEXT = "weather_text";

	public static final String WPARAM_HUMIDITY = "wparam_humidity";

	public static final String WPARAM_PRESSURE = "wparam_pressure";

	public static final String WPARAM_PRECIPITATION = "wparam_precipitation";

	public static final String WPARAM_VISIBILITY = "wparap_visibility";

	public static final String WPARAM_SUNRISE = "wparam_sunrise";

	public static final String WPARAM_SUNSET = "wparam_sunset";

	public static final String WPARAM_MOONRISE = "wparam_moonrise";

	public static final String WPARAM_MOONSET = "wparam_moonset";

	public static final String WPARAM_WINDCHILL = "wparam_windchill";

	public static final String WPARAM_DEWPOINT = "wparam_dewpoint";

	/**
	 * This column order fixes bind positions 1 to 21 in insertWeatherData.
	 */
	public static final String[] PROJECTION_INSERT = new String[] {
		FEED_ID, LANGUAGE_CODE, TIME, IS_DAILY_FORECAST, IS_DAYLIGHT,
		TEMP, TEMP_FEEL_LIKE, TEMP_MIN, TEMP_MAX, WEATHER_CODE,
		WEATHER_TEXT, WPARAM_HUMIDITY, WPARAM_PRESSURE, WPARAM_PRECIPITATION, WPARAM_VISIBILITY,
		WPARAM_SUNRISE, WPARAM_SUNSET, WPARAM_MOONRISE, WPARAM_MOONSET, WIND_DIRECTION,
		WIND_SPEED
	};

	/**
	 * Cursor indices in createShortObject and in both select methods follow this order; for
	 * example, 2 is the feed id and 8 and 9 are sunrise and sunset.
	 */
	public static final String[] PROJECTION_SHORT = new String[] {
		ID, TIME, FEED_ID, LANGUAGE_CODE, IS_DAILY_FORECAST,
		IS_DAYLIGHT, TEMP, WEATHER_CODE, WPARAM_SUNRISE, WPARAM_SUNSET,
		WEATHER_TEXT, TEMP_MIN, TEMP_MAX
	};

	/**
	 * Starts with the same 13 columns as PROJECTION_SHORT, so indices 0 to 12 mean the same in
	 * both cursors; indices 13 to 19 are read only by createFullObject.
	 */
	public static final String[] PROJECTION_FULL = new String[] {
		ID, TIME, FEED_ID, LANGUAGE_CODE, IS_DAILY_FORECAST,
		IS_DAYLIGHT, TEMP, WEATHER_CODE, WPARAM_SUNRISE, WPARAM_SUNSET,
		WEATHER_TEXT, TEMP_MIN, TEMP_MAX, TEMP_FEEL_LIKE, WIND_SPEED,
		WIND_DIRECTION, WPARAM_HUMIDITY, WPARAM_PRECIPITATION, WPARAM_PRESSURE, WPARAM_VISIBILITY
	};

	private static final String QUERY_DELETE_OBSOLETE_DATA = "DELETE FROM weather_data WHERE location_feed_id=? AND time_utc< ?";

	private static final String QUERY_INSERT = SqlUtils.buildInsertSql(TABLENAME, PROJECTION_INSERT);

	/**
	 * Formatted with the IN clause, an inclusive lower bound and an exclusive upper bound; %S
	 * upper-cases the clause, which leaves digits and parentheses unchanged. Ordering by feed
	 * keeps each feed's rows contiguous, which the grouping loops need.
	 */
	private static final String QUERY_CURRENT_WEATHER = "SELECT " + SqlUtils.qualifyColumns("wd", PROJECTION_SHORT)
																				+ " FROM weather_data as wd WHERE wd.location_feed_id IN %S AND (wd.time_utc>=%d AND wd.time_utc<%d ) ORDER BY wd.location_feed_id, wd.time_utc";

	/**
	 * Only one %d appears here, so String.format ignores the upper bound it is given and every row
	 * from the lower bound onward is returned.
	 */
	private static final String QUERY_FULL_WEATHER = "SELECT " + SqlUtils.qualifyColumns("wd", PROJECTION_FULL)
																				+ " FROM weather_data as wd WHERE wd.location_feed_id IN %S AND (wd.time_utc>=%d ) ORDER BY wd.location_feed_id, wd.time_utc";

	/**
	 * Per-feed result of selectFullFeedObject: both lists start empty, and currentWeather stays
	 * null when no row fits the current time.
	 */
	private static class FeedSelectResult {
		WeatherDataStamp               currentWeather;
		ArrayList<WeatherDataStamp>    hourForecast;
		ArrayList<WeatherDataStamp>    dayForecast;

		public FeedSelectResult () {
			hourForecast = new ArrayList<WeatherDataStamp>();
			dayForecast = new ArrayList<WeatherDataStamp>();
		}
	}

	public static void fillFullWeatherData (SQLiteDatabase db, LocationData loc, long feedId) {
		ArrayList<LocationData> tmp = new ArrayList<LocationData>(1);
		tmp.add(loc);

		// Wraps the single id in parentheses to form the SQL IN list, for example "(42)".
		fillFullWeatherData(db, tmp, "("+feedId+")");
	}

	public static void fillFullWeatherData (SQLiteDatabase db, ArrayList<LocationData> locations, final String inClause) {
		final long         now = TimeManager.currentTimeMillisCorrectedUTC();
		// today is now rounded down to a multiple of TimeSettings.DAY, and tomorrow is one DAY
		// later.
		final long         today = now - now % TimeSettings.DAY;
		final long         tomorrow = today+TimeSettings.DAY;
		Cursor             cur = null;
		TreeMap<Long, FeedSelectResult> feedTemp = new TreeMap<Long, FeedSelectResult>();
		final String       query;

		try {
			query = String.format(QUERY_FULL_WEATHER, inClause, (today + MAX_NEGATIVE_TIMEZONE), (tomorrow + MAX_POSITIVE_TIMEZONE - 1));
			ALog.d(TAG, query);

			cur = db.rawQuery(query, null);
			// With no rows, no location is touched and its previous weather data stays.
			if (cur.getCount() == 0)
				return;

			// Frames are inclusive ranges of cursor positions. Example: feed 5 at rows 0 to 2 and
			// feed 7 at rows 3 to 4 give frames 0..2 and 3..4.
			int                frame_begin = 0;
			int                frame_end;
			long               prev_feed_id = 0;
			long               cur_feed_id;
			FeedSelectResult   data;

			while (cur.moveToNext()) {
				cur_feed_id = cur.getLong(2);

				// prev_feed_id 0 means no row has been read yet; a first row that is also the last
				// one falls through, so a single-row result still forms a frame.
				if (prev_feed_id == 0) { // the 1st loop
					prev_feed_id = cur_feed_id;
					frame_begin = cur.getPosition();
					if (!cur.isLast())
						continue;
				} else {
					if (cur_feed_id != prev_feed_id) { // when moveToNext() move to next feed
						// The feed changed at this row, so the previous feed's frame ends one row
						// earlier.
						frame_end = cur.getPosition() - 1;

						data = selectFullFeedObject(cur, now, getLocationTimezoneShift(locations, prev_feed_id),
																								frame_begin, frame_end);
						feedTemp.put(prev_feed_id, data);
						frame_begin = frame_end + 1;
						prev_feed_id = cur_feed_id;
						// selectFullFeedObject moved the cursor, so it is set to the row before
						// the new frame; in the example it is set to row 2, and moveToNext then
						// lands on row 3.
						cur.moveToPosition(frame_begin-1); // to be compatible with Cursor.moveToNext()
					}
				}

				// The last row closes the open frame, and break ends the loop because the select
				// call moved the cursor.
				if (cur.isLast()) { // process end frame
					frame_end = cur.getPosition();

					data = selectFullFeedObject(cur, now, getLocationTimezoneShift(locations, prev_feed_id),
																							frame_begin, frame_end);
					feedTemp.put(prev_feed_id, data);
					break;
				}
			}

			FeedSelectResult   selectResult;
			for (LocationData loc : locations) {
				// Locations without rows keep their existing data. Only the day forecast stamps
				// get the location as parent.
				selectResult = feedTemp.get(loc.getFeedId());
				if (selectResult != null) {
					loc.setCurrentWeather(selectResult.currentWeather);
					loc.setDayForecast(selectResult.dayForecast);
					loc.setHourForecast(selectResult.hourForecast);

					for (WeatherDataStamp stamp : selectResult.dayForecast) {
						stamp.setParent(loc);
					}
				}
			}

		} finally {
			// Runs on every path, including the early return and exceptions.
			if (cur != null)
				cur.close();
		}
	}

	/**
	 * Scans positions startPosition through endPosition inclusive and leaves the cursor at the
	 * chosen row, or before the first row.
	 */
	public static FeedSelectResult selectFullFeedObject (Cursor cur, long now, long timezoneShift, final int startPosition, final int endPosition) {
		int exact_position = -1;
		int position_day = -1;
		int position_night = -1;
		boolean isDayForecast;
		boolean isDaylight;
		boolean permanentDay = false;
		long tznow = 0;
		long time;
		long sunset = -1;
		long sunrise = -1;
		int  hourStep = -1;
		FeedSelectResult ret = new FeedSelectResult();

		// timezoneShift is the location's GMT offset from getLocationTimezoneShift; row times are
		// compared with this shifted clock, while the sunrise and sunset test below uses the
		// unshifted now.
		tznow = now + timezoneShift;

		ALog.d(TAG, "full select range["+startPosition+"/"+endPosition+"]");
		ALog.d(TAG, "TZnow:"+new Date(tznow).toGMTString());

		cur.moveToPosition(startPosition);
		while (cur.getPosition() <= endPosition) {

			isDayForecast = cur.getLong(4) == 1 ? true : false;
			isDaylight    = cur.getLong(5) == 1 ? true : false;
			time          = cur.getLong(1);

			// An hourly row whose hour contains tznow is the best match; continue skips the list
			// logic, which would not take it anyway because its time is before tznow.
			if (!isDayForecast && (time < tznow && time + TimeSettings.HOUR > tznow)) {
				exact_position = cur.getPosition();
				cur.moveToNext();
				continue;
			}
			// A daily row whose day contains tznow is remembered as the daylight or night
			// candidate; the daylight row also supplies sunrise and sunset.
			if (isDayForecast && (time < tznow && time + TimeSettings.DAY > tznow)) {
				if (isDaylight) {
					position_day = cur.getPosition();
					sunset = cur.getLong(9);
					sunrise = cur.getLong(8);
					permanentDay = (cur.getLong(5) == 1) ? true : false; //permanent daylight flag
				} else {
					position_night = cur.getPosition();
				}
			}

			//part II: list of forecasts
			// day data
			if (isDayForecast && isDaylight) {
				// Only daily daylight rows strictly after tznow go into the day list, in query
				// time order.
				if (time > tznow) {
					ret.dayForecast.add(createFullObject(cur));
				}
			}

			if (!isDayForecast) {
				if (time > tznow) {
					// The first future hourly row is added, then every third one until the list
					// holds MAX_HOUR_FORECAST. Example: future rows r0..r9 give r0, r3, r6 and r9.
					// After the cap, hourStep keeps growing and nothing more is added.
					if (hourStep == -1 || (hourStep == 2 && ret.hourForecast.size() < MAX_HOUR_FORECAST)) {
						hourStep = 0;
						ret.hourForecast.add(createFullObject(cur));
					} else {
						hourStep++;
					}
				}
			}

			cur.moveToNext();
		}

		//select current
		if (exact_position != -1) {
			cur.moveToPosition(exact_position);
		} else {
			// Without an hourly match, a daily row is used. If sunrise and sunset are both 0,
			// permanentDay decides. Otherwise now is tested against them; they stay -1 when no
			// daylight row matched, so the test fails and the night row is used.
			if (sunrise == 0 && sunset == 0) {
				if (permanentDay) {
					// If no matching daily row was seen, the position stays -1 and no current
					// weather is set.
					cur.moveToPosition(position_day);
				} else {
					cur.moveToPosition(position_night);
				}
			} else {
				if ((now > sunrise && now < sunset)) {
					cur.moveToPosition(position_day);
				} else {
					cur.moveToPosition(position_night);
				}
			}
		}

		// moveToPosition(-1) leaves the cursor before the first row, so an unset position returns
		// the result without current weather.
		if (cur.isBeforeFirst()) {
			return ret;
		}

		ret.currentWeather = createFullObject(cur);

		ALog.d(TAG, "Used position:" + cur.getPosition() + " ID:" + cur.getLong(0));
		return ret;
	}

	/**
	 * Column indices follow PROJECTION_FULL; reordering that array requires changing these reads.
	 */
	public static WeatherDataStamp createFullObject (Cursor cur) {
		final long      time = cur.getLong(1);
		final long      feedId = cur.getLong(2);
		final String    languageCode = cur.getString(3);
		final boolean   isDailyForecast = cur.getLong(4) == 1 ? true : false;
		final boolean   isDaylight = cur.getLong(5) == 1 ? true : false;
		final double    temp = cur.getDouble(6);
		final int       weatherCode = (int)cur.getLong(7);
		final String    weatherText = cur.getString(10);
		final double    tempMin = cur.getDouble(11);
		final double    tempMax = cur.getDouble(12);
		final double    tempFeelLike = cur.getDouble(13);
		final double    windSpeed = cur.getDouble(14);
		final double    windDirection = cur.getDouble(15);
		// SQL NULL in the optional columns becomes a Java null. Precipitation and pressure are
		// read in column order but passed to setWeatherParams as pressure, then precipitation.
		final String    humidity = cur.isNull(16) ? null : cur.getString(16);
		final Double    precipitation = cur.isNull(17) ? null : cur.getDouble(17);
		final Double    pressure = cur.isNull(18) ? null : cur.getDouble(18);
		final Double    visibility = cur.isNull(19) ? null : cur.getDouble(19);

		WeatherDataStamp ret = new WeatherDataStamp(feedId, languageCode, time, isDailyForecast, isDaylight, temp, weatherCode, weatherText,
				tempMin, tempMax,
				tempFeelLike, windSpeed, windDirection);
		ret.setWeatherParams(humidity, pressure, precipitation, visibility);
		return ret;
	}

	/**
	 * Fills the current weather of the given location
	 * @param db
	 * @param loc - location to fill
	 * @param id - feed ID
	 */
	public static void fillCurrentWeatherData (SQLiteDatabase db, LocationData loc, long id) {
		ArrayList<LocationData> tmp = new ArrayList<LocationData>(1);
		tmp.add(loc);

		// Wraps the single id in parentheses, as the full variant does.
		fillCurrentWeatherData(db, tmp, "("+id+")");
	}

	/**
	 * Fills the current weather of all given locations
	 * @param db
	 * @param locations - locations to fill
	 * @param inClause - 'IN' condition in SQL query
	 */
	public static void fillCurrentWeatherData (SQLiteDatabase db, ArrayList<LocationData> locations, final String inClause) {
		final long         now = TimeManager.currentTimeMillisCorrectedUTC();
		final long         today = now - now % TimeSettings.DAY;
		final long         tomorrow = today+TimeSettings.DAY;
		Cursor             cur = null;
		TreeMap<Long, WeatherDataStamp> feedTemp = new TreeMap<Long, WeatherDataStamp>();
		final String       query;

		try {
			// Same window as the full fill, but here the query template uses the upper bound, so
			// rows end at tomorrow plus 13 hours.
			query = String.format(QUERY_CURRENT_WEATHER, inClause, (today + MAX_NEGATIVE_TIMEZONE), (tomorrow + MAX_POSITIVE_TIMEZONE - 1));

			cur = db.rawQuery(query, null);
			// No rows leaves every location's current weather unchanged.
			if (cur.getCount() == 0)
				return;

			// Here frame_end is exclusive: it is the first row after the frame, matching
			// selectCurrentFeedObject's "<" loop.
			int                frame_begin = 0;
			int                frame_end;
			long               prev_feed_id = 0;
			long               cur_feed_id;
			WeatherDataStamp   dataCur;

			while (cur.moveToNext()) {
				cur_feed_id = cur.getLong(2);

				if (prev_feed_id == 0) { // the 1st loop
					prev_feed_id = cur_feed_id;
					frame_begin = cur.getPosition();
					if (!cur.isLast())
						continue;
				} else {
					if (cur_feed_id != prev_feed_id) { // when moveToNext() move to next feed
						// The new feed's first row ends the old frame exclusively and becomes the
						// next frame's start.
						frame_end = cur.getPosition();

						dataCur = selectCurrentFeedObject(cur, now, getLocationTimezoneShift(locations, prev_feed_id), frame_begin, frame_end);
						feedTemp.put(prev_feed_id, dataCur);
						frame_begin = frame_end;
						prev_feed_id = cur_feed_id;
						cur.moveToPosition(frame_begin-1); // to be compatible with Cursor.moveToNext()
					}
				}

				if (cur.isLast()) { // process end frame
					// One past the last row, so the exclusive scan still includes the last row.
					frame_end = cur.getPosition() + 1;

					dataCur = selectCurrentFeedObject(cur, now, getLocationTimezoneShift(locations, prev_feed_id), frame_begin, frame_end);
					feedTemp.put(prev_feed_id, dataCur);
					break;
				}
			}

			for (LocationData loc : locations) {
				// A location without rows gets null current weather here, unlike in
				// fillFullWeatherData, which leaves such locations untouched.
				loc.setCurrentWeather(feedTemp.get(loc.getFeedId()));
			}

		} finally {
			if (cur != null)
				cur.close();
		}
	}

	/**
	 * Scans rows startPosition up to but not including endPosition, unlike selectFullFeedObject.
	 */
	public static WeatherDataStamp selectCurrentFeedObject (Cursor cur, long now, long timezoneShift, final int startPosition, final int endPosition) {
		int exact_position = -1;
		int position_day = -1;
		int position_night = -1;
		boolean isDayForecast;
		boolean isDaylight;
		boolean permanentDay = false;
		long tznow;
		long time;
		long sunset = -1;
		long sunrise = -1;

		tznow = now + timezoneShift;

		cur.moveToPosition(startPosition);
		while (cur.getPosition() < endPosition) {

			isDayForecast = cur.getLong(4) == 1 ? true : false;
			isDaylight    = cur.getLong(5) == 1 ? true : false;
			time          = cur.getLong(1);

			if (!isDayForecast && (time < tznow && time + TimeSettings.HOUR > tznow)) {
				exact_position = cur.getPosition();
				cur.moveToNext();
				continue;
			}
			if (isDayForecast && (time < tznow && time + TimeSettings.DAY > tznow)) {
				if (isDaylight) {
					position_day = cur.getPosition();
					sunset = cur.getLong(9);
					sunrise = cur.getLong(8);
					permanentDay = (cur.getLong(5) == 1) ? true : false; //permanent daylight flag
				} else {
					position_night = cur.getPosition();
				}
			}

			cur.moveToNext();
		}

		//select current
		if (exact_position != -1) {
			cur.moveToPosition(exact_position);
		} else {
			if (sunrise == 0 && sunset == 0) {
				if (permanentDay) {
					cur.moveToPosition(position_day);
				} else {
					cur.moveToPosition(position_night);
				}
			} else {
				if ((now > sunrise && now < sunset)) {
					cur.moveToPosition(position_day);
				} else {
					cur.moveToPosition(position_night);
				}
			}
		}

		// Same selection as selectFullFeedObject, but it returns null when no row fits instead of
		// an empty result.
		if (cur.isBeforeFirst()) {
			return null;
		}

		ALog.d(TAG, "Used position:"+cur.getPosition() + " ID:" + cur.getLong(0));
		return createShortObject(cur);
	}

	/**
	 * Reads only indices 0 to 12, which mean the same in both projections.
	 */
	public static WeatherDataStamp createShortObject (Cursor cur) {
		final long      time = cur.getLong(1);
		final long      feedId = cur.getLong(2);
		final String    languageCode = cur.getString(3);
		final boolean   isDailyForecast = cur.getLong(4) == 1 ? true : false;
		final boolean   isDaylight = cur.getLong(5) == 1 ? true : false;
		final double    temp = cur.getDouble(6);
		final int       weatherCode = (int)cur.getLong(7);
		final String    weatherText = cur.getString(10);
		final double    tempMin = cur.getDouble(11);
		final double    tempMax = cur.getDouble(12);

		return new WeatherDataStamp(feedId, languageCode, time, isDailyForecast, isDaylight, temp, weatherCode, weatherText,
				tempMin, tempMax);
	}

	/**
	 * Linear scan that returns the first matching location's offset; an unknown feed gets 0, so
	 * its tznow equals now.
	 */
	private static final long getLocationTimezoneShift (final ArrayList<LocationData> list, final long feed_id) {
		for (LocationData loc : list) {
			if (loc.getFeedId() == feed_id) {
				return loc.getGmtOffset();
			}
		}
		return 0;
	}

	public static void deleteObsoleteData(final SQLiteDatabase db, final long feed_id, final long now) {
		// Deletes the feed's rows with time_utc before now + 79200000. The string arguments
		// compare numerically because time_utc has INTEGER affinity in SQLite.
		db.execSQL(QUERY_DELETE_OBSOLETE_DATA, new String[] { String.valueOf(feed_id), String.valueOf(now + 79200000L) });
	}

	public static long insertWeatherData (final DBManager dbm, final long locationId, final String languageCode, final long time, final boolean isDailyForecast, final boolean isDaylight,
                                        final double temp, final double tempFeelLike, final double tempMin, final double tempMax, final long weatherCode, final String weatherText, final double windDirection, final double windSpeed,
                                        final String humidity, final Double pressure, final Double precipitation, final Double visibility, final long sunrise, final long sunset, final Long moonrise, final Long moonset) {
		// Bind positions follow PROJECTION_INSERT. Windchill and dewpoint are not bound, so they
		// stay NULL.
		final SQLiteStatement stmt = dbm.getStatement(QUERY_INSERT);
		stmt.bindLong(1, locationId);
		// Stored lowercased; a null languageCode throws NullPointerException here.
		stmt.bindString(2, languageCode.toLowerCase());
		stmt.bindLong(3, time);
		stmt.bindLong(4, isDailyForecast ? 1 : 0);
		stmt.bindLong(5, isDaylight ? 1 : 0);
		stmt.bindDouble(6, temp);
		stmt.bindDouble(7, tempFeelLike);
		stmt.bindDouble(8, tempMin);
		stmt.bindDouble(9, tempMax);
		stmt.bindLong(10, weatherCode);
		stmt.bindString(11, weatherText);
		SqlUtils.bindNullableString(stmt, 12, humidity);
		SqlUtils.bindNullableDouble(stmt, 13, pressure);
		SqlUtils.bindNullableDouble(stmt, 14, precipitation);
		SqlUtils.bindNullableDouble(stmt, 15, visibility);
		stmt.bindLong(16, sunrise);
		stmt.bindLong(17, sunset);
		SqlUtils.bindNullableLong(stmt, 18, moonrise);
		SqlUtils.bindNullableLong(stmt, 19, moonset);
		stmt.bindDouble(20, windDirection);
		stmt.bindDouble(21, windSpeed);

		// The table's UNIQUE ... ON CONFLICT REPLACE makes a row with the same feed, time, daily
		// flag and daylight flag replace the earlier one. executeInsert returns the new row id, or
		// -1 on error.
		return stmt.executeInsert();
	}

	static void createTable(SQLiteDatabase db) {
	    // Column names here must match the constants, including the wparap_visibility spelling. ON
	    // DELETE CASCADE removes a feed's weather rows with its location_feed row when SQLite
	    // foreign key enforcement is on.
	    db.execSQL("CREATE TABLE `weather_data` (`_id` integer primary key autoincrement,`location_feed_id` integer NOT NULL,`language_code` char(2) NOT NULL,`time_utc` integer NOT NULL,`is_daily_forecast` integer(1) NOT NULL,`is_daylight` integer(1) NOT NULL,`temp` decimal NOT NULL,`temp_feel_like` decimal NOT NULL,`temp_min` decimal NOT NULL,`temp_max` decimal NOT NULL,`wind_speed` decimal NOT NULL,`wind_direction` decimal NOT NULL,`weather_code` integer NOT NULL,`weather_text` varchar(255) NOT NULL,`wparam_humidity` varchar(5),`wparam_pressure` decimal(2),`wparam_precipitation` decimal(2),`wparap_visibility` decimal(2),`wparam_sunrise` integer NOT NULL,`wparam_sunset` integer NOT NULL,`wparam_moonrise` integer,`wparam_moonset` integer,`wparam_windchill` integer,`wparam_dewpoint` decimal(2), FOREIGN KEY (location_feed_id) REFERENCES location_feed (_id) ON DELETE CASCADE,  UNIQUE (location_feed_id, time_utc, is_daily_forecast, is_daylight) ON CONFLICT REPLACE);");
	}
}
