/*
 * Keeps hourly forecast rows in the SQLite `hour_weather` table. It creates the table, adds
 * columns to older schemas, writes a location's hours as one multi-row INSERT and turns query rows
 * back into HourWeather objects. The `columns` array fixes the order of the INSERT column list,
 * and insertAll fills each row's values array by the same positions, so the two must change
 * together. A missing number is NaN in memory (Long.MIN_VALUE for swell volume) and is written as
 * null. fromCursor reads by fixed positions that belong to the caller's SELECT, not to `columns`.
 */
package com.brivirel.weatherlive.data.weather;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;

import com.brivirel.weatherlive.data.DatabaseManager;
import com.brivirel.weatherlive.data.sql.SqlUtils;

import java.util.ArrayList;

class HourWeatherTable {

    /**
     * Columns written by insertAll, without the autoincrement `_id`; index i here must match
     * values[i] in insertAll, e.g. index 19 is `sea_temp_f`, filled from seaTemperature.
     */
    static final String[] columns = new String[]{
            "location_id",
            "time",
            "weather_code",
            "temp_f",
            "day_light",
            "weather_text",
            "weather_night_text",
            "feels_like_f",
            "dew_point_f",
            "wind_speed_kmph",
            "wind_gust_speed_kmph",
            "wind_dir_degree",
            "wind_child_f",
            "precip_mm",
            "chance_of_precip_percent",
            "humidity_percent",
            "pressure_mbar",
            "pressure_prediction",
            "visibility_km",
            "sea_temp_f",
            "sea_swell_volume",
            "sea_swell_height_m",
    };

    static void createTable(SQLiteDatabase db){
        // IF NOT EXISTS makes repeated calls harmless, and a fresh table already has every column
        // the add* methods add. ON DELETE CASCADE removes a location's hours with its `locations`
        // row, but SQLite enforces it only when foreign keys are enabled on the connection.
        String createTable = "CREATE TABLE IF NOT EXISTS `hour_weather`(" +
                "`_id` integer PRIMARY KEY AUTOINCREMENT," +
                "`location_id` integer NOT NULL," +
                "`time` integer NOT NULL," +
                "`weather_code` integer NOT NULL," +
                "`temp_f` real NOT NULL," +
                "`day_light` boolean default FALSE," +
                "`weather_text` text," +
                "`weather_night_text` text," +
                "`feels_like_f` real DEFAULT NULL," +
                "`dew_point_f` real DEFAULT NULL," +
                "`wind_speed_kmph` real DEFAULT NULL," +
                "`wind_gust_speed_kmph` real DEFAULT NULL," +
                "`wind_dir_degree` real DEFAULT NULL," +
                "`wind_child_f` real DEFAULT NULL," +
                "`precip_mm` real DEFAULT NULL," +
                "`chance_of_precip_percent` real DEFAULT NULL," +
                "`humidity_percent` real DEFAULT NULL," +
                "`pressure_mbar` real DEFAULT NULL," +
                "`pressure_prediction` real DEFAULT NULL, " +
                "`visibility_km` real DEFAULT NULL, " +
                "`sea_temp_f` real DEFAULT NULL, " +
                "`sea_swell_volume` integer DEFAULT NULL, " +
                "`sea_swell_height_m` real DEFAULT NULL, " +
                "FOREIGN KEY (`location_id`) REFERENCES `locations`(`_id`) ON DELETE CASCADE" +
                ");";
        db.execSQL(createTable);
    }

    /**
     * Upgrade step for tables created without the gust column; SQLite rejects ADD COLUMN for an
     * existing column, so this must not run on a table built by the current createTable.
     */
    static void addWindGustSpeedColumn(SQLiteDatabase db){
        db.execSQL("ALTER TABLE `hour_weather` ADD COLUMN `wind_gust_speed_kmph` real default NULL;");
    }

    static void addWeatherNightTextColumn(SQLiteDatabase db){
        db.execSQL("ALTER TABLE `hour_weather` ADD COLUMN `weather_night_text` text;");
    }

    /**
     * Backfills rows written before night text existed by copying the day text; run it after
     * addWeatherNightTextColumn. Rows that already have night text are left as they are.
     */
    static void fillWeatherNightText(SQLiteDatabase db){
        db.execSQL("UPDATE `hour_weather`" +
                " SET `weather_night_text`=`weather_text`" +
                " where `weather_night_text` IS NULL;");
    }

    /**
     * SQLite adds one column per ALTER TABLE, so these are three statements; if a later one fails,
     * the earlier columns stay unless a surrounding transaction rolls back.
     */
    static void addSeaColumns(SQLiteDatabase db){
        db.execSQL("ALTER TABLE `hour_weather` ADD COLUMN `sea_temp_f` real DEFAULT NULL;");
        db.execSQL("ALTER TABLE `hour_weather` ADD COLUMN `sea_swell_volume` integer DEFAULT NULL;");
        db.execSQL("ALTER TABLE `hour_weather` ADD COLUMN `sea_swell_height_m` real DEFAULT NULL;");
    }

    static void deleteByLocationId(DatabaseManager manager, long locationId) throws SQLiteException {
        final String deleteQuery = "DELETE FROM `hour_weather` WHERE `location_id`=?;";
        SQLiteStatement statement = manager.getStatement(deleteQuery);
        statement.bindLong(1, locationId);
        statement.execute();
    }

