/*
 * Stores cached entries in the SQLite table location_cache and reads them back, dropping rows a
 * day old or older before every full read. Rows are stamped with the current time in seconds, and
 * the unique weather_code column makes a second insert with the same code replace the earlier row.
 * findNearest builds on getAll, so it also purges expired rows, then scans in memory for the
 * closest entry within 10 km. createTable must have run on the database before the other methods
 * are used.
 */
package com.brivirel.weatherlive.data.location;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brivirel.weatherlive.data.DatabaseManager;

import java.util.ArrayList;

public class LocationCacheTable {

    public static ArrayList<CachedLocation> getAll() {
        ArrayList<CachedLocation> list = new ArrayList<>();

        // Uses the shared database from DatabaseManager, which is not closed here.
        SQLiteDatabase db = DatabaseManager.getInstance().open();

        // Purging before the query means the returned list never holds rows at or past the one-day
        // cutoff.
        deleteExpired(db);

        Cursor cursor = db.rawQuery("SELECT * FROM `location_cache`", new String[0]);

        while(cursor.moveToNext()) {
            list.add(new CachedLocation(
                    cursor.getInt(cursor.getColumnIndex("_id")),
                    cursor.getLong(cursor.getColumnIndex("time")),
                    cursor.getDouble(cursor.getColumnIndex("temp_min_f")),
                    cursor.getDouble(cursor.getColumnIndex("temp_max_f")),
                    cursor.getString(cursor.getColumnIndex("weather_code"))
            ));
        }
        cursor.close();

        return list;
    }

    public static void createTable(SQLiteDatabase db) {
        // ON CONFLICT REPLACE on weather_code makes an insert with a code already present delete
        // the old row and add a new one with a fresh _id.
        db.execSQL(new StringBuilder()
                .append("CREATE TABLE IF NOT EXISTS `location_cache`(")
                .append("`_id` integer PRIMARY KEY AUTOINCREMENT,")
                .append("`time` integer NOT NULL,")
                .append("`weather_code` text NOT NULL,")
                .append("`temp_min_f` real NOT NULL,")
                .append("`temp_max_f` real NOT NULL,")
                .append("UNIQUE (`weather_code`) ON CONFLICT REPLACE")
                .append(");")
                .toString());
    }

    // Removes entries older than one day
    public static void deleteExpired(SQLiteDatabase db) {
        // The cutoff is now minus 86400 seconds; because of <=, a row written exactly 24 hours ago
        // is removed too.
        db.delete("location_cache", "time <= ?", new String[] {
                String.valueOf((int)(System.currentTimeMillis() / 1000) - 86400)
        });
    }

    public static long insert(double tempMinF, double tempMaxF, String weatherCode) {
        SQLiteDatabase db = DatabaseManager.getInstance().open();

        ContentValues values = new ContentValues();
        // Seconds, to match the cutoff computed in deleteExpired.
        values.put("time", System.currentTimeMillis() / 1000);
        values.put("temp_min_f", tempMinF);
        values.put("temp_max_f", tempMaxF);
        values.put("weather_code", weatherCode);

        // Returns the new row id, or -1 if SQLite rejects the insert.
        return db.insert("location_cache", null, values);
    }

    public static CachedLocation findNearest(double latitude, double longitude) {
        System.currentTimeMillis();

        ArrayList<CachedLocation> all = getAll();

        // Starting at 10 matches the distanceIfNear limit, so no entry beyond 10 km can be picked.
        int min = 10;
        CachedLocation result = null;

        for (int i = 0; i < all.size(); i++) {
            int distance = all.get(i).distanceIfNear(latitude, longitude);

            // Using >= lets a later entry at the same distance replace an earlier one; result
            // stays null when nothing is within range.
            if (distance >= 0 && min >= distance) {
                min = distance;
                result = all.get(i);
            }
        }

        return result;
    }
}
