package com.brivirel.weatherlive.data.weather;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.LongSparseArray;

import com.brivirel.weatherlive.data.sql.SqlUtils;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Utils to operate with {@link SeaTide}.
 */
public class SeaTideTable {

    public static final String[] columns = {"location_id", "time_sec", "tide_height", "tide_type"};

    static void createTable(SQLiteDatabase database) {
        String CREATE_TABLE_SEA_TIDE = "CREATE TABLE IF NOT EXISTS `sea_tide`("
                + "`_id` integer PRIMARY KEY AUTOINCREMENT,"
                + "`location_id` integer NOT NULL,"
                + "`time_sec`  integer DEFAULT NULL,"
                + "`tide_height` real DEFAULT NULL,"
                + "`tide_type` integer DEFAULT NULL,"
                + "FOREIGN KEY (`location_id`) REFERENCES `locations`(`_id`) ON DELETE CASCADE" +
                ");";

        database.execSQL(CREATE_TABLE_SEA_TIDE);
    }


    @NonNull
    static LongSparseArray<SeaTide> loadForLocations(@NonNull SQLiteDatabase database, long timeSec, @NonNull List<WeatherUtils> locations) throws SQLiteException {
        StringBuilder locationIdsString = new StringBuilder();
        for (WeatherUtils location : locations) {
            locationIdsString.append(",").append(location.getLocationId());
        }

        LongSparseArray<SeaTide> array = new LongSparseArray<>();

        // An empty location list produces "IN()".
        try (Cursor c = database.rawQuery("SELECT * FROM `sea_tide` WHERE location_id"
                + " IN(" + locationIdsString.toString().replaceFirst(",", "") + ")" + " AND `time_sec`> ? ORDER BY `time_sec`;", new String[]{String.valueOf(timeSec)})) {
            while (c.moveToNext()) {
                SeaTide seaTide = fromCursor(c);
                if (!array.containsKey(seaTide.startTimeMillis)) {
                    array.put(seaTide.startTimeMillis, seaTide);
                }
            }
        }

        return array;
    }

    static void insertAll(@NonNull SQLiteDatabase database, @Nullable List<SeaTide> entities, long locationId) throws SQLiteException {
        if (entities == null || entities.isEmpty()) {
            return;
        }

        // Builds a single multi-row INSERT. Its values are inlined through joinAsValues, not bound
        // as parameters.
        final StringBuilder sql = new StringBuilder("INSERT INTO `sea_tide` (");
        sql.append(SqlUtils.joinQuotedColumns(", ", columns)).append(") VALUES ");

        String[] cv;
        for (Iterator<SeaTide> it = entities.iterator(); it.hasNext(); ) {
            SeaTide entity = it.next();
            cv = new String[columns.length];
            cv[0] = String.valueOf(locationId);
            cv[1] = String.valueOf(entity.getTimeSeconds());
            // NaN height is stored as NULL. A missing type is also stored as NULL.
            cv[2] = Double.isNaN(entity.height) ? null : Double.toString(entity.height);
            cv[3] = entity.type != null ? String.valueOf(entity.type.code) : null;
            sql.append("(").append(SqlUtils.joinEscapedValues(", ", cv)).append(")");
            if (it.hasNext()) {
                sql.append(", ");
            }
        }

        database.execSQL(sql.toString());
    }

    @NonNull
    static LongSparseArray<SeaTide> loadAfter(@NonNull SQLiteDatabase database, long timeSec) throws SQLiteException {
        LongSparseArray<SeaTide> array = new LongSparseArray<>();
        try (Cursor c = database.rawQuery("SELECT * FROM `sea_tide` WHERE `time_sec`> ? ORDER BY `time_sec`;", new String[]{String.valueOf(timeSec)})) {
            while (c.moveToNext()) {
                SeaTide seaTide = fromCursor(c);
                if (!array.containsKey(seaTide.startTimeMillis)) {
                    array.put(seaTide.startTimeMillis, seaTide);
                }
            }
        }
        return array;
    }

    static void deleteForLocation(@NonNull SQLiteDatabase database, long locationId) throws SQLiteException {
        database.delete("sea_tide", "location_id = ?", new String[]{Long.toString(locationId)});
    }

    static void attachToLocation(@NonNull SQLiteDatabase database, long timeSec, @NonNull WeatherUtils location) throws SQLiteException {
        attachToLocations(database, timeSec, Collections.singletonList(location));
    }

    static void attachToLocations(@NonNull SQLiteDatabase database, long timeSec, @NonNull List<WeatherUtils> locations) throws SQLiteException {
        LongSparseArray<SeaTide> tideForLocations = loadForLocations(database, timeSec, locations);
        for (WeatherUtils location : locations) {
            // Lookup is by location id, so it only finds entries when the key holds that id. At
            // most one tide is added per location.
            SeaTide st = tideForLocations.get(location.getLocationId());
            if (st != null) {
                location.getSeaTides().add(st);
            }
        }
    }

    @NonNull
    static SeaTide fromCursor(@NonNull Cursor c) {
        // A NULL tide_type yields a null type instead of a code lookup.
        int index = c.getColumnIndex("tide_type");

        SeaTide.TideType type = !c.isNull(index)
                ? SeaTide.TideType.fromCode(c.getInt(index))
                : null;

        SeaTide.SeaTideBuilder builder = new SeaTide.SeaTideBuilder();
        // The start-time key is filled from location_id, which lets attachToLocations look tides
        // up by location.
        builder.setStartTimeMillis(c.getLong(c.getColumnIndex("location_id")));
        // Stored seconds become milliseconds: 1500 s gives 1500000 ms.
        builder.setTimeMillis(TimeUnit.SECONDS.toMillis(c.getLong(c.getColumnIndex("time_sec"))));
        builder.setHeight(SqlUtils.getNullableDouble(c, c.getColumnIndex("tide_height")));
        builder.setType(type);
        return builder.build();
    }

}
