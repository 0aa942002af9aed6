/*
 * Keeps the user's ordered location list in `in_app_locations`. Each row holds a `sort_order`
 * position, an active flag and a map overlay code, and links to `locations` through `location_id`.
 * Position 0 is special: insertFirstLocation fills it, deleteNonFirstByLocationId spares it, and
 * the `update_sort_order` trigger closes the gap left by any other deleted row. Reads join with
 * `locations` and go through populateFromCursor, which stores `sort_order` as the
 * LocationWeather's locationId. As a result, setActiveLocation, setOverlayType and moveLocation
 * take positions, not location ids.
 */
package com.brivirel.weatherlive.data.weather;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDoneException;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;

import com.brivirel.weatherlive.AppConfig;
import com.brivirel.weatherlive.data.DatabaseManager;
import com.brivirel.weatherlive.data.sql.SqlUtils;
import com.brivirel.weatherlive.forecamap.feed.MapLayerType;
import timber.log.Timber;

import java.util.ArrayList;

final class InAppLocationDao {

    /**
     * These are read by position in populateFromCursor. The SELECTs below list them first, so
     * LocationDao's columns begin at index 4.
     */
    public static final String[] columns = new String[]{
            "active_location",
            "sort_order",
            "overlay_type",
            "location_id"
    };

    private static final String selectWithLocations = "SELECT " + SqlUtils.qualifyColumns("ld", columns) +
            ", " + SqlUtils.qualifyColumns("lf", LocationDao.FULL_COLUMNS) +
            " FROM `in_app_locations` as ld, locations as lf WHERE ld.`location_id`=lf._id" +
            " ORDER BY ld.`sort_order`;";

    /**
     * Picks the row at the smallest position; COALESCE gives 0 on an empty table, where the join
     * returns no row anyway.
     */
    private static final String selectFirstLocation = "SELECT " + SqlUtils.qualifyColumns("ld", columns) +
            ", " + SqlUtils.qualifyColumns("lf", LocationDao.FULL_COLUMNS) +
            " FROM `in_app_locations` as ld, locations as lf WHERE ld.`location_id`=lf._id" +
            " AND ld.`sort_order`=" +
            "COALESCE((SELECT MIN(`sort_order`) FROM `in_app_locations`), 0)" +
            ";";

    private static final String selectActiveLocation = "SELECT " + SqlUtils.qualifyColumns("ld", columns) +
            ", " + SqlUtils.qualifyColumns("lf", LocationDao.FULL_COLUMNS) +
            " FROM `in_app_locations` as ld, locations as lf WHERE ld.`location_id`=lf._id" +
            " AND ld.`active_location`=1;";

    /**
     * Deletes rows more than (version code − 1) positions past the smallest one; with a value of 5
     * and a minimum of 0, positions above 4 go. The value is read from AppConfig once, when this
     * class is initialized.
     */
    private static final String trimSortOrderQuery = "DELETE FROM `in_app_locations` WHERE " +
            "`sort_order`> " +
            "(SELECT MIN(`sort_order`) from `in_app_locations`) + " +
            (AppConfig.getInstance().getVersionCode() - 1) + ";";

    /**
     * Index 1 is `sort_order`, so the result's locationId is its list position, and index 3
     * (`location_id`) is not read here.
     */
    static void populateFromCursor(LocationWeather dst, Cursor src) {
        dst.setActive(src.getInt(0) == 1);
        dst.setLocationId(src.getLong(1));
        dst.setOverlayType(MapLayerType.fromCode(src.getInt(2)));
        LocationDao.readEntryInto(dst, src, 4);
    }

    static void createTable(SQLiteDatabase db) {
        //Create table
        String createTable = "CREATE TABLE IF NOT EXISTS `in_app_locations` (" +
                "`_id` integer PRIMARY KEY AUTOINCREMENT," +
                "`active_location` integer default 0," +
                "`sort_order` integer NOT NULL," +
                "`overlay_type` integer NOT NULL," +
                "`location_id` integer NOT NULL, " +
                "UNIQUE (`location_id`, `sort_order`) ON CONFLICT REPLACE" +
                ");";
        // The UNIQUE pair with ON CONFLICT REPLACE makes an insert that repeats both location and
        // position replace the old row instead of failing.
        db.execSQL(createTable);

        createSortTrigger(db);
    }

