/*
 * Reads and writes the in_application_locations table, which keeps the user's list of places in
 * display order by sort_order, with each row pointing at a location_feed row by feed_location_id.
 * The select methods join the two tables and build LocationData through createShortFromCursor, so
 * the column order in their SELECT lists must match the positional reads there. Inserts go through
 * a prepared statement fetched from DBManager. Reordering and removal are raw UPDATE and DELETE
 * statements: rearrange swaps two positions, and remove followed by updateSortOrder closes the gap
 * that a deleted row leaves.
 */
package com.brivirel.weatherlive.data.weather;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDoneException;
import android.database.sqlite.SQLiteStatement;

import com.brivirel.weatherlive.config.ALog;
import com.brivirel.weatherlive.data.DBManager;
import com.brivirel.weatherlive.data.Types;
import com.brivirel.weatherlive.data.sql.SqlUtils;
import com.brivirel.weatherlive.forecamap.entities.OverlayType;

import java.util.ArrayList;

public class InApplicationLocationsSql {

	public static final String TABLENAME = "in_application_locations";

	public static final String ID = "_id";
	public static final String FEED_LOCATION_ID = "feed_location_id";
	public static final String SORT_ORDER = "sort_order";
	public static final String LATITUDE = "latitude";
	public static final String LONGITUDE = "longitude";
	public static final String OVERLAY_TYPE = "overlay_type";
	public static final  String GPS_LAST_TRACK_TIME = "last_gps_track_time"; 
	public static final  String GPS_LAST_STATUS = "last_gps_status"; 
	
	public static final String[] PROJECTION_FULL = {
		ID, FEED_LOCATION_ID, SORT_ORDER, LATITUDE, LONGITUDE , OVERLAY_TYPE, GPS_LAST_TRACK_TIME, GPS_LAST_STATUS
	};
	
	public static final String[] PROJECTION_UPDATE_SERVICE = {
		FEED_LOCATION_ID, SORT_ORDER
	};

	public static final String[] PROJECTION_BASIC = {
		ID, FEED_LOCATION_ID, SORT_ORDER, OVERLAY_TYPE
	};
	
	
	/**
	 * Omits _id so the autoincrement key is assigned on insert; insertLocation binds its seven
	 * values in exactly this order.
	 */
	public static final String[] PROJECTION_INSERT = {
		 FEED_LOCATION_ID, SORT_ORDER, LATITUDE, LONGITUDE, OVERLAY_TYPE, GPS_LAST_TRACK_TIME, GPS_LAST_STATUS
	};

	private static final String TAG = "ModelWeather.SQL";

	/**
	 * Built once at class load from PROJECTION_INSERT, so adding a column there changes how many
	 * values insertLocation must bind.
	 */
	private final static String QUERRY_INSERT = SqlUtils.buildInsertSql(InApplicationLocationsSql.TABLENAME, InApplicationLocationsSql.PROJECTION_INSERT);

	/**
	 * The selected columns are ld's four basic columns followed by lf's basic columns, which is
	 * the layout createShortFromCursor reads by position.
	 */
	private static final String QUERY_SELECT_BASIC = 
			"SELECT " + 
				SqlUtils.qualifyColumns("ld", PROJECTION_BASIC) + ", " + 
				SqlUtils.qualifyColumns("lf", LocationFeedSql.PROJECTION_BASIC) + 
			" FROM " + 
				TABLENAME +  " as ld, location_feed as lf" +
			" WHERE ld.feed_location_id=lf._id " + 
			"ORDER BY ld.sort_order";

	private static final String QUERY_SELECT_FIRST_LOCATION = 
			"SELECT " + 
				SqlUtils.qualifyColumns("ld", PROJECTION_BASIC) + ", " + 
				SqlUtils.qualifyColumns("lf", LocationFeedSql.PROJECTION_BASIC) + 
			" FROM " + 
				TABLENAME +  " as ld, location_feed as lf" +
			" WHERE ld.feed_location_id=lf._id " + 
			"WHERE sort_order=1";

