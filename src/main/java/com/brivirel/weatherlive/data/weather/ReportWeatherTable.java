package com.brivirel.weatherlive.data.weather;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.LongSparseArray;

import com.brivirel.weatherlive.data.Precipitation;
import com.brivirel.weatherlive.data.SkyCondition;

import java.util.ArrayList;

/**
 * Utils to operate with {@link WeatherSnapshot}.
 */
public class ReportWeatherTable {

    public static final String[] columns = {"location_id", "end_time_in_sec", "message", "clouds", "precipitation"};


    static void createTable(SQLiteDatabase database) {
        // Rows are removed together with their location through the cascade. This only happens
        // when foreign keys are enabled on the connection.
        String CREATE_TABLE_REPORT_WEATHER = "CREATE TABLE IF NOT EXISTS `report_weather`("
                + "`_id` integer PRIMARY KEY AUTOINCREMENT,"
                + "`location_id` integer NOT NULL,"
                + "`end_time_in_sec`  integer DEFAULT NULL,"
                + "`message`  text NOT NULL,"
                + "`clouds`  real DEFAULT NULL,"
                + "`precipitation`  text DEFAULT NULL,"
                + "FOREIGN KEY (`location_id`) REFERENCES `locations`(`_id`) ON DELETE CASCADE" +
                ");";

        database.execSQL(CREATE_TABLE_REPORT_WEATHER);
    }

    static void insert(@NonNull SQLiteDatabase database, @Nullable WeatherSnapshot weatherSnapshot, long locationId) throws SQLiteException {
        // A null snapshot is skipped and nothing is stored.
        if (weatherSnapshot == null) {
            return;
        }

        ContentValues cv = new ContentValues();
        cv.put("location_id", String.valueOf(locationId));
        cv.put("end_time_in_sec", String.valueOf(weatherSnapshot.getTime()));
        cv.put("message", weatherSnapshot.getText());
        // Enum names are stored as text even though the clouds column is declared real. fromCursor
        // reads them back with valueOf, so renaming a constant breaks reading of rows already
        // stored.
        cv.put("clouds", weatherSnapshot.getCondition().name());
        cv.put("precipitation", weatherSnapshot.getPrecipitation().name());
        database.insert("report_weather", null, cv);
    }

    static void deleteForLocation(@NonNull SQLiteDatabase database, long locationId) throws SQLiteException {
        database.delete("report_weather", "location_id = ?", new String[]{Long.toString(locationId)});
    }

    /**
     * Each listed location receives the matching snapshot that is still valid at timeSec. An end
     * time of -1 means the snapshot never expires. When several rows match a location, the last
     * one read wins.
     */
    static void loadForLocations(@NonNull SQLiteDatabase database, long timeSec, @NonNull ArrayList<LocationWeather> locations) throws SQLiteException {
        LongSparseArray<LocationWeather> locationLookup = new LongSparseArray<>(locations.size());
        StringBuilder locationIdsString = new StringBuilder();
        for (LocationWeather locationWeather : locations) {
            locationLookup.put(locationWeather.getLocationId(), locationWeather);
            // This builds ",3,7", and the first comma is stripped below to give "3,7". An empty
            // list produces "IN()".
            locationIdsString.append(",").append(locationWeather.getLocationId());
        }

        Cursor c = null;
        try {
            c = database.rawQuery("SELECT * FROM `report_weather` WHERE location_id"
                            + " IN(" + locationIdsString.toString().replaceFirst(",", "") + ")"
                            + " AND (`end_time_in_sec`= -1 OR `end_time_in_sec`>=?);",
                    new String[]{String.valueOf(timeSec)});
            while (c.moveToNext()) {
                WeatherSnapshot weatherSnapshot = fromCursor(c);
                // The query only returns ids from the list, so the lookup finds an entry for every
                // row.
                LocationWeather locationWeather = locationLookup.get(weatherSnapshot.getLastUpdate());
                locationWeather.setReport(weatherSnapshot);
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    static void attachToLocation(@NonNull SQLiteDatabase database, long timeSec, @NonNull WeatherUtils location) throws SQLiteException {
        WeatherSnapshot weatherSnapshot = queryLatest(database, timeSec, location.getLocationId());
        location.setReport(weatherSnapshot);
    }

    @Nullable
    static WeatherSnapshot queryLatest(@NonNull SQLiteDatabase database, long timeSec, long locationId) {
        WeatherSnapshot res = null;

        Cursor c = null;
        try {
            // The query has no ORDER BY, so which valid row comes first is not defined.
            c = database.query("report_weather", columns, "`location_id`=? AND ("
                    + "`end_time_in_sec`= -1 OR `end_time_in_sec`>=?)", new String[]{String.valueOf(locationId), String.valueOf(timeSec)}, null, null, null);

            if (c.moveToNext()) {
                res = fromCursor(c);
            }
        } catch (Exception e) {
            timber.log.Timber.e(e, e.getMessage());
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return res;
    }

    @NonNull
    static WeatherSnapshot fromCursor(@NonNull Cursor c) {
        WeatherSnapshot.Builder builder = WeatherSnapshot.newBuilder();
        builder.setLastUpdate(c.getLong(c.getColumnIndex("location_id")));
        builder.setTimeSeconds(c.getLong(c.getColumnIndex("end_time_in_sec")));
        builder.setText(c.getString(c.getColumnIndex("message")));
        // valueOf throws on a null or unknown name, so both columns must hold enum names.
        builder.setCondition(SkyCondition.valueOf(c.getString(c.getColumnIndex("clouds"))));
        builder.setPrecipitation(Precipitation.valueOf(c.getString(c.getColumnIndex("precipitation"))));

        return builder.build();
    }

}
