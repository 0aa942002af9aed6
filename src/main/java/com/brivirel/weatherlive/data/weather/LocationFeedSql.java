/*
 * Maps the location_feed table, one row per weather feed location, between SQLite and the feed
 * value objects. The static column names and projection arrays fix the column order that the SQL
 * strings and the positional cursor reads depend on, so changing an array means checking every
 * index read from it. Reads use rawQuery with the cursor closed in a finally block, while inserts
 * and single-row updates bind parameters to SQLiteStatement objects obtained from a DBManager.
 * Feeds are linked to in-app locations and widgets through feed_location_id, and
 * deleteObsoleteFeeds removes feeds that neither of them references.
 */
package com.brivirel.weatherlive.data.weather;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDoneException;
import android.database.sqlite.SQLiteStatement;

import com.brivirel.weatherlive.data.DBManager;
import com.brivirel.weatherlive.data.Types;
import com.brivirel.weatherlive.data.sql.SqlUtils;

import java.util.ArrayList;

public class LocationFeedSql {

	/**
	 * Used by createTable and haveLocationFeed, but the literal SQL strings below spell
	 * location_feed out directly, so a rename has to touch both.
	 */
	public static final String TABLENAME = "location_feed";
	public static final String ID = "_id";

	public static final String WEATHER_PROVIDER_ID = "weather_provider_id";
	public static final String WEATHER_PROVIDER_TYPE = "weather_provider_type";
	public static final String NAME = "name";
	public static final String AREA = "admin_area";
	public static final String COUNTRY = "country";
	public static final String POST_CODE = "post_code";
	public static final String LATITUDE = "latitude";
	public static final String LONGITUDE = "longitude";
	public static final String GMT_OFFSET_SEC = "gmt_offset_sec";
	public static final String LAST_UPDATE_TIME = "last_update_time";
	public static final String LAST_UPDATE_STATUS = "last_update_status";
	
	public static final String LAST_FORECA_WARNING_UPDATE_TIME = "last_foreca_warning_update_time";
	/**
	 * The column name text must match the column created in createTable and the text inside
	 * QUERY_FORECA_UPDATE_STATUS exactly.
	 */
	public static final String LAST_FORECA_WARNING_UPDATE_STATUS = "last_foreca_waring_update_status";	

	public static final String[] PROJECTION_FULL = { ID, WEATHER_PROVIDER_ID, WEATHER_PROVIDER_TYPE, NAME, AREA, COUNTRY, POST_CODE, LATITUDE, LONGITUDE, GMT_OFFSET_SEC, LAST_UPDATE_TIME, LAST_UPDATE_STATUS, LAST_FORECA_WARNING_UPDATE_TIME,
			LAST_FORECA_WARNING_UPDATE_STATUS };
	
	/**
	 * selectWeatherFeeds and selectWeatherFeedById read these positions by index: 0 id, 1 provider
	 * id, 2 and 3 latitude and longitude, 4 and 5 feed update time and status, 6 and 7 warning
	 * update time and status. The joined in-app location columns follow from index 8.
	 */
	public static final String[] PROJECTION_UPDATE_SERVICE = { ID, WEATHER_PROVIDER_ID, LATITUDE, LONGITUDE, LAST_UPDATE_TIME, LAST_UPDATE_STATUS, LAST_FORECA_WARNING_UPDATE_TIME,
		LAST_FORECA_WARNING_UPDATE_STATUS };

	/**
	 * Leaves out ID so SQLite assigns it through autoincrement, and the array order fixes
	 * placeholder positions 1 to 13 as bound in insertLocation.
	 */
	public static final String[] PROJECTION_INSERT = { WEATHER_PROVIDER_ID, WEATHER_PROVIDER_TYPE, NAME, AREA, COUNTRY, POST_CODE, LATITUDE, LONGITUDE, GMT_OFFSET_SEC, LAST_UPDATE_TIME, LAST_UPDATE_STATUS,
			LAST_FORECA_WARNING_UPDATE_TIME, LAST_FORECA_WARNING_UPDATE_STATUS };
	
	public static final String[] PROJECTION_BASIC = { NAME, AREA, COUNTRY, GMT_OFFSET_SEC, LAST_UPDATE_TIME, LAST_FORECA_WARNING_UPDATE_TIME, LATITUDE, LONGITUDE};

