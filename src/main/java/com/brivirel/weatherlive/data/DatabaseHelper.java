/*
 * Creates and migrates the app's SQLite database, with every table change delegated to
 * WeatherDbManager. onCreate turns on foreign keys before building the tables, and onUpgrade picks
 * the first migration step from the old version.
 */
package com.brivirel.weatherlive.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brivirel.weatherlive.data.weather.WeatherDbManager;
import com.brivirel.weatherlive.net.WeatherDataUpdater;

public class DatabaseHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "weather_live.db";
    public static final int DATABASE_VERSION = 50;

    public DatabaseHelper(final Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        db.execSQL("PRAGMA foreign_keys=ON;");
        WeatherDbManager.createTables(db);
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        // Known versions fall through so every later migration step is applied
        switch (oldVersion) {
            case 40:
                WeatherDbManager.createLocations(db);
            case 41:
                WeatherDbManager.createAlerts(db);
            case 42:
                WeatherDbManager.createCacheTables(db);
            case 43:
                WeatherDbManager.createAlertTables(db);
            case 44:
                WeatherDbManager.createLocationFeed(db);
            case 45:
                WeatherDbManager.upgradeLocations(db);
            case 46:
                WeatherDbManager.upgradeDailyTables(db);
            case 47:
                WeatherDbManager.createLocationTables(db);
            case 48:
                WeatherDbManager.createIndexes(db);
            case 49:
                WeatherDbManager.upgradeTables(db);
                // Versions 40 to 49 stop here, so the default branch runs only for other old
                // versions. For example, upgrading from 47 runs createLocationTables,
                // createIndexes and upgradeTables, then leaves.
                break;
            default:
                // Any old version without its own case is passed to upgradeDatabase with its
                // number, and afterwards update requests are subscribed.
                WeatherDbManager.upgradeDatabase(db, oldVersion);
                WeatherDataUpdater.subscribeToUpdateRequests();
        }
    }
}