    static LocationWeather queryActive(SQLiteDatabase db) throws SQLiteException {
        Cursor cursor = null;
        LocationWeather result = null;
        try {
            cursor = db.rawQuery(selectActiveLocation, null);
            // Returns null when no row is active; the finally block still closes the cursor on
            // this early return. If several rows are active, only the first is used.
            if (!cursor.moveToFirst()) {
                return null;
            }

            result = new LocationWeather();
            InAppLocationDao.populateFromCursor(result, cursor);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * True only when this location sits at the smallest position; an unknown id counts 0 and gives
     * false.
     */
    static boolean isFirstLocation(DatabaseManager manager, long locationId) {
        final String selectQuery = "SELECT count(*) FROM `in_app_locations` WHERE " +
                "`location_id`=? AND " +
                "`sort_order`=COALESCE((SELECT MIN(`sort_order`) FROM `in_app_locations`), 0);";
        SQLiteStatement statement = manager.getStatement(selectQuery);
        statement.bindLong(1, locationId);
        return statement.simpleQueryForLong() > 0;
    }

    /**
     * Select all locations with order
     */
    static ArrayList<LocationWeather> queryAll(SQLiteDatabase db) {
        ArrayList<LocationWeather> locations = new ArrayList<>();

        LocationWeather tmp;
        Cursor query = null;
        try {
            query = db.rawQuery(selectWithLocations, null);
            while (query.moveToNext()) {
                tmp = new LocationWeather();
                InAppLocationDao.populateFromCursor(tmp, query);
                locations.add(tmp);
            }
        } catch (Exception e) {
            // The error is logged and the rows read so far are returned, so callers may get a
            // partial or empty list rather than an exception.
            Timber.e(e, e.getMessage());
        } finally {
            if (query != null) {
                query.close();
            }
        }

        return locations;
    }

    static void createSortTrigger(SQLiteDatabase db) {
        // Dropping first lets a changed trigger body replace an older one, which CREATE ... IF NOT
        // EXISTS alone would keep.
        String dropExisting = "DROP TRIGGER IF EXISTS `update_sort_order`";
        db.execSQL(dropExisting);
        // After deleting any row not at position 0, higher positions move down by one: deleting 2
        // from 0,1,2,3 leaves 0,1,2. Deleting position 0 shifts nothing.
        String sortOrderTrigger = "CREATE TRIGGER IF NOT EXISTS `update_sort_order` AFTER DELETE ON `in_app_locations` " +
                "WHEN (OLD.`sort_order`!=0) BEGIN " +
                "UPDATE `in_app_locations` " +
                "SET `sort_order`=`sort_order`-1 " +
                "WHERE `sort_order`>OLD.`sort_order`; " +
                "END;";
        db.execSQL(sortOrderTrigger);
    }

    static void setActiveLocation(DatabaseManager manager, long locationId) throws SQLiteDoneException {
        // Only the row at the given position becomes active and every other row inactive; a
        // position with no row leaves all rows inactive.
        final String updateQuery = "UPDATE `in_app_locations` SET `active_location`" +
                "= CASE WHEN `sort_order`=? THEN 1 ELSE 0 END;";
        SQLiteStatement updateStatement = manager.getStatement(updateQuery);
        updateStatement.bindLong(1, locationId);
        updateStatement.execute();
    }

    /**
     * Insert locationId to sort_order==0 if no another locations at 0 sort order,
     * then set locationId for sort_order==0
     */
    static void insertFirstLocation(DatabaseManager manager, long locationId) {
        // Inserts only when position 0 is free. The new row is active only if the table was empty,
        // and it gets the UNKNOWN overlay.
        String insertQuery = "INSERT INTO `in_app_locations`" +
                "(`location_id`" +
                ", `active_location`" +
                ", `sort_order`" +
                ", `overlay_type`)" +
                " SELECT ?, CASE WHEN (SELECT COUNT(`_id`) FROM `in_app_locations`) == 0 THEN 1 ELSE 0 END,0, ? " +
                "WHERE NOT EXISTS(SELECT 1 FROM `in_app_locations` WHERE `sort_order`=0);";
        SQLiteStatement insert = manager.getStatement(insertQuery);
        insert.bindLong(1, locationId);
        insert.bindLong(2, MapLayerType.UNKNOWN.code);
        insert.executeInsert();

        // Runs even when the insert was skipped, so an existing row at position 0 is pointed at
        // locationId; after both steps that location holds position 0.
        String updateQuery = "UPDATE `in_app_locations` SET `location_id`=? " +
                "WHERE `sort_order`=0";
        SQLiteStatement update = manager.getStatement(updateQuery);
        update.bindLong(1, locationId);
        update.execute();
    }

    /**
     * Select sort order for a location. Return -1 if location doesn't exists
     */
    static long getSortOrder(DatabaseManager manager, long locationId) {
        try {
            String selectQuery = "SELECT `sort_order` FROM `in_app_locations`" +
                    " WHERE `location_id`=?;";
            SQLiteStatement query = manager.getStatement(selectQuery);
            query.bindLong(1, locationId);
            return query.simpleQueryForLong();
        } catch (SQLiteDoneException ignored) {
            return -1;
        }
    }

    /**
     * Delete in-app location with {@code locationId}. Not delete if sort_order==0
     */
    static void deleteNonFirstByLocationId(DatabaseManager manager, long locationId) {
        // Position 0 is excluded in SQL, so the first location is never removed here; other
        // deletes fire the trigger that closes the gap.
        final String removeQuery = "DELETE FROM `in_app_locations`" +
                " WHERE `sort_order`!=0 AND " +
                "`location_id`=?;";
        SQLiteStatement deleteStatement = manager.getStatement(removeQuery);
        deleteStatement.bindLong(1, locationId);
        deleteStatement.execute();
    }

    /**
     * Get first location
     */
    static LocationWeather queryFirst(SQLiteDatabase db) throws SQLiteException {
        Cursor query = null;
        LocationWeather result = null;
        try {
            query = db.rawQuery(selectFirstLocation, null);
            // Same null return and cursor closing as queryActive.
            if (!query.moveToFirst()) {
                return null;
            }

            result = new LocationWeather();
            InAppLocationDao.populateFromCursor(result, query);
        } finally {
            if (query != null) {
                query.close();
            }
        }

        return result;
    }

    /**
     * Moves every position up by one (0,1,2 to 1,2,3), which frees position 0 for
     * insertFirstLocation.
     */
    static void incrementSortOrders(DatabaseManager manager) {
        String updateQuery = "UPDATE `in_app_locations` " +
                " SET `sort_order` = `sort_order` + 1;";
        SQLiteStatement updateStatement = manager.getStatement(updateQuery);
        updateStatement.execute();
    }

    static int countLocations(DatabaseManager manager) {
        final String selectQuery = "SELECT count(*) FROM `in_app_locations`;";
        SQLiteStatement statement = manager.getStatement(selectQuery);
        return (int) statement.simpleQueryForLong();
    }

    /**
     * Appends after the highest position, so positions 0,1,2 give 3. On an empty table COALESCE
     * yields 0 + 1, so this never takes position 0. The NOT EXISTS check skips a location that is
     * already listed. This statement is compiled from db rather than taken from the manager.
     */
    static long insertLocation(SQLiteDatabase db, long locationId, boolean active, MapLayerType mapType) throws SQLiteException {
        String insertQuery = "INSERT INTO `in_app_locations`" +
                "(`location_id`" +
                ", `active_location`" +
                ", `sort_order`" +
                ", `overlay_type`)" +
                " SELECT ?, ?, coalesce((SELECT MAX(`sort_order`) FROM `in_app_locations`), 0) + 1, ? " +
                "WHERE NOT EXISTS(SELECT 1 FROM `in_app_locations` WHERE " +
                "`location_id` = ?" +
                ");";
        SQLiteStatement insert = db.compileStatement(insertQuery);
        insert.bindLong(1, locationId);
        insert.bindLong(2, active ? 1 : 0);
        insert.bindLong(3, mapType.code);
        insert.bindLong(4, locationId);
        return insert.executeInsert();
    }

    /**
     * Like insertLocation, but the active flag is decided in SQL (set only when the table is
     * empty) and the overlay is UNKNOWN.
     */
    static long insertDefaultLocation(DatabaseManager manager, long locationId) throws SQLiteException {
        final String insertQuery = "INSERT INTO `in_app_locations`" +
                "(`location_id`" +
                ", `active_location`" +
                ", `sort_order`" +
                ", `overlay_type`)" +
                " SELECT ?, CASE WHEN (SELECT COUNT(`_id`) FROM `in_app_locations`) == 0 THEN 1 ELSE 0 END," +
                "coalesce((SELECT MAX(`sort_order`) FROM `in_app_locations`), 0) + 1, ? " +
                "WHERE NOT EXISTS(SELECT 1 FROM `in_app_locations` WHERE " +
                "`location_id`=?" +
                ");";
        SQLiteStatement insert = manager.getStatement(insertQuery);
        insert.bindLong(1, locationId);
        insert.bindLong(2, MapLayerType.UNKNOWN.code);
        insert.bindLong(3, locationId);
        return insert.executeInsert();
    }

    static void removeLocation(DatabaseManager manager, long locationSortOrder) {
        // The id must be read before the row is deleted. If no row has this position,
        // SQLiteDoneException is thrown and nothing is cleared or deleted.
        long locationId = getLocationIdBySortOrder(manager, locationSortOrder);
        LocationDao.clearManualLocation(manager, locationId);

        //Do delete it from db
        final String deleteQuery = "DELETE FROM `in_app_locations`" +
                " WHERE `sort_order`=?;";
        // The delete fires the trigger, so later positions shift down by one unless the removed
        // position was 0.
        SQLiteStatement deleteStatement = manager.getStatement(deleteQuery);
        deleteStatement.bindLong(1, locationSortOrder);
        deleteStatement.execute();
    }

    static void trimSortOrders(DatabaseManager manager) {
        SQLiteStatement trimSortOrders = manager.getStatement(trimSortOrderQuery);
        trimSortOrders.execute();
    }
    /**
     * If some row is already active, the CASE yields 0, and since only an inactive row is matched,
     * nothing changes. Otherwise the row at the smallest position becomes active: flags 0,0,0
     * become 1,0,0.
     */
    static void ensureActiveLocation(SQLiteDatabase db) throws SQLiteException {
        String ensureActiveQuery =
                "UPDATE `in_app_locations` SET `active_location`=" +
                        "CASE WHEN (SELECT COUNT(*) FROM `in_app_locations` WHERE `active_location`=1)>0 THEN 0 ELSE 1 END " +
                        "WHERE `sort_order`=" +
                        "coalesce((SELECT MIN(`sort_order`) FROM `in_app_locations`), 0)" +
                        " AND `active_location`=0;";
        SQLiteStatement ensureActiveLocation = db.compileStatement(ensureActiveQuery);
        ensureActiveLocation.execute();
    }

    static long getLocationIdBySortOrder(DatabaseManager manager, long highestOrderId) {
        final String selectQuery = "SELECT `location_id` FROM `in_app_locations` " +
                "WHERE `sort_order`=?;";
        SQLiteStatement statement = manager.getStatement(selectQuery);
        statement.bindLong(1, highestOrderId);
        // Throws SQLiteDoneException when no row has the given position.
        return statement.simpleQueryForLong();
    }

    /**
     * Moves the location at sort order {@code from} to {@code to}.
     * Locations between them are shifted by one toward {@code from}.
     */
    static void moveLocation(DatabaseManager manager, long from, long to) throws SQLiteException {
        // Trace: from=1, to=3 turns positions 1,2,3 into 3,1,2, while from=3, to=1 turns them into
        // 2,3,1. Rows outside the range keep their positions, and from==to changes nothing.
        final String query
                = "UPDATE `in_app_locations`" +
                " SET `sort_order`=" +
                " CASE WHEN `sort_order`>? THEN `sort_order`-1" +
                " WHEN `sort_order`<? THEN `sort_order`+1" +
                " ELSE ? END" +
                " WHERE `sort_order` BETWEEN ? AND ?;";

        SQLiteStatement shiftSortOrderStatement = manager.getStatement(query);
        shiftSortOrderStatement.bindLong(1, from);
        shiftSortOrderStatement.bindLong(2, from);
        shiftSortOrderStatement.bindLong(3, to);
        // BETWEEN needs the smaller bound first, hence the min and max bindings.
        shiftSortOrderStatement.bindLong(4, from < to ? from : to);
        shiftSortOrderStatement.bindLong(5, from < to ? to : from);
        shiftSortOrderStatement.execute();
    }

    static void setOverlayType(DatabaseManager manager, LocationWeather item) throws SQLiteException {
        final String updateQuery = "UPDATE `in_app_locations` SET `overlay_type`=?" +
                " WHERE `sort_order`=?;";
        SQLiteStatement updateStatement = manager.getStatement(updateQuery);
        updateStatement.bindLong(1, item.getOverlayType().code);
        // item.locationId holds the row's position (see populateFromCursor), so this updates the
        // row at that position.
        updateStatement.bindLong(2, item.locationId);
        updateStatement.execute();
    }
}