	public static final String[] PROJECTION_LOCATION_IDENTIFIER = { WEATHER_PROVIDER_ID, NAME, AREA, COUNTRY, POST_CODE, LATITUDE, LONGITUDE };

	private static final String QUERY_INSERT = SqlUtils.buildInsertSql(TABLENAME, PROJECTION_INSERT);

	/**
	 * The LEFT JOIN keeps feeds that have no in_application_locations row, and their joined
	 * columns come back NULL, which selectWeatherFeeds uses to mark widget feeds. A feed linked to
	 * several in-app locations can give several rows, because DISTINCT drops only fully identical
	 * ones.
	 */
	private static final String QUERY_SELECT_FEED_FOR_SERVICEUPDATE = "SELECT DISTINCT " + SqlUtils.qualifyColumns("lf", PROJECTION_UPDATE_SERVICE) + ", "
			+ SqlUtils.qualifyColumns("ld", InApplicationLocationsSql.PROJECTION_UPDATE_SERVICE) + " FROM location_feed as lf LEFT JOIN in_application_locations as ld  ON lf._id=ld.feed_location_id ORDER BY ld.sort_order";

	private static final String QUERY_SELECT_FEED_FOR_SERVICEUPDATE_BY_ID = "SELECT  " + SqlUtils.qualifyColumns("lf", PROJECTION_UPDATE_SERVICE) + ", "
			+ SqlUtils.qualifyColumns("ld", InApplicationLocationsSql.PROJECTION_UPDATE_SERVICE) + " FROM location_feed as lf LEFT JOIN in_application_locations as ld  ON lf._id=ld.feed_location_id WHERE lf._id=?";

	/**
	 * Matches on the in-app location's own _id, not on the feed id, and returns the feed columns
	 * behind it.
	 */
	private static final String QUERY_SELECT_LOCATION_IDENTIFIER_BY_INAPPLOCID = "SELECT "
			+ SqlUtils.qualifyColumns("lf", PROJECTION_LOCATION_IDENTIFIER)
			+ " FROM location_feed as lf  INNER JOIN in_application_locations as ld"
			+ "  ON lf._id=ld.feed_location_id WHERE ld._id=? LIMIT 1;";
	
	private static final String QUERY_SELECT_GMTOFFSET_BY_FEED_ID = "SELECT gmt_offset_sec from location_feed where _id=?";

	/**
	 * A feed is kept while any in_application_locations or widgets row still points to it through
	 * feed_location_id.
	 */
	private static final String QUERY_DELETE_OBSOLETE_FEEDS = "DELETE FROM location_feed WHERE _id NOT IN(SELECT feed_location_id from in_application_locations)AND _id NOT IN(SELECT feed_location_id from widgets);";

	private static final String QUERY_SELECT_BY_PROVIDER_ID = "SELECT _id from location_feed where weather_provider_id=?";

	public static final String QUERY_FEED_UPDATE_STATUS = "UPDATE location_feed SET last_update_time=? WHERE _id=?";
	public static final String QUERY_FORECA_UPDATE_STATUS = "UPDATE location_feed SET last_foreca_warning_update_time=?, last_foreca_waring_update_status=? WHERE _id=?";

	/**
	 * Builds one entry per result row, in the in-app sort order. The list is empty when the query
	 * returns no rows.
	 */
	public static ArrayList<LocationWeatherFeedInfo> selectWeatherFeeds(SQLiteDatabase db) {
		ArrayList<LocationWeatherFeedInfo> ret = null;
		Cursor cur = null;
		try {
			cur = db.rawQuery(QUERY_SELECT_FEED_FOR_SERVICEUPDATE, null);
			ret = new ArrayList<LocationWeatherFeedInfo>(cur.getCount());
			while (cur.moveToNext()) {
				long db_id = cur.getLong(0);
				long accuCityId = cur.getLong(1);
				Double lat = cur.isNull(2) ? null : cur.getDouble(2);
				Double lon = cur.isNull(3) ? null : cur.getDouble(3);
				long feedUpdateTime = cur.getLong(4);
				// Status columns hold enum ordinals, and Types turns them back into enums.
				Types.UpdateStatus updateStatus = Types.updateStatusFromInt((int) cur.getLong(5));
				long forecaUpdateTime = cur.getLong(6);
				Types.ForecaStatus forecaStatus = Types.forecaStatusFromInt((int) cur.getLong(7));
				boolean isWidget = false;
				boolean isFirstLocation = false;
				// Index 9 is the second column of the in-app projection. When it is NULL, as it is
				// for a feed with no joined in-app location, the feed counts as a widget feed.
				// Otherwise a stored 1 marks the first location, and any other value leaves both
				// flags false.
				if (!cur.isNull(9))
					isFirstLocation = cur.getLong(9) == 1 ? true : false;
				else
					isWidget = true;
				LocationWeatherFeedInfo feed = new LocationWeatherFeedInfo(db_id, accuCityId, lat, lon, isWidget, isFirstLocation, feedUpdateTime, updateStatus, forecaUpdateTime,
						forecaStatus);
				ret.add(feed);
			}
		} finally {
			if (cur != null)
				cur.close();
		}
		return ret;
	}
	
