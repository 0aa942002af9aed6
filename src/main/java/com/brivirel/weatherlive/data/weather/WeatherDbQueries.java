/*
 * Stores daily weather rows in SQLite and loads them back, together with hour_weather rows, into
 * per-location forecast objects. Each loader builds one UNION ALL query through buildQuery and
 * walks the cursor once, sorting day and hour rows into maps keyed by location id. It then closes
 * the cursor, loads sea tides and picks a current hour per location before attaching
 * CurrentWeather and HourlyForecast objects. The entry points wrap one or many forecasts in a
 * LongSparseArray keyed by location id and pass the same ids as a comma-separated list, so any
 * location id the query returns can be looked up in that array. Times are Unix seconds, and day
 * and hour boundaries come from modulo arithmetic on them, which makes them UTC boundaries.
 */
package com.brivirel.weatherlive.data.weather;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;
import android.support.v4.util.LongSparseArray;

import com.brivirel.weatherlive.AppPreferences;
import com.brivirel.weatherlive.data.DatabaseManager;
import com.brivirel.weatherlive.data.sql.SqlUtils;
import com.brivirel.weatherlive.data.weather.WeatherUtils.ForecastType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class WeatherDbQueries {

    /**
     * Column order of the INSERT, and insertDayWeather fills params by index in this same order,
     * so adding or reordering a name here needs the matching change there. The autoincrement _id
     * is left out so SQLite assigns it.
     */
    public static final String[] columnNames = new String[]{
            "location_id",
            "time",
            "weather_code",
            "temp_min_f",
            "temp_max_f",
            "uv",
            "sunrise",
            "sunset",
            "moonrise",
            "moonset"
    };

    static void createTable(SQLiteDatabase db) {
        // One row per location and day timestamp: the UNIQUE pair makes a second row for the same
        // location and time fail. Rows go away with their locations row through ON DELETE CASCADE,
        // which SQLite applies only when foreign keys are enabled on the connection.
        db.execSQL("CREATE TABLE IF NOT EXISTS `day_weather`(`_id` integer PRIMARY KEY AUTOINCREMENT,`location_id` integer NOT NULL,`time` integer NOT NULL,`weather_code` integer NOT NULL,`temp_min_f` real NOT NULL,`temp_max_f` real NOT NULL,`uv` real DEFAULT NULL,`sunrise` integer DEFAULT NULL,`sunset` integer DEFAULT NULL,`moonrise` integer DEFAULT NULL,`moonset` integer DEFAULT NULL,UNIQUE (`location_id`, `time`), FOREIGN KEY (`location_id`) REFERENCES `locations`(`_id`) ON DELETE CASCADE);");
    }

    /**
     * Adds the nullable uv column to a day_weather table that lacks it; SQLite rejects the ALTER
     * with an SQLiteException if the column already exists.
     */
    static void addUvColumn(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE `day_weather` ADD COLUMN `uv` real DEFAULT NULL;");
    }

    @WorkerThread
    static void deleteByLocation(DatabaseManager dm, long locationId) throws SQLiteException {
        // The statement is obtained from the DatabaseManager rather than compiled here. Its single
        // placeholder, at index 1, takes the location id, and the location's rows for every time
        // are removed.
        final SQLiteStatement statement
                = dm.getStatement("DELETE FROM `day_weather` WHERE `location_id`=?;");

        statement.bindLong(1, locationId);
        statement.execute();
    }

    @WorkerThread
    static void insertDayWeather(SQLiteDatabase db, ArrayList<DayWeather> days, long locationId)
            throws SQLiteException {

        // Null or empty input returns before any SQL is built, since a VALUES clause with no row
        // tuples would be rejected as a syntax error.
        if (days == null || days.isEmpty()) {
            return;
        }

        // All days go into one multi-row INSERT, e.g. two days give VALUES (...), (...). If any
        // tuple collides with an existing location_id/time pair, SQLite aborts the whole statement
        // and throws, so none of the days are stored.
        final StringBuilder sb = new StringBuilder("INSERT INTO `day_weather` ("
                + SqlUtils.joinQuotedColumns(", ", columnNames)
                + ") VALUES ");

        final Iterator<DayWeather> it = days.iterator();
        while (it.hasNext()) {
            final DayWeather day = it.next();
            // Values are turned into strings and escaped by SqlUtils.joinEscapedValues rather than
            // bound, so each array index must match the column's position in columnNames.
            final String[] params = new String[columnNames.length];

            params[0] = String.valueOf(locationId);
            params[1] = String.valueOf(day.getTimestampSeconds());
            params[2] = String.valueOf(day.weatherCode);
            // NaN temperatures and a NaN UV index are passed as null instead of the text NaN; the
            // other fields are written as they are.
            params[3] = Double.isNaN(day.getTempMinF()) ? null : Double.toString(day.getTempMinF());
            params[4] = Double.isNaN(day.getTempMaxF()) ? null : Double.toString(day.getTempMaxF());
            params[5] = Double.isNaN(day.getUvIndex()) ? null : Double.toString(day.getUvIndex());
            params[6] = String.valueOf(day.getSunriseSeconds());
            params[7] = String.valueOf(day.getSunsetSeconds());
            params[8] = String.valueOf(day.getMoonriseSeconds());
            params[9] = String.valueOf(day.getMoonsetSeconds());

            sb.append("(");
            sb.append(SqlUtils.joinEscapedValues(", ", params));
            sb.append(")");

            // The separator goes only between tuples, so the statement ends on a closing
            // parenthesis.
            if (it.hasNext()) {
                sb.append(", ");
            }
        }

        db.execSQL(sb.toString());
    }

    /**
     * Shorthand for loading the full forecast, with its three-hour step, for a single location.
     */
    static void loadForecast(SQLiteDatabase db, long currentTime, WeatherUtils forecast)
            throws SQLiteException {

        loadForecast(db, currentTime, forecast, ForecastType.FULL_FORECAST);
    }

    static void loadForecast(SQLiteDatabase db, long currentTime, WeatherUtils data, ForecastType type)
            throws SQLiteException {
        // BASIC needs nothing from these tables, so no query runs and data is left untouched.
        if (type == ForecastType.BASIC) {
            return;
        }

        // The single forecast is wrapped in a one-entry array so it can share the multi-location
        // loaders, which look results up by location id.
        final LongSparseArray<WeatherUtils> forecasts = new LongSparseArray<>();
        forecasts.put(data.getLocationId(), data);

        // A type other than the three named here matches no branch and loads nothing.
        if (type == ForecastType.CURRENT_WEATHER) {
            loadCurrentWeather(db, currentTime, forecasts, String.valueOf(data.getLocationId()));
        } else if (type == ForecastType.FULL_FORECAST) {
            loadHourlyForecast(db, currentTime, forecasts, String.valueOf(data.getLocationId()), false);
        } else if (type == ForecastType.HOUR_BY_HOUR_FULL_FORECAST) {
            loadHourlyForecast(db, currentTime, forecasts, String.valueOf(data.getLocationId()), true);
        }
    }


    /**
     * fromMillis and toMillis are epoch milliseconds, unlike currentTime, which the loaders treat
     * as seconds; the range loader converts them.
     */
    static void loadSingleForecast(SQLiteDatabase db, long currentTime, long fromMillis, long toMillis, WeatherUtils forecast, boolean isHourByHour)
            throws SQLiteException {
        final LongSparseArray<WeatherUtils> forecasts = new LongSparseArray<>();
        forecasts.put(forecast.getLocationId(), forecast);

        loadForecastRange(db, currentTime, fromMillis, toMillis, forecasts, String.valueOf(forecast.getLocationId()), isHourByHour);
    }


    static void loadForecasts(SQLiteDatabase db, long currentTime, ArrayList<LocationWeather> forecasts, ForecastType type)
            throws SQLiteException {
        if (type == ForecastType.BASIC) {
            return;
        }
        // Each LocationWeather is used as a WeatherUtils: array maps its location id to it and
        // idsBuilder collects the ids, e.g. locations 3, 7 and 12 give the IN list 3,7,12.
        final LongSparseArray<WeatherUtils> array = new LongSparseArray<>(forecasts.size());
        final StringBuilder idsBuilder = new StringBuilder();
        for (int i = 0; i < forecasts.size(); i++) {
            WeatherUtils data = forecasts.get(i);
            array.put(data.getLocationId(), data);
            array.append(data.getLocationId(), data);
            idsBuilder.append(String.valueOf(data.getLocationId()));

            // No comma follows the last id, which would break the IN(...) list.
            if (i < forecasts.size() - 1) {
                idsBuilder.append(",");
            }

        }

        if (type == ForecastType.CURRENT_WEATHER) {
            loadCurrentWeather(db, currentTime, array, idsBuilder.toString());
        } else if (type == ForecastType.FULL_FORECAST) {
            loadHourlyForecast(db, currentTime, array, idsBuilder.toString(), false);
        } else if (type == ForecastType.HOUR_BY_HOUR_FULL_FORECAST) {
            loadHourlyForecast(db, currentTime, array, idsBuilder.toString(), true);
        }
    }

    /**
     * Both halves of the UNION ALL return the same column layout so one cursor can read them: 0
     * is_day, 1 time, 2 location_id, 3 weather_code, 4 to 10 the day fields and 11 onward the hour
     * fields, with NULL where a half lacks a field. The two ? placeholders limit day rows to time
     * in (first, second]. locationIds and hourWeatherCondition are spliced in as SQL text, so they
     * must already be valid fragments. Ordering by is_day DESC returns all day rows before any
     * hour row, then by location and ascending time, which the callers' loops depend on.
     */
    private static String buildQuery(@NonNull String hourWeatherCondition,
                                     @NonNull String locationIds) {
        String builder = "SELECT 1 AS is_day, D.`time`, D.location_id, D.weather_code, D.temp_min_f, D.temp_max_f, "
                + "D.uv, D.sunrise, D.sunset, D.moonrise, D.moonset, "
                + "NULL AS temp_f, NULL AS day_light, NULL AS feels_like_f, NULL AS dew_point_f, "
                + "NULL AS wind_speed_kmph, NULL AS wind_gust_speed_kmph, NULL AS wind_dir_degree, "
                + "NULL AS wind_child_f, NULL AS precip_mm, NULL AS chance_of_precip_percent, "
                + "NULL AS humidity_percent, NULL AS pressure_mbar, NULL AS pressure_prediction, "
                + "NULL AS weather_text, NULL AS weather_night_text, NULL AS visibility_km, "
                + "NULL AS sea_temp_f, NULL AS sea_swell_volume, NULL AS sea_swell_height_m "
                + "FROM day_weather D WHERE D.`time` > ? "
                + "AND D.`time` <= ? "
                + "AND D.location_id IN(" + locationIds + ") "
                + "UNION ALL "
                + "SELECT 0 AS is_day, H.`time`, H.location_id, H.weather_code, "
                + "NULL AS temp_min_f, NULL AS temp_max_f, NULL AS uv, NULL AS sunrise, NULL AS sunset, "
                + "NULL AS moonrise, NULL AS moonset, "
                + "H.temp_f, H.day_light, H.feels_like_f, H.dew_point_f, H.wind_speed_kmph, "
                + "H.wind_gust_speed_kmph, H.wind_dir_degree, H.wind_child_f, H.precip_mm, "
                + "H.chance_of_precip_percent, H.humidity_percent, H.pressure_mbar, H.pressure_prediction, "
                + "H.weather_text, H.weather_night_text, H.visibility_km, "
                + "H.sea_temp_f, H.sea_swell_volume, H.sea_swell_height_m "
                + "FROM hour_weather H "

                + "WHERE H.location_id IN(" + locationIds + ")"
                + " AND  (" + hourWeatherCondition + ") "
                + "ORDER BY is_day DESC, "
                + "location_id ASC, "
                + "`time` ASC;";

        return builder;
    }

    private static void loadCurrentWeather(SQLiteDatabase db, long currentTime, LongSparseArray<WeatherUtils> forecasts, String locationsIds) throws SQLiteException {
        Cursor c = null;

        try {
            // Day rows come from the last 24 hours and hour rows from the last hour, e.g.
            // currentTime 1,000,000 gives days in (913,600, 1,000,000] and hours in (996,400,
            // 1,000,000].
            final long timeLimit = currentTime - 24 * 3600;
            final long time = currentTime - 3600;
            final String hourTimeCondition = " (H.time > " + time
                    + " AND H.time <= " + currentTime + ") ";

            c = db.rawQuery(buildQuery(hourTimeCondition, locationsIds), new String[]{String.valueOf(timeLimit), String.valueOf(currentTime)});
            HashMap<Long, DayWeather> todayForecasts = new HashMap<>();
            HashMap<Long, HourWeather> currentForecasts = new HashMap<>();
            HashMap<Long, List<HourWeather>> hourlyForecast = new HashMap<>();

            // Holds the location of the previous day row. Because rows are sorted by location and
            // time, a change marks each location's earliest day row, and only that row is built
            // with the now flag.
            long currentLocationId = -1;

            while (c.moveToNext()) {
                long locationId = c.getLong(2);

                // is_day is 1 for day rows, and since they are sorted first, every day row is
                // handled before the first hour row.
                if (c.getInt(0) == 1) {
                    DayWeather day = readDayWeather(c, currentLocationId != locationId);
                    if (day.isNow()) {
                        todayForecasts.put(locationId, day);
                    }
                    currentLocationId = locationId;

                } else {
                    long time1 = c.getLong(1);
                    // Hour rows later than currentTime are dropped, so only past or present hours
                    // reach the per-location list.
                    if (time1 > currentTime) {
                        continue;
                    }

                    // Every hour kept here is marked as now, and rows arrive in ascending time, so
                    // each list ends with the latest hour.
                    HourWeather hour = HourWeatherTable.fromCursor(c, true);
                    if (hourlyForecast.containsKey(locationId)) {
                        hourlyForecast.get(locationId).add(hour);
                    } else {
                        hourlyForecast.put(locationId, new ArrayList<HourWeather>());
                        hourlyForecast.get(locationId).add(hour);
                    }
                }
            }

            // Closing here frees the cursor before the tide query; the finally block closes it
            // only when an exception skipped this line.
            c.close();
            final LongSparseArray<SeaTide> tideArray = SeaTideTable.loadAfter(db, currentTime);
            for (Map.Entry<Long, List<HourWeather>> entry : hourlyForecast.entrySet()) {
                Long locationId = entry.getKey();
                List<HourWeather> hourlyList = entry.getValue();
                // The latest hour at or before currentTime becomes the location's current hour.
                if (hourlyList.size() > 0) {
                    currentForecasts.put(locationId, hourlyList.get(hourlyList.size() - 1));
                }
            }

            // A location gets current weather and a forecast only when it has both a now day and a
            // current hour. The tide is null when tideArray has no entry for it.
            for (long locationId : todayForecasts.keySet()) {
                if (todayForecasts.containsKey(locationId)
                        && todayForecasts.get(locationId) != null
                        && currentForecasts.get(locationId) != null) {

                    CurrentWeather currentWeather = new CurrentWeather(todayForecasts.get(locationId), currentForecasts.get(locationId), tideArray.get(locationId));
                    forecasts.get(locationId).setCurrentWeather(currentWeather);

                    // In this mode the hourly forecast is built from the same last-hour rows that
                    // supplied the current hour.
                    HourlyForecast hourlyForecast1 = new HourlyForecast(todayForecasts.get(locationId), currentForecasts.get(locationId), tideArray.get(locationId), hourlyForecast.get(locationId));
                    forecasts.get(locationId).setForecast(hourlyForecast1);
                }
            }
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
    }

    /**
     * Reads the day columns by position, matching buildQuery's day half. Min, max and UV go
     * through SqlUtils.getNullableDouble because uv may be NULL, and isCurrent becomes the day's
     * now flag.
     */
    static DayWeather readDayWeather(Cursor c, boolean isCurrent) {
        return new DayWeather.Builder()
                .setTimestamp(c.getLong(1))
                .setLocationId(c.getLong(2))
                .setWeatherCode(c.getInt(3))
                .setTempMinF(SqlUtils.getNullableDouble(c, 4))
                .setTempMaxF(SqlUtils.getNullableDouble(c, 5))
                .setUvIndex(SqlUtils.getNullableDouble(c, 6))
                .setSunrise(c.getLong(7))
                .setSunset(c.getLong(8))
                .setMoonrise(c.getLong(9))
                .setMoonset(c.getLong(10))
                .setNow(isCurrent)
                .build();
    }

    static void loadHourlyForecast(SQLiteDatabase db, long currentTime, LongSparseArray<WeatherUtils> forecasts, String locationsIds, boolean isHourByHour) throws SQLiteException {
        // The day limit is read from the app preferences on each call.
        loadHourlyForecastLimited(db, currentTime, forecasts, locationsIds, isHourByHour, AppPreferences.getInstance().getMaxForecastDays());
    }

    static void loadHourlyForecastLimited(SQLiteDatabase db, long currentTime, LongSparseArray<WeatherUtils> forecasts, String locationsIds, boolean isHourByHour, int limitDays) throws SQLiteException {
        Cursor c = null;
        try {

            // Day rows come from (currentTime - 24 h, currentTime - 24 h + limitDays days], e.g.
            // with limitDays 7 this reaches six days ahead.
            final long timeBeforeFirstDay = currentTime - 24 * 3600;
            final long timeLastDay = timeBeforeFirstDay + 24L * 3600 * limitDays;

            // Both modes cover the same span: 24 steps of 1 hour and 8 steps of 3 hours are both
            // 86,400 s, so timeLast is always currentTime plus 25 hours.
            final long timeLast = currentTime + 3600 + (isHourByHour ? 24 : 8) * (isHourByHour ? 3600 : 3600 * 3);
            final long timeFirst = currentTime - 3600;
            // Hour rows must lie in [timeFirst, timeLast] or in [start of the current hour,
            // currentTime + 48 h]. For example, currentTime 1,000,000 gives [996,400, 1,090,000]
            // or [997,200, 1,172,800].
            final String hourTimeCondition = String.format(Locale.US, " ((H.time >= %d AND H.time <= %d) OR " +
                            "(H.time >= %d AND H.time <= %d)) ",
                    timeFirst, timeLast, currentTime - currentTime % 3600, currentTime + 2 * 86400);

            SystemClock.uptimeMillis();
            c = db.rawQuery(buildQuery(hourTimeCondition, locationsIds), new String[]{String.valueOf(timeBeforeFirstDay), String.valueOf(timeLastDay)});
            HashMap<Long, DayWeather> todayForecasts = new HashMap<>();
            HashMap<Long, HourWeather> currentForecasts = new HashMap<>();
            HashMap<Long, List<HourWeather>> hourlyForecast = new HashMap<>();
            HashMap<Long, List<HourWeather>> hourlyForecastToCurrent = new HashMap<>();

            long currentLocationId = -1;
            long currentHourLocationId = -1;

            while (c.moveToNext()) {
                long locationId = c.getLong(2);

                if (c.getInt(0) == 1) {
                    DayWeather day = readDayWeather(c, currentLocationId != locationId);
                    // The first day row of each location is its today entry and is always added.
                    // Later rows are added only while the location's day list holds fewer than
                    // limitDays entries.
                    if (day.now) {
                        todayForecasts.put(locationId, day);
                        forecasts.get(locationId).addDay(day); //NOTE : add first day to daily

                    } else if (forecasts.get(locationId).getDays().size() < limitDays) {
                        forecasts.get(locationId).addDay(day);
                    }

                    currentLocationId = locationId;

                } else {
                    HourWeather hour = null;
                    long resultDay;
                    resultDay = c.getLong(1);
                    // Floors the hour row's time to the start of its hour, e.g. 998,000 becomes
                    // 997,200.
                    resultDay = resultDay - resultDay % 3600;

                    // An hour is now when it starts at or before the current hour, or when it is
                    // the first hour row of its location; currentHourLocationId holds the previous
                    // hour row's location.
                    hour = HourWeatherTable.fromCursor(c, (currentTime - currentTime % 3600 >= resultDay) || (currentHourLocationId != locationId));

                    if (hourlyForecast.containsKey(locationId)) {
                        hourlyForecast.get(locationId).add(hour);
                    } else {
                        hourlyForecast.put(locationId, new ArrayList<HourWeather>());
                        hourlyForecast.get(locationId).add(hour);
                    }
                    currentHourLocationId = locationId;
                }

            }


            c.close();

            final LongSparseArray<SeaTide> tideArray = SeaTideTable.loadAfter(db, currentTime);
            for (Map.Entry<Long, List<HourWeather>> entry : hourlyForecast.entrySet()) {
                Long locationId = entry.getKey();
                List<HourWeather> list = entry.getValue();
                // list2 collects hours from the start of the current hour to 48 hours ahead for
                // the HourlyForecast. The loop also picks the step-spaced hours added to the
                // location.
                List<HourWeather> list2 = new ArrayList(24);
                int counter = 0;
                long current = 0;

                for (int i = 0; i < list.size(); i++) {
                    HourWeather station = list.get(i);
                    long time = station.getTimestampSeconds();

                    if (time >= currentTime - currentTime % 3600 && time <= currentTime + 2 * 86400) {
                        list2.add(station);
                    }

                    // Only hours inside [timeFirst, timeLast] can become the current hour or join
                    // the stepped list.
                    if (time >= timeFirst && time <= timeLast) {

                        // counter stays 0 until a current hour is chosen; a first in-range hour
                        // that is not now only advances counter and sets no current time.
                        if ((counter == 0)) {
                            if (station.now) {
                                // the last of consecutive "now" hours becomes the current one
                                if ((i + 1 < list.size()) && (list.get(i + 1).now)) {
                                    continue;
                                }
                                currentForecasts.put(locationId, list.get(i));
                                forecasts.get(locationId).addHour(list.get(i));
                                // current holds the hour start of the last accepted hour, and
                                // later hours are measured from it.
                                current = station.getTimestampSeconds() - station.getTimestampSeconds() % 3600;
                            } else {
                                counter++;
                                continue;
                            }
                        } else {
                            long newtime = station.getTimestampSeconds();
                            // Whole hours since the last accepted hour; only a gap of exactly one
                            // step is accepted. For example, in three-hour mode starting from
                            // 997,200, the next accepted hour is 1,008,000, and rows one or two
                            // hours after 997,200 are skipped.
                            long dif = (newtime - current) / 3600;
                            if ((dif) == (isHourByHour ? 1 : 3)) {
                                // Caps the location at 24 hourly or 8 three-hourly entries, but
                                // current still advances, so the step pattern continues past the
                                // cap.
                                if (forecasts.get(locationId).getHours().size() < (isHourByHour ? 24 : 8)) {
                                    forecasts.get(locationId).addHour(list.get(i));
                                }
                                current = newtime;
                            }
                        }
                        counter++;
                    }
                }
                hourlyForecastToCurrent.put(locationId, list2);
            }

            // Same rule as loadCurrentWeather, except that the HourlyForecast gets list2, the
            // hours from the current hour to 48 h ahead.
            for (long locationId : todayForecasts.keySet()) {
                if (todayForecasts.containsKey(locationId)
                        && todayForecasts.get(locationId) != null
                        && currentForecasts.get(locationId) != null) {

                    //current weather
                    CurrentWeather currentWeather = new CurrentWeather(todayForecasts.get(locationId), currentForecasts.get(locationId), tideArray.get(locationId));
                    forecasts.get(locationId).setCurrentWeather(currentWeather);

                    //hourly forecast
                    HourlyForecast hourlyForecast1 = new HourlyForecast(todayForecasts.get(locationId), currentForecasts.get(locationId), tideArray.get(locationId), hourlyForecastToCurrent.get(locationId));
                    forecasts.get(locationId).setForecast(hourlyForecast1);
                }

            }

        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
    }

    static void loadForecastRange(SQLiteDatabase db, long currentTime, long fromMillis, long toMillis, LongSparseArray<WeatherUtils> forecasts, String locationsIds, boolean isHourByHour) throws SQLiteException {
        // The day limit is read from the app preferences on each call.
        loadForecastRangeLimited(db, currentTime, fromMillis, toMillis, forecasts, locationsIds, isHourByHour, AppPreferences.getInstance().getMaxForecastDays());
    }

    static void loadForecastRangeLimited(SQLiteDatabase db, long currentTime, long fromMillis, long toMillis, LongSparseArray<WeatherUtils> forecasts, String locationsIds, boolean isHourByHour, int limitDays) throws SQLiteException {
        Cursor c = null;
        try {
            // Millisecond inputs become seconds. timeFrom is floored to its hour and hour12amm is
            // its UTC hour of day, e.g. fromMillis 1,000,000,000 gives timeFrom 997,200 and
            // hour12amm 13.
            final long timeFrom = fromMillis / 1000 - (fromMillis / 1000) % 3600;
            final long time12amm = timeFrom % (3600 * 24);
            final long hour12amm = time12amm / 3600;
            final long timeTo = toMillis / 1000;

            final long time = 24L * 3600 * limitDays;

            // The range is in the future when timeTo is at or after currentTime. The hour window
            // then starts at timeTo, otherwise at the start of the current hour, and it ends 25
            // hours after timeTo or currentTime respectively.
            final boolean isFuture = currentTime <= timeTo;

            final long timeLast = isFuture ? (timeTo + 3600 + (isHourByHour ? 24 : 8) * (isHourByHour ? 3600 : 3600 * 3)) : (currentTime + 3600 + (isHourByHour ? 24 : 8) * (isHourByHour ? 3600 : 3600 * 3));
            final long timeFirst = isFuture ? timeTo : currentTime - currentTime % 3600;
            // The second window again admits hours from the start of the current hour to
            // currentTime + 48 h, whatever the requested range.
            final String hourTimeCondition = String.format(Locale.US, " ((H.time >= %d AND H.time <= %d) OR " +
                            "(H.time >= %d AND H.time <= %d)) ",
                    timeFirst, timeLast, currentTime - currentTime % 3600, currentTime + 2 * 86400);

            SystemClock.uptimeMillis();
            final long timeBeforeFirstDay = currentTime - 24 * 3600;
            // The day window is one day longer than in loadHourlyForecastLimited: (currentTime -
            // 24 h, currentTime + limitDays days].
            final long timeLastDay = timeBeforeFirstDay + time + 24 * 3600;

            c = db.rawQuery(buildQuery(hourTimeCondition, locationsIds), new String[]{String.valueOf(timeBeforeFirstDay), String.valueOf(timeLastDay)});
            HashMap<Long, DayWeather> todayForecasts = new HashMap<>();
            HashMap<Long, HourWeather> currentForecasts = new HashMap<>();
            HashMap<Long, List<HourWeather>> hourlyForecast = new HashMap<>();
            HashMap<Long, List<HourWeather>> hourlyForecastToCurrent = new HashMap<>();

            long resultHour = 0;
            long resultDay = 0;

            // Counts day rows across all locations, so only the very first day row of the whole
            // result is built as now.
            int dayRowCount = 0;

            while (c.moveToNext()) {
                if (c.getInt(0) == 1) {
                    long locationId = c.getLong(2);
                    dayRowCount++;

                    resultDay = c.getLong(1);
                    resultDay = resultDay - resultDay % 86400;

                    // The day whose UTC day start matches timeTo's becomes the location's today
                    // entry, e.g. timeTo 1,000,000 matches rows starting at 950,400; a later match
                    // for the same location replaces it.
                    long resultDayCurrent = timeTo - timeTo % 86400;

                    DayWeather day = readDayWeather(c, dayRowCount == 1);
                    if ((resultDayCurrent == resultDay)) {
                        todayForecasts.put(locationId, day);
                    }

                    // Days are added in ascending time until the location holds limitDays of them,
                    // whether or not they match timeTo.
                    if (forecasts.get(locationId).getDays().size() < limitDays) {
                        forecasts.get(locationId).addDay(day);
                    }

                } else {
                    long locationId = c.getLong(2);
                    resultHour = c.getLong(1);
                    resultHour = resultHour - resultHour % 3600;

                    // In a past range an hour is now when its hour start is at or before
                    // currentTime; in a future range no hour is now.
                    HourWeather hour = HourWeatherTable.fromCursor(c, !isFuture && currentTime >= resultHour);

                    if (!hourlyForecast.containsKey(locationId)) {
                        hourlyForecast.put(locationId, new ArrayList<HourWeather>());
                    }

                    // A now hour empties the list first, so after the loop each list starts at the
                    // location's last now hour and holds only the hours after it.
                    if (hour.now) {
                        hourlyForecast.get(locationId).clear();
                    }
                    hourlyForecast.get(locationId).add(hour);
                }

            }
            c.close();

            final LongSparseArray<SeaTide> tideArray = SeaTideTable.loadAfter(db, currentTime);
            for (Map.Entry<Long, List<HourWeather>> entry : hourlyForecast.entrySet()) {
                Long locationId = entry.getKey();
                List<HourWeather> list = entry.getValue();
                // hours in the range, spread round-robin over buckets of the forecast step
                HashMap<Integer, ArrayList<HourWeather>> helpHourMap = new HashMap<>();
                // list3 is this method's counterpart of list2: hours from the start of the current
                // hour to 48 h ahead.
                List<HourWeather> list3 = new ArrayList(24);

                int interval = (isHourByHour ? 1 : 3);
                // counter cycles from 0 to interval - 1 over in-range hours, so with interval 3
                // the 1st, 4th and 7th hours share bucket 0. Buckets match the forecast step only
                // when consecutive rows are one hour apart.
                int counter = 0;
                int startPoint = -1;

                for (int i = 0; i < list.size(); i++) {
                    HourWeather station = list.get(i);
                    long time1 = station.getTimestampSeconds();

                    if (time1 >= currentTime - currentTime % 3600 && time1 <= currentTime + 2 * 86400)
                        list3.add(station);

                    if (time1 >= timeFirst && time1 <= timeLast) {
                        long res = time1 % (3600 * 24);
                        // Both branches give the whole UTC hour of day, e.g. res 46,800 or 47,000
                        // gives 13.
                        int hour = res % 3600 == 0 ? (int) res / 3600 : (int) (res - res % 3600) / 3600;
                        // The bucket of an hour whose hour of day equals timeFrom's becomes the
                        // start point; a later match overrides an earlier one.
                        if (hour == hour12amm) {
                            startPoint = counter;
                        }

                        if (!helpHourMap.containsKey(counter)) {
                            helpHourMap.put(counter, new ArrayList<HourWeather>());
                        }
                        helpHourMap.get(counter).add(station);
                        counter++;
                        if (counter >= interval)
                            counter = 0;
                    }
                }

                // With no matching hour the first bucket is used.
                if (startPoint == -1)
                    startPoint = 0;

                // A missing bucket means no hour fell inside the window. The location then gets
                // only its list3 and no current hour, so it is skipped in the assembly below.
                if (!helpHourMap.containsKey(startPoint)) {
                    hourlyForecastToCurrent.put(locationId, list3);
                    continue;
                }

                boolean isSamePoint = false;

                for (HourWeather hour : helpHourMap.get(startPoint)) {
                    long res = hour.getTimestampSeconds();
                    // The first bucket hour at or after timeFrom becomes the current hour;
                    // timeFrom is already floored, so timeFrom / 3600 * 3600 equals it. Each
                    // bucket hour is added until the 24 or 8 cap is reached.
                    if (!isSamePoint && res >= timeFrom / 3600 * 3600) {
                        isSamePoint = true;
                        currentForecasts.put(locationId, hour);
                    }
                    if (forecasts.get(locationId).getHours().size() < (isHourByHour ? 24 : 8)) {
                        forecasts.get(locationId).addHour(hour);
                    }
                }

                // If every bucket hour is before timeFrom, the last one becomes the current hour.
                if (!isSamePoint) {
                    ArrayList<HourWeather> tempList = helpHourMap.get(startPoint);
                    currentForecasts.put(locationId, tempList.get(tempList.size() - 1));
                }

                hourlyForecastToCurrent.put(locationId, list3);
            }

            for (long locationId : todayForecasts.keySet()) {
                // currentForecasts is checked before isEmpty, so a location without hour rows,
                // which has no list3 entry, stops there and never calls isEmpty on a missing list.
                if (todayForecasts.containsKey(locationId)
                        && todayForecasts.get(locationId) != null
                        && currentForecasts.get(locationId) != null
                        && !hourlyForecastToCurrent.get(locationId).isEmpty()) {

                    CurrentWeather currentWeather = new CurrentWeather(todayForecasts.get(locationId), currentForecasts.get(locationId), tideArray.get(locationId));
                    forecasts.get(locationId).setCurrentWeather(currentWeather);

                    // Unlike the other loaders, this forecast starts from the location's first
                    // stored day and the first hour of list3, not from the today day and the
                    // current hour.
                    HourlyForecast hourlyForecast1 = new HourlyForecast(forecasts.get(locationId).getDays().get(0), hourlyForecastToCurrent.get(locationId).get(0), tideArray.get(locationId), hourlyForecastToCurrent.get(locationId));
                    forecasts.get(locationId).setForecast(hourlyForecast1);
                }

            }

        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
    }
}
