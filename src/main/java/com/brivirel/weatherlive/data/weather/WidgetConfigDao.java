/*
 * Stores widget settings in the widget_config table and reads them back joined with the locations
 * table. Each read selects this table's five columns followed by LocationDao's full column list,
 * and fillFromCursor turns each row into a WidgetConfig with its location, alerts, reports and
 * tides attached. Writes and counts go through statements from DatabaseManager, while the finders
 * take an open SQLiteDatabase and close their cursors in finally blocks.
 */
package com.brivirel.weatherlive.data.weather;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDoneException;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;

import com.brivirel.weatherlive.data.DatabaseManager;
import com.brivirel.weatherlive.data.sql.SqlUtils;
import com.brivirel.weatherlive.time.ServerTimeClock;
import com.brivirel.weatherlive.widget.weather.WidgetType;

public class WidgetConfigDao {

    /**
     * This order fixes the cursor indexes used in fillFromCursor: 0 widget id, 1 type, 2 location
     * id, 3 gps flag, 4 alpha, with the location columns starting at 5.
     */
    public static final String[] columns = new String[] {
            "widget_id",
            "widget_type",
            "location_id",
            "is_tracked_by_gps",
            "alpha",
    };

    /**
     * The comma join is an inner join, so a config whose location_id matches no location row,
     * including the default -1, is never returned by the finders.
     */
    private static final String queryByWidgetId = "SELECT " + SqlUtils.qualifyColumns("ld", columns) + ", " +
            SqlUtils.qualifyColumns("lf", LocationDao.FULL_COLUMNS) + " FROM `widget_config` as ld, locations as lf WHERE ld.`location_id`=lf._id AND ld.`widget_id`=?";
    private static final String queryByLocationId = "SELECT " + SqlUtils.qualifyColumns("ld", columns) + ", " +
            SqlUtils.qualifyColumns("lf", LocationDao.FULL_COLUMNS) + " FROM `widget_config` as ld, locations as lf WHERE ld.`location_id`=lf._id AND ld.`location_id`=?";


    static void createTable(SQLiteDatabase db) {
        // UNIQUE widget_id with ON CONFLICT REPLACE means a second insert for the same widget
        // deletes the old row and adds a new one with a new _id.
        db.execSQL("CREATE TABLE IF NOT EXISTS `widget_config` (`_id` integer primary key autoincrement," +
                "`widget_id` integer NOT NULL," +
                "`widget_type` integer NOT NULL," +
                "`location_id` integer NOT NULL default -1" +
                ", `is_tracked_by_gps` integer NOT NULL default 0" +
                ", `alpha` integer NOT NULL default 75" +
                ", UNIQUE (`widget_id`) ON CONFLICT REPLACE" +
                ");");
    }

    static void addAlphaColumn(SQLiteDatabase db) {
        // Adds the column to tables created without it, filling 75 into existing rows; running it
        // when the column already exists makes SQLite fail.
        db.execSQL("ALTER TABLE `widget_config` ADD COLUMN `alpha` integer NOT NULL default 75;");
    }

    static long insertWidgetConfig(DatabaseManager databaseManager, WidgetConfig config) {
        // The value bound to is_tracked_by_gps comes from isEnabled; executeInsert returns the new
        // row id, or -1 if the insert fails.
        SQLiteStatement statement = databaseManager.getStatement("INSERT INTO `widget_config` (`widget_id`, `widget_type`, `location_id`, `is_tracked_by_gps`, `alpha`) VALUES(?, ?, ?, ?, ?);");
        statement.bindLong(1, config.getWidgetId());
        statement.bindLong(2, config.getWidgetType().toInt());
        statement.bindLong(3, config.getLocationId());
        statement.bindLong(4, config.isEnabled() ? 1 : 0);
        statement.bindLong(5, config.getAlpha());
        return statement.executeInsert();
    }

    /**
     * Updates location id for all widgets tracked by gps.
     *
     * @param databaseManager the database manager
     * @param locationId the location id
     */
    static void updateLocationForTrackedWidgets(DatabaseManager databaseManager, long locationId) {
        // Only rows stored with the flag set to 1, that is configs saved with enabled true, are
        // changed; other widgets keep their location.
        SQLiteStatement statement = databaseManager.getStatement("UPDATE `widget_config` SET `location_id`=? WHERE `is_tracked_by_gps`=1");
        statement.bindLong(1, locationId);
        statement.execute();
    }

    static boolean hasWidgets(DatabaseManager databaseManager) {
        try
        {
            SQLiteStatement statement = databaseManager.getStatement("SELECT COUNT(*) FROM widget_config;");
            // SQLiteDoneException, thrown when the query yields no row, is treated as having no
            // widgets.
            return statement.simpleQueryForLong() > 0L;
        } catch (SQLiteDoneException ignore){

        }
        return false;
    }