	/**
	 * Uses the same column mapping as selectWeatherFeeds for one feed id. Only the first joined
	 * row is used, and null comes back when the id has no row.
	 */
	public static LocationWeatherFeedInfo selectWeatherFeedById(SQLiteDatabase db, long feedId) {
		Cursor cur = null;
		try {
			cur = db.rawQuery(QUERY_SELECT_FEED_FOR_SERVICEUPDATE_BY_ID, new String[]{String.valueOf(feedId)});
			if (cur.moveToFirst()) {
				long db_id = cur.getLong(0);
				long accuCityId = cur.getLong(1);
				Double lat = cur.isNull(2) ? null : cur.getDouble(2);
				Double lon = cur.isNull(3) ? null : cur.getDouble(3);
				long feedUpdateTime = cur.getLong(4);
				Types.UpdateStatus updateStatus = Types.updateStatusFromInt((int) cur.getLong(5));
				long forecaUpdateTime = cur.getLong(6);
				Types.ForecaStatus forecaStatus = Types.forecaStatusFromInt((int) cur.getLong(7));
				boolean isWidget = false;
				boolean isFirstLocation = false;
				if (!cur.isNull(9))
					isFirstLocation = cur.getLong(9) == 1 ? true : false;
				else
					isWidget = true;
				LocationWeatherFeedInfo feed = new LocationWeatherFeedInfo(db_id, accuCityId, lat, lon, isWidget, isFirstLocation, feedUpdateTime, updateStatus, forecaUpdateTime,
						forecaStatus);
				return feed;
			}
		} finally {
			if (cur != null)
				cur.close();
		}
		return null;
	}

	/**
	 * Returns the new row id from executeInsert. Provider type and both statuses are stored as
	 * enum ordinals, so reordering those enum constants changes the meaning of rows already saved.
	 * A null providerLocationId, postcode, latitude or longitude is bound as SQL NULL through the
	 * SqlUtils helpers, while name, area and country go straight to bindString.
	 */
	public static long insertLocation(DBManager dbm, Long providerLocationId, Types.WeatherProviderType providerType, String name, String area, String country, String postcode, Double latitude,
			Double longitude, long gmtOffsetSec, long lastUpdateTime, Types.UpdateStatus updateStatus, long lastForecaUpdateTime, Types.ForecaStatus lastForecaUpdateStatus) {
		SQLiteStatement stmt = dbm.getStatement(QUERY_INSERT);
		SqlUtils.bindNullableLong(stmt, 1, providerLocationId);
		stmt.bindLong(2, providerType.ordinal());
		stmt.bindString(3, name);
		stmt.bindString(4, area);
		stmt.bindString(5, country);
		SqlUtils.bindNullableString(stmt, 6, postcode);
		SqlUtils.bindNullableDouble(stmt, 7, latitude);
		SqlUtils.bindNullableDouble(stmt, 8, longitude);
		stmt.bindLong(9, gmtOffsetSec);
		stmt.bindLong(10, lastUpdateTime);
		stmt.bindLong(11, updateStatus.ordinal());
		stmt.bindLong(12, lastForecaUpdateTime);
		stmt.bindLong(13, lastForecaUpdateStatus.ordinal());		
		return stmt.executeInsert();
	}