    static void insertAll(SQLiteDatabase db, ArrayList<HourWeather> items, long locationId) throws SQLiteException {
        // With no items the statement would end at "VALUES " and be invalid SQL.
        if (items == null || items.isEmpty()) {
            return;
        }

        //Put the values in the table
        String baseInsertQuery = "INSERT INTO `hour_weather` (" +
                SqlUtils.joinQuotedColumns(", ", columns) +
                ") VALUES ";

        // All rows go into one statement, so either they are all written or, if execSQL throws,
        // none of them are.
        StringBuilder insertQuery = new StringBuilder(baseInsertQuery);

        // count holds the tuples still to come, so a separator follows every tuple but the last:
        // three items give "(...), (...), (...)".
        int count = items.size();
        for (HourWeather item : items) {
            String[] values = new String[columns.length];
            // Every row gets the locationId argument, whatever location id the item itself may
            // hold.
            values[0] = String.valueOf(locationId);
            values[1] = String.valueOf(item.getTimestampSeconds());
            values[2] = String.valueOf(item.weatherCode);
            values[3] = Double.toString(item.temperatureF);
            values[4] = item.dayLight ? "1" : "0";
            values[5] = item.weatherText;
            values[6] = item.weatherNightText;
            // NaN marks a missing reading and is handed to joinEscapedValues as null rather than
            // as the text "NaN".
            values[7] = Double.isNaN(item.feelsLikeF) ? null : Double.toString(item.feelsLikeF);
            values[8] = Double.isNaN(item.dewPointF) ? null : Double.toString(item.dewPointF);
            values[9] = Double.isNaN(item.windSpeedKmph) ? null : Double.toString(item.windSpeedKmph);
            values[10] = Double.isNaN(item.windGustSpeedKmph) ? null : Double.toString(item.windGustSpeedKmph);
            values[11] = Double.isNaN(item.windDirDegree) ? null : Double.toString(item.windDirDegree);
            values[12] = Double.isNaN(item.windChillF) ? null : Double.toString(item.windChillF);
            values[13] = Double.isNaN(item.precipMM) ? null : Double.toString(item.precipMM);
            values[14] = Double.isNaN(item.chanceOfPrecipPercent) ? null : Double.toString(item.chanceOfPrecipPercent);
            values[15] = Double.isNaN(item.humidityPercent) ? null : Double.toString(item.humidityPercent);
            values[16] = Double.isNaN(item.pressureMbar) ? null : Double.toString(item.pressureMbar);
            values[17] = Double.isNaN(item.pressurePrediction) ? null : Double.toString(item.pressurePrediction);
            values[18] = Double.isNaN(item.visibilityKM) ? null : Double.toString(item.visibilityKM);
            values[19] = Double.isNaN(item.seaTemperature) ? null : Double.toString(item.seaTemperature);
            // Swell volume is a long, so Long.MIN_VALUE is its missing marker; fromCursor uses the
            // same value as its read default, so the marker survives a round trip.
            values[20] = item.seaSwellVolume == Long.MIN_VALUE ? null : Long.toString(item.seaSwellVolume);
            values[21] = Double.isNaN(item.seaSwellHeight) ? null : Double.toString(item.seaSwellHeight);
            // Values are spliced into the SQL text rather than bound, so they go through SqlUtils
            // escaping; the weather texts are free strings.
            insertQuery.append("(").append(SqlUtils.joinEscapedValues(", ", values)).append(")");
            count--;
            if (count > 0) {
                insertQuery.append(", ");
            }
        }
        //Do insert
        db.execSQL(insertQuery.toString());
    }

    /**
     * Builds one HourWeather from the cursor's current row without moving the cursor. The indices
     * (timestamp 1, location id 2, texts 24 and 25, ...) follow the SELECT that produced the
     * cursor, so a change to that SELECT needs matching changes here. The `current` flag is passed
     * to setNow.
     */
    static HourWeather fromCursor(Cursor cursor, boolean current) {
        final HourWeather.HourWeatherBuilder builder = new HourWeather.HourWeatherBuilder()
                .setTimestamp(cursor.getLong(1))
                .setLocationId(cursor.getLong(2))
                .setWeatherCode(cursor.getInt(3));

        builder.setTemperatureF(SqlUtils.getNullableDouble(cursor, 11));
        // Any positive value counts as daylight, matching the 1 or 0 written by insertAll.
        builder.setDayLight(cursor.getInt(12) > 0);
        builder.setFeelsLikeF(SqlUtils.getNullableDouble(cursor, 13));
        builder.setDewPointF(SqlUtils.getNullableDouble(cursor, 14));
        builder.setWindSpeedKmph(SqlUtils.getNullableDouble(cursor, 15));
        builder.setWindGustSpeedKmph(SqlUtils.getNullableDouble(cursor, 16));
        builder.setWindDirDegree(SqlUtils.getNullableDouble(cursor, 17));
        builder.setWindChillF(SqlUtils.getNullableDouble(cursor, 18));
        builder.setPrecipMM(SqlUtils.getNullableDouble(cursor, 19));
        builder.setChanceOfPrecipPercent(SqlUtils.getNullableDouble(cursor, 20));
        builder.setHumidityPercent(SqlUtils.getNullableDouble(cursor, 21));
        builder.setPressureMbar(SqlUtils.getNullableDouble(cursor, 22));
        builder.setPressurePrediction(SqlUtils.getNullableDouble(cursor, 23));
        builder.setWeatherText(cursor.getString(24));
        builder.setWeatherNightText(cursor.getString(25));
        builder.setVisibilityKM(SqlUtils.getNullableDouble(cursor, 26));
        builder.setSeaTemperature(SqlUtils.getNullableDouble(cursor, 27));
        builder.setSeaSwellVolume(SqlUtils.getLongOrDefault(cursor, 28, Long.MIN_VALUE));
        builder.setSeaSwellHeight(SqlUtils.getNullableDouble(cursor, 29));
        builder.setNow(current);
        return builder.build();
    }

}
