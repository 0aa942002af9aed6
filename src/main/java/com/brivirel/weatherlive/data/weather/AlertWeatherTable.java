/*
 * Keeps weather alerts per location in the alert_weather SQLite table, whose rows are removed with
 * their location through the foreign key cascade. insertAlerts writes a whole list in one
 * multi-row INSERT, storing times in seconds with -1 kept for an unset time. Both readers return
 * only alerts whose end is unset or not before the given time. fromCursor turns each row back into
 * a WeatherAlert by column position, so it depends on the column order of createTable.
 */
package com.brivirel.weatherlive.data.weather;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;
import android.support.v4.util.LongSparseArray;

import com.brivirel.weatherlive.data.DatabaseManager;
import com.brivirel.weatherlive.data.sql.SqlUtils;

import java.util.ArrayList;

class AlertWeatherTable {
	
	
	/**
	 * Insert column list, in the order insertAlerts fills each row's values; _id is left out so
	 * SQLite assigns it.
	 */
	public static final String[] COLUMNS = {
		"location_id",
		"startTime",
		"endTime",
		"icon",
		"textShort",
		"textLong",
		"agency"
	};
	
	static void createTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS `alert_weather`("
				+ "`_id` integer PRIMARY KEY AUTOINCREMENT,"
				+ "`location_id` integer NOT NULL,"
				+ "`startTime` integer DEFAULT NULL,"
				+ "`endTime` integer DEFAULT NULL,"
				+ "`icon` text NOT NULL,"
				+ "`textShort` text NOT NULL,"
				+ "`textLong` real DEFAULT NULL,"
				+ "`agency` text DEFAULT NULL,"
				+ "FOREIGN KEY (`location_id`) REFERENCES `locations`(`_id`) ON DELETE CASCADE"
				+ ");");
	}

	static void insertAlerts(SQLiteDatabase db, ArrayList<WeatherAlert> alerts, long locationId) throws SQLiteException {
		// Null or empty input returns before any SQL is built, so no statement runs.
		if (alerts == null || alerts.isEmpty()) {
			return;
		}
		final StringBuilder queryBuff = new StringBuilder();
		queryBuff.append("INSERT INTO `alert_weather` (").append(
				SqlUtils.joinQuotedColumns(", ", COLUMNS)).append(") VALUES ");

		final int alertsSize = alerts.size();
		for (int i = 0; i < alertsSize; i++) {
			final WeatherAlert alert = alerts.get(i);
			// One slot per column, filled in COLUMNS order; start and end are written in seconds,
			// e.g. a start of 1500000000000 ms becomes 1500000000.
			final String[] values = new String[COLUMNS.length];
			int valIndex = 0;
			values[valIndex++] = String.valueOf(locationId);
			values[valIndex++] = String.valueOf(alert.getStartTimeSeconds());
			values[valIndex++] = String.valueOf(alert.getEndTimeSeconds());
			// Optional fields keep null so they are stored as SQL NULL.
			values[valIndex++] = String.valueOf(alert.icon);
			values[valIndex++] = String.valueOf(alert.textShort);
			values[valIndex++] = alert.textLong;
			values[valIndex++] = alert.agency;

			queryBuff.append("(").append(SqlUtils.joinEscapedValues(", ", values)).append(")");
			// The separator goes only between row groups: two alerts give VALUES (...), (...) with
			// no trailing comma.
			if (i + 1 != alertsSize) {
				queryBuff.append(", ");
			}
		}

		db.execSQL(queryBuff.toString());
	}

	/**
	 * Removes every alert of one location, with the id bound as parameter 1 of the statement
	 * obtained from DatabaseManager.
	 */
	static void deleteByLocation(DatabaseManager databaseManager, long locationId) throws SQLiteException {
		SQLiteStatement deleteStatement = databaseManager.getStatement("DELETE FROM `alert_weather` WHERE `location_id`=?;");
		deleteStatement.bindLong(1, locationId);
		deleteStatement.execute();
	}

	/**
	 * Errors in queryAlerts are logged there and leave an empty or partial list, which is still
	 * passed to addWarnings.
	 */
	static void fillAlerts(SQLiteDatabase db, long time, WeatherUtils weatherUtils) throws SQLiteException {
		ArrayList<WeatherAlert> alerts = queryAlerts(db, time, weatherUtils.getLocationId());
		weatherUtils.addWarnings(alerts);
	}

	static void fillAlertsForList(SQLiteDatabase db, long time, ArrayList<LocationWeather> alertedLocations) throws SQLiteException {
		// Maps each location id to its object so rows from one query can be routed back; a
		// repeated id keeps the last object. The ids are comma-joined with no trailing comma, e.g.
		// 3 and 7 give IN(3,7).
		LongSparseArray<WeatherUtils> weatherUtilsArray = new LongSparseArray<WeatherUtils>(alertedLocations.size());
		StringBuilder locationsBuff = new StringBuilder();
		int index = 0;
		for (WeatherUtils weatherUtils : alertedLocations) {
			index++;
			weatherUtilsArray.put(weatherUtils.getLocationId(), weatherUtils);
			locationsBuff.append(String.valueOf(weatherUtils.getLocationId())).append(index < alertedLocations.size() ? "," : "");
		}
		Cursor cursor = null;
		try {
			String queryAlerts = "SELECT * FROM `alert_weather` WHERE location_id IN(" + locationsBuff.toString() + ") AND (`endTime`=-1 OR `endTime`>=?);";
			String[] sqlArgs = { String.valueOf(time) };
			cursor = db.rawQuery(queryAlerts, sqlArgs);
			while(cursor.moveToNext()) {
				final WeatherAlert alert = fromCursor(cursor);
				// Every row's location id came from the IN list, so the lookup finds an object;
				// unlike queryAlerts, exceptions here reach the caller.
				weatherUtilsArray.get(alert.locationId).addWarning(alert);
			}		
		} finally {
			if(cursor != null) {
				cursor.close();
			}			
		}
	}

	static ArrayList<WeatherAlert> queryAlerts(SQLiteDatabase db, long time, long locationId) {
		ArrayList<WeatherAlert> alerts = new ArrayList<>();
		Cursor cursor = null;
		try {
			// time is compared with stored end times, which are in seconds; an end of -1 means no
			// end and matches through the OR.
			cursor = db.rawQuery( "SELECT * FROM `alert_weather` WHERE `location_id`=? AND (`endTime`=-1 OR `endTime`>=?);", new String[] { String.valueOf(locationId), String.valueOf(time)});
			while (cursor.moveToNext()) {
				alerts.add(AlertWeatherTable.fromCursor(cursor));
			}
		} catch (Exception e) {
			timber.log.Timber.e(e, e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return alerts;
	}
	
	/**
	 * Index 0 is _id and is skipped; indices 1 to 7 follow the CREATE TABLE order. The builder
	 * turns stored seconds back into milliseconds and leaves -1 as is.
	 */
	static WeatherAlert fromCursor(Cursor cursor){
		WeatherAlert.AlertBuilder alertBuilder = new WeatherAlert.AlertBuilder();
		alertBuilder.setLocationId(cursor.getLong(1));
		alertBuilder.setStartTime(cursor.getLong(2));
		alertBuilder.setEndTime(cursor.getLong(3));
		alertBuilder.setIcon(cursor.getString(4));
		alertBuilder.setTextShort(cursor.getString(5));
		alertBuilder.setTextLong(cursor.getString(6));
		alertBuilder.setAgency(cursor.getString(7));
		return alertBuilder.build();
	}
}