	/**
	 * Writes only last_update_time for the given feed, and no row changes when the id does not
	 * exist.
	 */
	public static void setFeedUpdateTime(DBManager dbm, long id, long time) {

		SQLiteStatement stmt = dbm.getStatement(QUERY_FEED_UPDATE_STATUS);
		stmt.bindLong(1, time);
		stmt.bindLong(2, id);

		stmt.execute();
	}
	
	/**
	 * Example: a time of 1000 and a status whose ordinal is 2 store 1000 and 2 on the row whose
	 * _id equals id.
	 */
	public static void setForecaUpdateTime(DBManager dbm, long id, long time, Types.ForecaStatus status) {

		SQLiteStatement stmt = dbm.getStatement(QUERY_FORECA_UPDATE_STATUS);
		stmt.bindLong(1, time);
		stmt.bindLong(2, status.ordinal());
		stmt.bindLong(3, id);

		stmt.execute();
	}	

	/**
	 * simpleQueryForLong returns the first matching _id and throws SQLiteDoneException when
	 * nothing matches. That exception is caught, so the method returns -1 instead.
	 */
	public static long getLocationIdByProviderId(DBManager manager, String providerId) {

		SQLiteStatement stmt = manager.getStatement(QUERY_SELECT_BY_PROVIDER_ID);
		long id = -1;
		try {
			stmt.bindString(1, providerId);
			id = stmt.simpleQueryForLong();
		} catch (SQLiteDoneException e) {
			// no matching row: keep -1
		}
		return id;
	}

	/**
	 * The id is an in_application_locations _id. Columns are found by name, so they do not depend
	 * on the projection order, and null comes back when no joined row exists.
	 */
	public static LocationIdentifier getLocationIdentifier(SQLiteDatabase db, long id) {
		Cursor cur = null;
		try {
			cur = db.rawQuery(QUERY_SELECT_LOCATION_IDENTIFIER_BY_INAPPLOCID, new String[] { String.valueOf(id) });
			if (cur.moveToFirst()) {
				int idx0 = cur.getColumnIndex(WEATHER_PROVIDER_ID);
				int idx1 = cur.getColumnIndex(POST_CODE);
				int idx2 = cur.getColumnIndex(LATITUDE);
				int idx3 = cur.getColumnIndex(LONGITUDE);
				int idx4 = cur.getColumnIndex(NAME);
				int idx5 = cur.getColumnIndex(AREA);
				int idx6 = cur.getColumnIndex(COUNTRY);
				return new LocationIdentifier(cur.getInt(idx0), cur.getString(idx1), cur.getDouble(idx2), cur.getDouble(idx3), cur.getString(idx4), cur.getString(idx5), cur.getString(idx6));
			}
		} finally {
			if (cur != null)
				cur.close();
		}
		return null;
	}
	
	private static final String QUERY_SELECT_INAPP_FEEDS_OLDER_THEN_TIME = "SELECT _id FROM location_feed WHERE _id IN(SELECT feed_location_id from in_application_locations) AND last_update_time < ? LIMIT 1;";
	
	/**
	 * LIMIT 1 makes the row count 0 or 1, so the query stops at the first stale in-app feed.
	 */
	static boolean haveInappFeedsOlderThenTime(SQLiteDatabase db, long time) {
		// True if any in-app location feed was last updated before the given time
		Cursor cur = null;
		try {
			cur = db.rawQuery(QUERY_SELECT_INAPP_FEEDS_OLDER_THEN_TIME, new String[] { String.valueOf(time) });
			return cur.getCount() > 0;
		} finally {
			if (cur != null)
				cur.close();
		}
	}

	/**
	 * The feedId is concatenated into the SQL as a number. The result is built from that row's
	 * name, area, country and GMT offset, with -1 as the first LocationData argument, or null when
	 * no row has that id.
	 */
	public static LocationData getLocationData(SQLiteDatabase db, long feedId) {
		Cursor cur = null;
		try {
			cur = db.rawQuery("SELECT * from location_feed where _id="+feedId+";", null);
			if (cur.moveToFirst()) {
				final int idx0 = cur.getColumnIndex(NAME);
				final int idx1 = cur.getColumnIndex(AREA);
				final int idx2 = cur.getColumnIndex(COUNTRY);
				final int idx3 = cur.getColumnIndex(GMT_OFFSET_SEC);
				return new LocationData(-1, feedId, cur.getString(idx0), cur.getString(idx1), cur.getString(idx2), cur.getLong(idx3));
			}
		} finally {
			if (cur != null)
				cur.close();
		}
		return null;
	}