	private static final String QUERY_SELECT_LOCATION_BY_ID = 
			"SELECT " + 
				SqlUtils.qualifyColumns("ld", PROJECTION_BASIC) + ", " + 
				SqlUtils.qualifyColumns("lf", LocationFeedSql.PROJECTION_BASIC) + 
			" FROM " + 
				TABLENAME +  " as ld, location_feed as lf" +
			" WHERE ld.feed_location_id=lf._id AND ld._id=%d";
	
	private static final String QUERY_SELECT_LOCATIONS_IN_ID = 
			"SELECT " + 
				SqlUtils.qualifyColumns("ld", PROJECTION_BASIC) + ", " + 
				SqlUtils.qualifyColumns("lf", LocationFeedSql.PROJECTION_BASIC) + 
			" FROM " + 
				TABLENAME +  " as ld, location_feed as lf" +
			" WHERE ld.feed_location_id=lf._id AND ld._id in (%s)";

	
	/**
	 * Reads by position, not by name: the first four columns come from PROJECTION_BASIC and the
	 * next eight are taken as city, area, country, GMT offset, two update times, latitude and
	 * longitude, so reordering either projection silently shifts every value.
	 */
	private static final LocationData createShortFromCursor(Cursor cur) {
		int i = 0;
		long id = cur.getLong(i++);
		long feed_id = cur.getLong(i++);
		long sort_order = cur.getLong(i++);
		OverlayType overlay = OverlayType.fromInteger(cur.getInt(i++));
		
		String city = cur.getString(i++);
		String area = cur.getString(i++);
		String country = cur.getString(i++);
		long gmtOffset = cur.getLong(i++);
		long updateTime = cur.getLong(i++);
		long forecaUpdateTime = cur.getLong(i++);
		Double lat = cur.getDouble(i++);
		Double lon = cur.getDouble(i++);
		
		return new LocationData(id, feed_id, city, area, country, sort_order, gmtOffset, updateTime, forecaUpdateTime, lat, lon, overlay);
	}
	
	public static ArrayList<LocationData> selectLocations(SQLiteDatabase db) {
		Cursor cur = null;
		try {
			ALog.d(TAG, QUERY_SELECT_BASIC);
			cur = db.rawQuery(QUERY_SELECT_BASIC, null);
			ArrayList<LocationData> ret = new ArrayList<LocationData>(cur.getCount());
			while (cur.moveToNext())
				ret.add(createShortFromCursor(cur));

			return ret;
		} finally{
			// cur stays null if rawQuery throws, and the finally block closes the cursor even when
			// mapping a row fails.
			if (cur != null)
				cur.close();
		}
	}
	
	/**
	 * idlist is pasted verbatim into the IN clause, so it must be a ready comma-separated list
	 * such as "3,7", giving ld._id in (3,7); this query has no ORDER BY.
	 */
	public static ArrayList<LocationData> selectLocations(SQLiteDatabase db, String idlist) {
		Cursor cur = null;
		
		try {
			ALog.d(TAG, String.format(QUERY_SELECT_LOCATIONS_IN_ID, idlist));
			cur = db.rawQuery(String.format(QUERY_SELECT_LOCATIONS_IN_ID, idlist), null);
			ArrayList<LocationData> ret = new ArrayList<LocationData>(cur.getCount());
			while (cur.moveToNext())
				ret.add(createShortFromCursor(cur));

			return ret;
		} finally{
			if (cur != null)
				cur.close();
		}
	}


	/**
	 * Maps only the first row of the sort_order-ordered join, so the result is the location with
	 * the lowest sort_order, or null when no location joins to a feed row.
	 */
	public static LocationData selectFirstLocation(SQLiteDatabase db) {
		Cursor cur = null;

		try {
			ALog.d(TAG, QUERY_SELECT_FIRST_LOCATION);
			cur = db.rawQuery(QUERY_SELECT_BASIC, null);
			if (cur.moveToNext())
				return createShortFromCursor(cur);
			else
				return null;
		} finally{
			if (cur != null)
				cur.close();
		}

	}
	
