package com.brivirel.weatherlive.data.weather;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDoneException;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;

import com.brivirel.weatherlive.data.DatabaseManager;
import com.brivirel.weatherlive.data.sql.SqlUtils;

import timber.log.Timber;

import java.util.ArrayList;

/**
 * Encapsulates locations table description to simplify data access.
 */
final class LocationDao {

    /**
     * Order must match bindLocation indices 1-13 and insertSql; replaceLocation also indexes into
     * this array by position.
     */
    static final String[] BASE_COLUMNS = {
            "provider_id", "provider_type", "post_code",
            "latitude", "longitude", "gmt_offset",
            "city", "area", "country", "locale",
            "manual_location", "auto_location",
            "track_time"
    };

    /**
     * Order fixes cursor positions: readWeatherLocation reads offset+1 to +13, and readEntryInto
     * reads _id at offset, with +14 and +15.
     */
    static final String[] FULL_COLUMNS = {
            "_id", "provider_id", "provider_type", "post_code",
            "latitude", "longitude", "gmt_offset",
            "city", "area", "country", "locale",
            "manual_location", "auto_location",
            "track_time", "feed_update_time", "feed_provider"
    };

    static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `locations` (" +
                "`_id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                "`provider_id` TEXT DEFAULT NULL," +
                "`provider_type` INTEGER DEFAULT 0," +
                "`post_code` TEXT DEFAULT NULL," +
                "`latitude` REAL DEFAULT NULL," +
                "`longitude` REAL DEFAULT NULL," +
                "`gmt_offset` INTEGER NOT NULL DEFAULT -1," +
                "`city` TEXT DEFAULT NULL," +
                "`area` TEXT DEFAULT NULL," +
                "`country` TEXT DEFAULT NULL," +
                "`locale` INTEGER DEFAULT -1," +
                "`manual_location` INTEGER DEFAULT 1," +
                "`auto_location` INTEGER DEFAULT 0," +
                "`track_time` INTEGER DEFAULT -1," +
                "`feed_update_time` INTEGER DEFAULT -1," +
                "`feed_provider` INTEGER DEFAULT 0" +
                ");");
    }

    static void migrateAddManualLocation(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE `locations` ADD COLUMN `manual_location` INTEGER default 1;");
        // Existing rows are marked manual only when they are not auto and are referenced by
        // in_app_locations; all others become 0.
        db.execSQL("UPDATE `locations` SET `manual_location`= CASE WHEN `auto_location`=0 " +
                "AND `_id` IN (SELECT `location_id` FROM `in_app_locations`) THEN 1 ELSE 0 END;");
    }

    private static final String columnList =
            SqlUtils.qualifyColumns(null, FULL_COLUMNS);

    private static final String insertSql =
            SqlUtils.buildInsertSql("locations", BASE_COLUMNS);

    private static final String selectByIdSql =
            "SELECT " + columnList +
                    " FROM `locations` WHERE `_id`=? LIMIT 1;";

    private static final String selectAllSql =
            "SELECT " + columnList + " FROM `locations`;";

    static void updateLocation(DatabaseManager dbManager, WeatherLocation location, long locationId) {
        SQLiteStatement statement = dbManager.getStatement("UPDATE `locations` SET " +
                "`provider_id`=?, " +
                "`provider_type`=?, " +
                "`post_code`=?, " +
                "`latitude`=?, " +
                "`longitude`=?, " +
                "`gmt_offset`=?, " +
                "`city`=?, " +
                "`area`=?, " +
                "`country`=?, " +
                "`locale`=?, " +
                "`manual_location`=?, " +
                "`auto_location`=?, " +
                "`track_time`=? " +
                "WHERE `_id`=?");
        bindLocation(statement, location);
        // Index 14 follows the 13 columns set by bindLocation.
        statement.bindLong(14, locationId);
        statement.execute();
    }

    static void setAutoLocation(DatabaseManager dbManager, long locationId) {
        // Sets exactly one row as auto and clears the flag on every other row in the same
        // statement.
        SQLiteStatement statement = dbManager.getStatement("UPDATE `locations` SET `auto_location`= CASE WHEN `_id`=? THEN 1 ELSE 0 END;");
        statement.bindLong(1, locationId);
        statement.execute();
    }

    static void clearManualLocation(DatabaseManager dbManager, long locationId) {
        SQLiteStatement statement = dbManager.getStatement("UPDATE `locations` SET `manual_location`=0 WHERE `_id`=?");
        statement.bindLong(1, locationId);
        statement.execute();
    }

    /**
     * Tests if the base information for given location
     * is already present at the database.
     *
     * @param db       Database to get information.
     * @param location Location to pull information by.
     * @return Row id of existing location in locations table, -1 if there is none.
     * @throws SQLiteException If some error occurs.
     */
    static long findLocationId(SQLiteDatabase db, WeatherLocation location) throws SQLiteException {
        // At least one identifier is needed, or the query ends with a bare "WHERE" and fails to
        // compile.
        StringBuilder sql = new StringBuilder("SELECT `_id` FROM `locations` WHERE ");
        // text identifiers are bound as statement arguments
        ArrayList<String> args = new ArrayList<>();

        // add provider info to search query if possible
        boolean hasIdentifiers = false;
        if (location.getProviderId() != null) {
            sql.append("(`provider_id`=?");
            args.add(location.getProviderId());
            // provider_type is inlined as an int; only text values are bound as arguments.
            sql.append(" AND `provider_type`=");
            sql.append(location.getProviderType());
            sql.append(")");

            hasIdentifiers = true;
        }

        // add post code info to search query if possible
        if (location.getPostCode() != null) {
            if (hasIdentifiers) {
                sql.append(" OR ");
            }

            sql.append("`post_code`=?");
            args.add(location.getPostCode());

            hasIdentifiers = true;
        }

        // add coordinates to search query if possible
        if (location.hasCoordinates()) {
            if (hasIdentifiers) {
                sql.append(" OR ");
            }

            // Coordinates are inlined from Java's double formatting and compared for exact
            // equality.
            sql.append("(`latitude`=");
            sql.append(location.getLatitude());
            sql.append(" AND ");
            sql.append("`longitude`=");
            sql.append(location.getLongitude());
            sql.append(")");
        }

        // prepare query
        SQLiteStatement statement = db.compileStatement(sql.append(" LIMIT 1;").toString());
        for (int i = 0; i < args.size(); i++) {
            statement.bindString(i + 1, args.get(i));
        }
        try {
            return statement.simpleQueryForLong();
        } catch (SQLiteDoneException e) {
            // No matching row.
            return -1;
        }
    }

    /**
     * Inserts weather location to the database.
     *
     * @param db       Database to insert record.
     * @param location Weather location information to insert as new row.
     * @return Row id of inserted location.
     */
    static long insertWeatherLocation(SQLiteDatabase db, WeatherLocation location) {
        SQLiteStatement statement = db.compileStatement(insertSql);
        bindLocation(statement, location);
        return statement.executeInsert();
    }

    /**
     * Replaces given {@code entry} at the database.
     * If row id of entry is not set up, it will be inserted as the new row.
     *
     * @param db    Database to insert/update entry.
     * @param entry Entry to insert / update.
     * @return Long row id of replaced row.
     */
    static long replaceLocation(SQLiteDatabase db, WeatherUtils entry) {
        ContentValues cv = new ContentValues();

        // A null _id makes SQLite assign a new row id, so the replace becomes an insert.
        cv.put("_id", entry.getLocationId() < 1 ? null : entry.getLocationId());
        cv.put(BASE_COLUMNS[0], entry.getLocation().getProviderId());
        cv.put(BASE_COLUMNS[1], entry.getLocation().getProviderType());
        cv.put(BASE_COLUMNS[2], entry.getLocation().getPostCode());
        cv.put(BASE_COLUMNS[3], entry.getLocation().getLatitude());
        cv.put(BASE_COLUMNS[4], entry.getLocation().getLongitude());
        // Stored in seconds, matching bindLocation and the setGmtOffset read-back.
        cv.put(BASE_COLUMNS[5], entry.getLocation().getGmtOffset());
        cv.put(BASE_COLUMNS[6], entry.getLocation().getCity());
        cv.put(BASE_COLUMNS[7], entry.getLocation().getArea());
        cv.put(BASE_COLUMNS[8], entry.getLocation().getCountry());
        cv.put(BASE_COLUMNS[10], entry.getLocation().isManualLocation() ? 1 : 0);
        cv.put(BASE_COLUMNS[11], entry.getLocation().isAutoLocation() ? 1 : 0);
        cv.put(BASE_COLUMNS[12], entry.getLocation().getTrackTime());

        cv.put(FULL_COLUMNS[14], entry.getUpdatedAtSeconds());
        cv.put(FULL_COLUMNS[15], entry.getProviderCode());

        cv.put(BASE_COLUMNS[9], entry.getLocation().getLocaleId());

        return db.replace("locations", null, cv);
    }

    /**
     * Returns weather location with given row {@code id} from database.
     *
     * @param db Database to read data.
     * @param id Row id of location to be read.
     * @return Location with given row id or {@code null}.
     */
    static WeatherLocation getLocationById(SQLiteDatabase db, long id) {
        Cursor c = null;
        try {
            c = db.rawQuery(selectByIdSql, new String[]{String.valueOf(id)});
            if (c.moveToFirst()) {
                // Offset 0, because selectByIdSql returns FULL_COLUMNS starting with _id.
                return readWeatherLocation(c, 0);
            }

            return null;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * Returns weather entry with given row {@code id} from database.
     *
     * @param db Database to read data.
     * @param id Row id of entry to be read.
     * @return Entry with given row id.
     */
    static WeatherUtils getEntryById(SQLiteDatabase db, long id) {
        Cursor c = null;
        try {
            c = db.rawQuery(selectByIdSql, new String[]{String.valueOf(id)});
            if (c.moveToFirst()) {
                return readEntry(c);
            }

            return null;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * Loads all locations from database.
     *
     * @param db Database to load data.
     * @return List of all saved locations.
     */
    static ArrayList<WeatherUtils> getAllLocations(SQLiteDatabase db) {
        ArrayList<WeatherUtils> resultList = new ArrayList<>();

        Cursor c = null;
        try {
            // prepare query
            c = db.rawQuery(selectAllSql, null);

            // read all rows
            while (c.moveToNext()) {
                resultList.add(readEntry(c));
            }

        } catch (Exception exc) {
            // Errors are logged, and the rows read so far are still returned.
            Timber.e(exc, exc.getMessage());
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return resultList;
    }

    /**
     * Loads active locations for widget from database.
     */
    static ArrayList<WeatherUtils> getWidgetLocations(SQLiteDatabase db) {
        ArrayList<WeatherUtils> resultList = new ArrayList<>();

        // The current-location entry, when one exists, is always placed first, ahead of the stored
        // widget rows.
        LocationWeather currentLocation = WeatherDbManager.getInstance().createCurrentWeather(WeatherUtils.ForecastType.BASIC);
        if (currentLocation != null) {
            resultList.add(currentLocation);
        }

        final String sql = "SELECT " + columnList + " FROM locations WHERE " +
                "_id IN(SELECT DISTINCT location_id FROM widget_config);";

        Cursor c = null;
        try {
            // prepare query
            c = db.rawQuery(sql, null);

            // read all rows
            while (c.moveToNext()) {
                resultList.add(readEntry(c));
            }

        } catch (Exception exc) {
            Timber.e(exc, exc.getMessage());
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return resultList;
    }

    static WeatherUtils readEntry(Cursor cursor) {
        return readEntryAt(cursor, 0);
    }

    static WeatherUtils readEntryAt(Cursor cursor, int offset) {
        WeatherUtils entry = new WeatherUtils();
        readEntryInto(entry, cursor, offset);
        return entry;
    }

    /**
     * Fills weather {@code entry} with data located in the {@code cursor} row
     * which is calculated according to the given entry {@code offset}.
     *
     * @param entry  Entry to fill.
     * @param cursor Cursor to read data.
     * @param offset Offset of entries table.
     */
    static void readEntryInto(WeatherUtils entry, Cursor cursor, int offset) {
        entry.setLocation(readWeatherLocation(cursor, offset));
        entry.setId(cursor.getLong(offset));
        entry.setUpdatedAtSeconds(cursor.getLong(offset + 14));
        entry.setProviderById(cursor.getInt(offset + 15));
    }

    /**
     * Reads weather location information from the {@code cursor} row.
     *
     * @param cursor Cursor to read data.
     * @param offset Offset of entries table.
     * @return Weather location based on data located in the {@code cursor} row.
     */
    private static WeatherLocation readWeatherLocation(Cursor cursor, int offset) {
        WeatherLocation location = new WeatherLocation();
        location.setProviderByIndex(cursor.getString(offset + 1), cursor.getInt(offset + 2));
        location.setPostCode(cursor.getString(offset + 3));
        location.setCoordinates(SqlUtils.getNullableDouble(cursor, offset + 4), SqlUtils.getNullableDouble(cursor, offset + 5));
        // The column holds seconds; setGmtOffset converts back to milliseconds.
        location.setGmtOffset(cursor.getLong(offset + 6));
        location.setCity(cursor.getString(offset + 7));
        location.setArea(cursor.getString(offset + 8));
        location.setCountry(cursor.getString(offset + 9));
        location.setLocale(cursor.getInt(offset + 10));
        location.setManualLocation(cursor.getInt(offset + 11) == 1);
        // track_time is stored in seconds and scaled back to milliseconds here.
        location.setAutoLocationTrackTime(cursor.getInt(offset + 12) == 1, cursor.getLong(offset + 13));
        return location;
    }

    /**
     * Binds weather location information as statement arguments.
     *
     * @param statement The statement to bind arguments to.
     * @param location  The weather location information to bind.
     */
    private static void bindLocation(SQLiteStatement statement, WeatherLocation location) {
        SqlUtils.bindNullableString(statement, 1, location.getProviderId());
        statement.bindLong(2, location.getProviderType());
        SqlUtils.bindNullableString(statement, 3, location.getPostCode());
        SqlUtils.bindNullableDouble(statement, 4, location.getLatitude());
        SqlUtils.bindNullableDouble(statement, 5, location.getLongitude());
        // Offset and track time are written in seconds through the getters, with -1 kept as is.
        statement.bindLong(6, location.getGmtOffset());
        SqlUtils.bindNullableString(statement, 7, location.getCity());
        SqlUtils.bindNullableString(statement, 8, location.getArea());
        SqlUtils.bindNullableString(statement, 9, location.getCountry());
        statement.bindLong(10, location.getLocaleId());
        statement.bindLong(11, location.isManualLocation() ? 1 : 0);
        statement.bindLong(12, location.isAutoLocation() ? 1 : 0);
        statement.bindLong(13, location.getTrackTime());
    }

    static long lastFeedUpdateTime(DatabaseManager databaseManager) {
        try {
            final SQLiteStatement statement = databaseManager.getStatement("SELECT MAX(`feed_update_time`) FROM `locations`;");
            return statement.simpleQueryForLong();
        } catch (SQLiteDoneException e) {
            // An aggregate always returns a row; a NULL MAX on an empty table may read as 0.
            return 0L;
        }
    }

    static boolean hasStaleFeed(DatabaseManager databaseManager, long minActualTime) {
        try {
            final SQLiteStatement statement = databaseManager.getStatement("SELECT COUNT(*) FROM `locations` WHERE `feed_update_time`<?;");
            statement.bindLong(1, minActualTime);
            return statement.simpleQueryForLong() > 0;
        } catch (SQLiteDoneException e) {
            return false;
        }
    }

    /**
     * Rows still referenced by in-app locations or widget configs are never deleted, however old
     * their feed.
     */
    static void deleteStale(DatabaseManager databaseManager, long minActualTime) {
        final SQLiteStatement statement = databaseManager.getStatement("DELETE FROM `locations` " +
                "WHERE _id " +
                "NOT IN(SELECT location_id from in_app_locations) " +
                "AND _id " +
                "NOT IN(SELECT location_id from widget_config) " +
                "AND feed_update_time < ?;");
        statement.bindLong(1, minActualTime);
        statement.execute();
    }

}