    static boolean hasTrackedByGps(DatabaseManager databaseManager) {
        // Unlike hasWidgets, getStatement is called outside the try, so only the query's no-row
        // exception is caught here.
        SQLiteStatement statement = databaseManager.getStatement("SELECT COUNT(*) FROM `widget_config` WHERE `is_tracked_by_gps`=1");
        try {
            return statement.simpleQueryForLong() > 0L;
        } catch (SQLiteDoneException ignore) {

        }
        return false;
    }

    static WidgetConfig findByWidgetId(SQLiteDatabase db, int widgetId) {
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(queryByWidgetId, new String[] { String.valueOf(widgetId) });
            // widget_id is unique, so at most one row matches; with none, or with a location that
            // is not found, null is returned.
            if (cursor.moveToFirst()) {
                WidgetConfig config = new WidgetConfig();
                fillFromCursor(config, cursor);
                return config;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    static ArrayList<WidgetConfig> findByWidgetType(SQLiteDatabase db, WidgetType widgetSize) {
        ArrayList<WidgetConfig> result = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Type ids are joined into the SQL text, not bound, so asString must yield a
            // comma list of integers.
            String query = "SELECT " + SqlUtils.qualifyColumns("ld", columns) + ", " +
                    SqlUtils.qualifyColumns("lf", LocationDao.FULL_COLUMNS) + " FROM `widget_config` as ld, locations as lf " +
                    "WHERE ld.`location_id`=lf._id AND ld.`widget_type` IN(" + widgetSize.asString() + ")";
            // Null selection arguments are passed because nothing in this query is bound.
            cursor = db.rawQuery(query, null);
            while (cursor.moveToNext()) {
                WidgetConfig config = new WidgetConfig();
                fillFromCursor(config, cursor);
                result.add(config);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    static boolean hasWidgetsForLocation(DatabaseManager databaseManager, long locationId)
    {
        try
        {
            // Counts rows without the locations join, so this can be true where findByLocationId
            // returns an empty list.
            SQLiteStatement statement = databaseManager.getStatement("SELECT COUNT(*) FROM widget_config WHERE location_id=?;");
            statement.bindLong(1, locationId);
            return statement.simpleQueryForLong() > 0L;
        }
        catch (SQLiteDoneException ignore){

        }
        return false;
    }

    static ArrayList<WidgetConfig> findByLocationId(SQLiteDatabase db, long locationId) {
        ArrayList<WidgetConfig> result = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(queryByLocationId, new String[] { String.valueOf(locationId) });
            while (cursor.moveToNext()) {
                WidgetConfig config = new WidgetConfig();
                fillFromCursor(config, cursor);
                result.add(config);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    private static void fillFromCursor(WidgetConfig config, Cursor cursor) {
        // Column 2, the location id, is skipped here; setWeatherData below copies it from the
        // loaded location data instead.
        config.setWidgetId(cursor.getInt(0));
        config.setWidgetType(WidgetType.fromInt(cursor.getInt(1)));
        // The gps-tracking column becomes the config's enabled flag.
        config.setEnabled(cursor.getInt(3) == 1);
        config.setAlpha(cursor.getInt(4));

        // Each row asks DatabaseManager for the database and runs three more lookups for alerts,
        // reports and tides, so the cost grows with the number of rows.
        SQLiteDatabase db = DatabaseManager.getInstance()
                .open();
        // location columns start right after the widget_config columns
        WeatherUtils weatherUtils = LocationDao.readEntryAt(cursor, 5);
        // One corrected server time is read per row, so all three lookups use the same instant.
        long serverTimeSeconds = ServerTimeClock.getCorrectedTimeSeconds();
        AlertWeatherTable.fillAlerts(db, serverTimeSeconds, weatherUtils);
        ReportWeatherTable.attachToLocation(db, serverTimeSeconds, weatherUtils);
        SeaTideTable.attachToLocation(db, serverTimeSeconds, weatherUtils);
        // Also sets the config's location id from the loaded data; a null result leaves both
        // unset.
        config.setWeatherData(weatherUtils);
    }

    static void deleteByWidgetIds(DatabaseManager databaseManager, int[] widgetIds) {
        StringBuilder wIdsBuilder = new StringBuilder();
        // Builds a comma list such as 3,7 for the ids {3, 7}; ints are written as plain digits, so
        // no quoting is needed.
        for(int wid : widgetIds){
            if (wIdsBuilder.length() > 0) {
                wIdsBuilder.append(',');
            }
            wIdsBuilder.append(wid);
        }
        // The id list is part of the SQL text, so the statement text differs for each set of ids.
        SQLiteStatement statement = databaseManager.getStatement("DELETE FROM `widget_config` WHERE `widget_id` IN (" + wIdsBuilder.toString() +");");
        statement.execute();
    }
}