	private static final String QUERY_SELECT_FEED_ID_BY_LOCATION_ID = "SELECT _id FROM in_application_locations WHERE feed_location_id=?";
	
	/**
	 * Returns the _id of the row whose feed_location_id equals feedId, or -1 when none matches; -1
	 * can't clash with an autoincrement id, which starts at 1.
	 */
	public static long selectLocationByFeedId(SQLiteDatabase db, long feedId) {
		Cursor cur = null;
		try {
			ALog.d(TAG, QUERY_SELECT_FEED_ID_BY_LOCATION_ID);
			cur = db.rawQuery(QUERY_SELECT_FEED_ID_BY_LOCATION_ID, new String [] {String.valueOf(feedId)});
			if (cur.moveToNext())
				return cur.getLong(0);
			else 
				return -1;
		} finally{
			if (cur != null)
				cur.close();
		}
	}
	
	/**
	 * Null when no row has this id or its feed row is missing from the join.
	 */
	public static LocationData selectLocationById(SQLiteDatabase db, long id) {
		Cursor cur = null;
		
		try {
			ALog.d(TAG, String.format(QUERY_SELECT_LOCATION_BY_ID, id));
			cur = db.rawQuery(String.format(QUERY_SELECT_LOCATION_BY_ID, id), null);
			if (cur.moveToNext())
				return createShortFromCursor(cur);
			else
				return null;
		} finally{
			if (cur != null)
				cur.close();
		}

	}
	
	private static final String QUERY_SELECT_ID_LIST = "SELECT _id FROM in_application_locations ORDER BY sort_order";
	
	public static long[] getLocationIdList(SQLiteDatabase db) {
		Cursor cur = null;
		
		try {
			cur = db.rawQuery(QUERY_SELECT_ID_LIST, null);
			// Sized to the row count, so each row fills exactly one slot, in sort_order.
			long[] ret = new long [cur.getCount()];
			
			int i=0;
			while (cur.moveToNext()) {
				ret[i++] = cur.getLong(0);
			}
			
			return ret;
		} finally {
			if (cur != null)
				cur.close();
		}
	}
	
	private static final String QUERY_SELECT_RECORD_COUNT = "SELECT count(_id) FROM in_application_locations";
	
	/**
	 * count() yields one row even for an empty table, giving 0 there.
	 */
	public static int getRecordCount(SQLiteDatabase db) {
		Cursor cur = null;
		
		try {
			cur = db.rawQuery(QUERY_SELECT_RECORD_COUNT, null);
			if (cur.moveToNext())
				return (int)cur.getLong(0);
			else
				return 0;
		} finally {
			if (cur != null)
				cur.close();
		}
	}
	
	
	public static long insertLocation(DBManager dbm, long location_feed_id, long sortOrder, Double latitude, Double longitude, 
			OverlayType overlayType, long gpsTrackTime, Types.GpsTrackStatus gpsStatus)
	{
		// Parameters are numbered from 1, hence the pre-increment. The result is the new row id
		// from executeInsert, or -1 if the insert fails.
		final SQLiteStatement statement = dbm.getStatement(QUERRY_INSERT);
		int i = 0;
		statement.bindLong(++i, location_feed_id);
		statement.bindLong(++i, sortOrder);
		SqlUtils.bindNullableDouble(statement, ++i, latitude);
		SqlUtils.bindNullableDouble(statement, ++i, longitude);
		statement.bindLong(++i, overlayType.toInteger());
		statement.bindLong(++i, gpsTrackTime);
		// The ordinal is stored, so reordering the Types.GpsTrackStatus constants changes the
		// meaning of rows already saved.
		statement.bindLong(++i, gpsStatus.ordinal());

		return statement.executeInsert();
	}
	