    public static void deleteObsoleteFeeds(SQLiteDatabase db) {
        db.execSQL(QUERY_DELETE_OBSOLETE_FEEDS);
    }

	/**
	 * Returns the _id of any one feed that matches at least one set field of the location, or -1.
	 * Conditions are joined with OR: a provider id other than -1, a non-null post code bound as a
	 * parameter, and latitude together with longitude. Example: locationId 42 with a post code
	 * gives WHERE weather_provider_id=42 OR post_code=? LIMIT 1.
	 */
	static long haveLocationFeed(SQLiteDatabase db, LocationIdentifier location) {
		long id = -1;
		Cursor cur = null;
		StringBuilder sb = new StringBuilder();
		ArrayList<String> args = new ArrayList<String>();
		sb.append("SELECT ").append(LocationFeedSql.ID).append(" from ").append(LocationFeedSql.TABLENAME).append(" WHERE ");
		boolean hasPrev = false;
		if (location.locationId != -1) {
			sb.append(LocationFeedSql.WEATHER_PROVIDER_ID).append("=").append(location.locationId);
			hasPrev = true;
		}
		if (location.postCode != null) {
			if (hasPrev)
				sb.append(" OR ");
			sb.append(LocationFeedSql.POST_CODE).append("=?");
			args.add(location.postCode);
			hasPrev = true;
		}
		if (location.latitude != null && location.longitude != null) {
			if (hasPrev)
				sb.append(" OR ");
			// Coordinates are written into the SQL as Double text and compared for exact equality,
			// so a feed matches only when the stored values are identical.
			sb.append("(").append(LocationFeedSql.LATITUDE).append("=").append(location.latitude).append(" AND ").append(LocationFeedSql.LONGITUDE).append("=").append(location.longitude)
					.append(")");
		}
		sb.append(" LIMIT 1;");
		try {
			cur = db.rawQuery(sb.toString(), args.toArray(new String[args.size()]));
			if (cur.moveToFirst()) {
				id = cur.getLong(0);
			}

		} finally {
			if (cur != null)
				cur.close();
		}
		return id;
	}

	/**
	 * Returns -1 when no feed has this id, because SQLiteDoneException is caught.
	 */
	static long getLocationGMTOffset(DBManager manager, long id) {
		SQLiteStatement stmt = manager.getStatement(QUERY_SELECT_GMTOFFSET_BY_FEED_ID);
		long offset = -1;
		try {
			stmt.bindLong(1, id);
			offset = stmt.simpleQueryForLong();
		} catch (SQLiteDoneException e) {
			// no matching row: keep -1
		}
		return offset;
	}
	
	private static final String QUERY_UPDATE_LOCATION_NAME = "UPDATE location_feed set name=?,admin_area=?, country=?  WHERE _id=?";
	
	/**
	 * The parameters bind in order: name, admin_area, country, then the feed id.
	 */
	static void updateLocationName(SQLiteDatabase db, long feed_id, String city, String area, String country) {
		db.execSQL(QUERY_UPDATE_LOCATION_NAME, new String[]{city, area, country, String.valueOf(feed_id)});
	}

	/**
	 * Column names here must equal the constants above. The update time and status columns default
	 * to 0, so a row inserted without them still meets NOT NULL.
	 */
	static void createTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE `" + LocationFeedSql.TABLENAME
				+ "` (`_id` integer primary key autoincrement,"
				+ "`weather_provider_id` integer,"
				+ "`weather_provider_type` integer(2) NOT NULL,"
				+ "`name` varchar(100),"
				+ "`admin_area` varchar(100),"
				+ "`country` varchar(100),"
				+ "`post_code` char(100),"
				+ "`latitude` decimal(10) ,"
				+ "`longitude` decimal(10),"
				+ "`gmt_offset_sec` integer NOT NULL,"
				+ "`last_update_time` integer NOT NULL DEFAULT 0,"
				+ "`last_update_status` integer(1) NOT NULL DEFAULT 0," 
				+ "`last_foreca_warning_update_time` integer NOT NULL DEFAULT 0,"
				+ "`last_foreca_waring_update_status` integer(1) NOT NULL DEFAULT 0);");
	}	

}