	private static final String QUERRY_SELECT_MAX_SORTORDER = "SELECT MAX(SORT_ORDER) from in_application_locations";
	
	/**
	 * -1 is kept only when simpleQueryForLong throws SQLiteDoneException because the query
	 * produced no row.
	 */
	public static long selectMaxSortOrder(DBManager manager)
	{
		final SQLiteStatement statement = manager.getStatement(QUERRY_SELECT_MAX_SORTORDER);
		long id = -1;
		try {
			id = statement.simpleQueryForLong();
		} catch (SQLiteDoneException sqlE) {}
		return id;
	}
	
	static void createTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE `in_application_locations` (" +
				"`_id` integer primary key autoincrement," +
				"`feed_location_id` integer NOT NULL," +
				"`sort_order` integer," +
				"`latitude` decimal(10) NOT NULL," +
				"`longitude` decimal(10) NOT NULL," +
				"`overlay_type` integer NOT NULL," +
				"`is_tracked_by_gps` char(128)," +
				"`last_gps_track_time` integer NOT NULL DEFAULT 0," +
				"`last_gps_status` integer(128) NOT NULL DEFAULT 0" +
				");");
	}

	/**
	 * Swaps the sort_order values of two rows: with 2 and 5, the row at 2 becomes 5 and the row at
	 * 5 becomes 2. The WHERE clause limits the update to those two rows, which matters because the
	 * CASE has no ELSE and would set any other row's sort_order to NULL.
	 */
	static void rearrange(SQLiteDatabase db, int oldPosition, int newPosition) {
		
		StringBuilder sb = new StringBuilder();

		sb.append("UPDATE ").append(TABLENAME).append(" SET ")
		  .append(InApplicationLocationsSql.SORT_ORDER).append(" =") 
		   .append(" CASE ").append(InApplicationLocationsSql.SORT_ORDER)
		   .append(" WHEN ").append(oldPosition).append(" THEN ").append(newPosition)
		   .append(" WHEN ").append(newPosition).append(" THEN ").append(oldPosition)
		   .append(" END")
		   .append(" WHERE ").append(InApplicationLocationsSql.SORT_ORDER).append(" IN ( ")
		     .append(oldPosition).append(" , ").append(newPosition)
		   .append(" );");

		db.execSQL(sb.toString());
	}


	/**
	 * Deletes every row with this sort_order; updateSortOrder with the same value then closes the
	 * gap.
	 */
	static void remove(SQLiteDatabase db, long sort_order) {
		final String whereStatement = InApplicationLocationsSql.SORT_ORDER + "=" + sort_order;
		db.delete(InApplicationLocationsSql.TABLENAME, whereStatement, null);
	}

	/**
	 * Moves every later row up one place: after removing position 3, rows at 4 and 5 become 3 and
	 * 4. It must run after the delete, because running it first would move row 4 onto 3 and the
	 * delete would then remove both.
	 */
	static void updateSortOrder(SQLiteDatabase db, long sort_order) {
		db.execSQL("UPDATE " + InApplicationLocationsSql.TABLENAME + " SET " + InApplicationLocationsSql.SORT_ORDER + 
				" = (" + InApplicationLocationsSql.SORT_ORDER + " - 1) " + 
				" WHERE "+InApplicationLocationsSql.SORT_ORDER+" > "+sort_order);
	}

	/**
	 * Writes only the overlay column of the row whose _id equals the location's id; if no row has
	 * that id, nothing changes.
	 */
	static void saveOverlayType(SQLiteDatabase db, LocationData location) {
		final ContentValues cv = new ContentValues();
		cv.put(InApplicationLocationsSql.OVERLAY_TYPE, location.getOverlayType().toInteger());
		db.update(InApplicationLocationsSql.TABLENAME, cv, InApplicationLocationsSql.ID + "=" + location.getId(), null);
	}
}
