/*
 * Stores each home-screen widget's configuration as one row of an SQLite table and converts
 * between those rows and WidgetConfig objects. createTable defines the schema, the two
 * insertWidget variants write a config through a prepared statement, and every select method runs
 * a "SELECT *" query whose rows are decoded by createShortFromCursor using fixed column positions.
 * The remaining methods answer yes/no existence checks, delete rows by widget id, or update the
 * feed and GPS-tracking columns in place. The column order in createTable, PROJECTION_FULL and the
 * cursor positions must stay in step, as must PROJECTION_INSERT and the bind positions.
 */
package com.brivirel.weatherlive.data.weather;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.brivirel.weatherlive.data.DBManager;
import com.brivirel.weatherlive.data.Types;
import com.brivirel.weatherlive.data.sql.SqlUtils;
import com.brivirel.weatherlive.unit.MeasureUnit;
import com.brivirel.weatherlive.widget.weather.WidgetType;
import com.brivirel.weatherlive.widget.weather.data.WidgetConfig;

import java.util.ArrayList;
import java.util.List;

public class WidgetsSql {
    public static final String TABLENAME = "widgets";

    /**
     * Column names shared by the schema, both projections and the hand-built WHERE clauses below.
     */
    static final String ID = "_id";
    static final String FEED_LOCATION_ID = "feed_location_id";
    static final String LOCATION_ID = "location_id";
    static final String LOCATION_POST_CODE = "location_post_code";
    static final String WIDGET_ID = "widget_id";
    static final String WIDGET_TYPE = "widget_type";
    static final String LATITUDE = "latitude";
    static final String LONGITUDE = "longitude";
    static final String IS_TRACKED_BY_GPS = "is_tracked_by_gps";
    static final String GPS_LAST_TRACK_TIME = "last_gps_track_time";
    static final String GPS_LAST_STATUS = "last_gps_status";
    static final String OPTION_MEASURE_TEMPERATURE = "measure_temp";
    static final String OPTION_MEASURE_PRESSURE = "measure_pressure";
    static final String OPTION_MEASURE_SPEED = "measure_speed";
    static final String OPTION_IS_DEVICE_TIME = "is_device_time";
    static final String OPTION_WIDGET_OPACITY = "widget_opacity";
    static final String OPTION_IS_TIME_FORMAT_24 = "is_time_format_24";

    /**
     * Lists every column in the order createTable declares them; "SELECT *" returns columns in
     * that order, so the commented positions are the indices createShortFromCursor reads.
     */
    public static final String[] PROJECTION_FULL = {
            //0
            ID,
            //1
            FEED_LOCATION_ID,
            //2
            LOCATION_ID,
            //3
            LOCATION_POST_CODE,
            //4
            WIDGET_ID,
            //5
            WIDGET_TYPE,
            //6
            LATITUDE,
            //7
            LONGITUDE,
            //8
            IS_TRACKED_BY_GPS,
            //9
            GPS_LAST_TRACK_TIME,
            //10
            GPS_LAST_STATUS,
            //11
            OPTION_MEASURE_TEMPERATURE,
            //12
            OPTION_MEASURE_PRESSURE,
            //13
            OPTION_MEASURE_SPEED,
            //14
            OPTION_IS_DEVICE_TIME,
            //15
            OPTION_WIDGET_OPACITY,
            //16
            OPTION_IS_TIME_FORMAT_24
    };
    /**
     * Omits ID so SQLite's autoincrement assigns the row key; each entry's position plus one is
     * the parameter index bound in insertWidget.
     */
    public static final String[] PROJECTION_INSERT = {
            //0
            FEED_LOCATION_ID,
            //1
            LOCATION_ID,
            //2
            LOCATION_POST_CODE,
            //3
            WIDGET_ID,
            //4
            WIDGET_TYPE,
            //5
            LATITUDE,
            //6
            LONGITUDE,
            //7
            IS_TRACKED_BY_GPS,
            //8
            GPS_LAST_TRACK_TIME,
            //9
            GPS_LAST_STATUS,
            //10
            OPTION_MEASURE_TEMPERATURE,
            //11
            OPTION_MEASURE_PRESSURE,
            //12
            OPTION_MEASURE_SPEED,
            //13
            OPTION_IS_DEVICE_TIME,
            //14
            OPTION_WIDGET_OPACITY,
            //15
            OPTION_IS_TIME_FORMAT_24
    };

    /**
     * Prepared once from PROJECTION_INSERT and reused by both insertWidget variants.
     */
    private static final String QUERRY_INSERT = SqlUtils.buildInsertSql(TABLENAME, PROJECTION_INSERT);

    /**
     * A feed or location id of -1 means "none assigned", and selectConfigsWithoutFeeds relies on
     * that default; GPS time and status default to 0, so a row that was never tracked counts as
     * older than any positive threshold in needUpdateGps.
     */
    static void createTable(SQLiteDatabase db) {
        String qry = "CREATE TABLE `"+TABLENAME+"` (" +
                "`"+ID+"` integer primary key autoincrement," +
                "`"+FEED_LOCATION_ID+"` integer NOT NULL default -1," +
                "`"+LOCATION_ID+"` integer NOT NULL default -1," +
                "`"+LOCATION_POST_CODE+"` char(100) DEFAULT NULL," +

                "`"+WIDGET_ID+"` integer NOT NULL," +
                "`"+WIDGET_TYPE+"` integer NOT NULL," +
                "`"+LATITUDE+"` decimal(10) default NULL," +
                "`"+LONGITUDE+"` decimal(10) default NULL," +
                "`"+IS_TRACKED_BY_GPS+"` integer(1),"+
                "`"+GPS_LAST_TRACK_TIME+"` integer NOT NULL DEFAULT 0,"+
                "`"+GPS_LAST_STATUS+"` integer(1) NOT NULL DEFAULT 0,"+

                "`"+OPTION_MEASURE_TEMPERATURE+"` integer(1) NOT NULL DEFAULT 0,"+
                "`"+OPTION_MEASURE_PRESSURE+"` integer(1) NOT NULL DEFAULT 0,"+
                "`"+OPTION_MEASURE_SPEED+"` integer(1) NOT NULL DEFAULT 0,"+
                "`"+OPTION_IS_DEVICE_TIME+"` integer(1) NOT NULL DEFAULT 0,"+
                "`"+OPTION_WIDGET_OPACITY+"` integer(3) NOT NULL DEFAULT 0,"+
                "`"+OPTION_IS_TIME_FORMAT_24+"` integer(1) NOT NULL DEFAULT 0"+
  ");";

        db.execSQL(qry);
    }
    /**
     * Binds parameters 1 to 16 in PROJECTION_INSERT order and returns the new row id, or -1 if the
     * insert fails. Booleans are stored as 1 or 0, the GPS status as its enum ordinal, and units
     * by their unit id.
     */
    public static long insertWidget(DBManager dbm, WidgetConfig config){
        SQLiteStatement stmt=dbm.getStatement(QUERRY_INSERT);
        // Clears any values left on the statement by an earlier use, so a skipped bind cannot
        // carry over a previous widget's data.
        stmt.clearBindings();

        stmt.bindLong(1, config.getLocationFeed());

        LocationIdentifier loc = config.getLocation();
        stmt.bindLong(2, loc.locationId);
        // The post code, latitude and longitude may be absent, so they go through the nullable
        // binders and can be stored as SQL NULL.
        SqlUtils.bindNullableString(stmt, 3, loc.postCode);

        stmt.bindLong(4, config.getWidgetId());
        stmt.bindLong(5, config.getWidgetType().toInt());
        SqlUtils.bindNullableDouble(stmt, 6, loc.latitude);
        SqlUtils.bindNullableDouble(stmt, 7, loc.longitude);

        stmt.bindLong(8, config.isTrackByGPS() ? 1 : 0);
        stmt.bindLong(9, config.getGPSModificationTime());
        stmt.bindLong(10, config.getGPSModificationStatus().ordinal());

        stmt.bindLong(11, config.getUnitTemperature().getUnitId());
        stmt.bindLong(12, config.getUnitPressure().getUnitId());
        stmt.bindLong(13, config.getUnitSpeed().getUnitId());
        stmt.bindLong(14, config.isDeviceTime() ? 1 : 0);
        stmt.bindLong(15, config.getWidgetOpacity());
        stmt.bindLong(16, config.isTimeFormat24() ? 1 : 0);

        return stmt.executeInsert();
    }
    /**
     * Does the same binding as the DBManager variant but compiles the statement directly from the
     * given database handle.
     */
    public static long insertWidget(SQLiteDatabase db, WidgetConfig config){
        SQLiteStatement stmt=db.compileStatement(QUERRY_INSERT);
        stmt.clearBindings();

        stmt.bindLong(1, config.getLocationFeed());

        LocationIdentifier loc = config.getLocation();
        stmt.bindLong(2, loc.locationId);
        SqlUtils.bindNullableString(stmt, 3, loc.postCode);

        stmt.bindLong(4, config.getWidgetId());
        stmt.bindLong(5, config.getWidgetType().toInt());
        SqlUtils.bindNullableDouble(stmt, 6, loc.latitude);
        SqlUtils.bindNullableDouble(stmt, 7, loc.longitude);

        stmt.bindLong(8, config.isTrackByGPS() ? 1 : 0);
        stmt.bindLong(9, config.getGPSModificationTime());
        stmt.bindLong(10, config.getGPSModificationStatus().ordinal());

        stmt.bindLong(11, config.getUnitTemperature().getUnitId());
        stmt.bindLong(12, config.getUnitPressure().getUnitId());
        stmt.bindLong(13, config.getUnitSpeed().getUnitId());
        stmt.bindLong(14, config.isDeviceTime() ? 1 : 0);
        stmt.bindLong(15, config.getWidgetOpacity());
        stmt.bindLong(16, config.isTimeFormat24() ? 1 : 0);

        return stmt.executeInsert();
    }
    /**
     * With no WHERE clause this returns every column in schema order; each select method below
     * adds its own filter to it.
     */
    private static final String QUERY_SELECT_BASIC = "SELECT * FROM "+ TABLENAME;

    /**
     * Decodes the current cursor row by column position, which holds only for queries built on
     * QUERY_SELECT_BASIC. A flag counts as true only when it is exactly 1, so any other stored
     * value reads as false.
     */
    private static final WidgetConfig createShortFromCursor(Cursor cur){
        WidgetConfig ret = new WidgetConfig(cur.getInt(4), WidgetType.fromInt(cur.getInt(5)));
        LocationIdentifier loc= new LocationIdentifier(cur.getLong(2), cur.getString(3), cur.getDouble(6), cur.getDouble(7));
        ret.setLocationFeed(cur.getLong(1));

        ret.setLocation(loc);
        ret.setTrackByGPS(cur.getInt(8)==1);
        ret.setGPSModificationTime(cur.getLong(9));
        // The status was written as an ordinal, so changing the order of the GpsTrackStatus
        // constants changes the meaning of rows already stored.
        ret.setGPSModificationStatus(Types.gpsStatusFromInt(cur.getInt(10)));

        ret.setUnitTemperature(MeasureUnit.getUnitById(cur.getInt(11)));
        ret.setUnitPressure(MeasureUnit.getUnitById(cur.getInt(12)));
        ret.setUnitSpeed(MeasureUnit.getUnitById(cur.getInt(13)));
        ret.setDeviceTime(cur.getInt(14)==1);
        ret.setWidgetOpacity(cur.getInt(15));
        ret.setTimeFormat24(cur.getInt(16)==1);
        return ret;
    }

    /**
     * Returns null rather than an empty list when the table has no rows, so callers must check for
     * null.
     */
    public static ArrayList<WidgetConfig> selectConfigs(final SQLiteDatabase db){
        ArrayList<WidgetConfig> ret = null;
        Cursor cur = null;
        try {
            cur = db.rawQuery(QUERY_SELECT_BASIC, null);
            if(cur.moveToFirst()){
                // The list is sized from the row count because every row becomes exactly one
                // config.
                ret = new ArrayList<WidgetConfig>(cur.getCount());
                do ret.add(createShortFromCursor(cur)); while (cur.moveToNext());
            }
        } finally {
            if(cur != null)
                cur.close();
        }
        return ret;
    }

    /**
     * Returns the config for the first row whose widget id matches, or null when none matches.
     */
    public static WidgetConfig selectConfigsById(SQLiteDatabase db, int widgetId) {
        WidgetConfig config = null;

        Cursor cursor = null;

        try {
            String query = QUERY_SELECT_BASIC + " WHERE " + WIDGET_ID + " = " + widgetId + ";";
            cursor = db.rawQuery(query, null);

            if(!cursor.moveToFirst())
                return config;

            if(cursor.moveToFirst())
                config = createShortFromCursor(cursor);
        } finally {
            if(cursor != null)
                cursor.close();
        }

        return config;
    }

    /**
     * Whatever asString returns for the type is placed inside IN (...), so one WidgetType value
     * can match several stored type codes. Returns null when nothing matches.
     */
    public static List<WidgetConfig> selectConfigsByType(SQLiteDatabase db, WidgetType widgetType) {
        List<WidgetConfig> mList = null;

        Cursor cursor = null;
        try {
            String query = QUERY_SELECT_BASIC + " WHERE " + WIDGET_TYPE + " IN (" + widgetType.asString() + ");";
            cursor = db.rawQuery(query, null);

            if(!cursor.moveToFirst())
                return mList;

            mList = new ArrayList<WidgetConfig>();

            do {
                WidgetConfig config = createShortFromCursor(cursor);
                mList.add(config);
            }
            while (cursor.moveToNext());

        } finally {
            if(cursor != null)
                cursor.close();
        }

        return mList;
    }

    /**
     * Selects widgets still holding the default feed id of -1, that is, widgets with no location
     * feed yet; returns null when there are none.
     */
    public static List<WidgetConfig> selectConfigsWithoutFeeds(SQLiteDatabase db) {
        List<WidgetConfig> mList = null;

        Cursor cursor = null;

        try {
            String query = QUERY_SELECT_BASIC + " WHERE " + FEED_LOCATION_ID + "=-1;";
            cursor = db.rawQuery(query, null);

            if(!cursor.moveToFirst())
                return mList;

            mList = new ArrayList<WidgetConfig>();

            do {
                WidgetConfig config = createShortFromCursor(cursor);
                mList.add(config);
            }
            while (cursor.moveToNext());

        } finally {
            if(cursor != null)
                cursor.close();
        }

        return mList;
    }

    /**
     * True when at least one GPS-tracked widget was last tracked before the threshold. For
     * example, with a threshold of 5000, a tracked row with time 4000 makes it true, while one
     * with time 6000 does not.
     */
    public static boolean needUpdateGps(SQLiteDatabase db, long updateTimeTreshold) {
        boolean result;

        Cursor cursor = null;

        try {
            String query = QUERY_SELECT_BASIC + " WHERE " + GPS_LAST_TRACK_TIME + "<" + updateTimeTreshold + " AND " + IS_TRACKED_BY_GPS + "=1 LIMIT 1;";
            cursor = db.rawQuery(query, null);

            // LIMIT 1 keeps the count at 0 or 1, so the query stops at the first matching row.
            result = cursor.getCount() != 0;
        } finally {
            if(cursor != null)
                cursor.close();
        }

        return result;
    }

    /**
     * Reports whether any row matches the clock widget type, using the same IN-list form as
     * selectConfigsByType.
     */
    public static boolean haveWidgetsWithClock(SQLiteDatabase db) {
        boolean result;

        Cursor cursor = null;

        try {
            String query = QUERY_SELECT_BASIC + " WHERE " + WIDGET_TYPE + " IN (" + WidgetType.WEATHER_WIDGET_WITH_CLOCK.asString() + ") LIMIT 1;";
            cursor = db.rawQuery(query, null);
            result = cursor.getCount() != 0;
        } finally {
            if(cursor != null)
                cursor.close();
        }

        return result;
    }

    /**
     * Existence check for one feed id; LIMIT 1 stops after the first match.
     */
    public static boolean haveWidgetsWithFeedId(SQLiteDatabase db, long lId) {
        boolean result;
        Cursor cursor = null;

        try {
            String query = QUERY_SELECT_BASIC + " WHERE " + FEED_LOCATION_ID + "=" + lId + " LIMIT 1;";
            cursor = db.rawQuery(query, null);

            result = cursor.getCount() != 0;
        } finally {
            if(cursor != null)
                cursor.close();
        }

        return result;
    }

    /**
     * Unlike the other list selectors this returns an empty list, never null, when no row matches.
     */
    public static List<WidgetConfig> getWidgetsWithFeedId(SQLiteDatabase db, long lId) {
        List<WidgetConfig> mList;
        Cursor cursor = null;

        try {
            String query = QUERY_SELECT_BASIC + " WHERE " + FEED_LOCATION_ID + "=" + lId + ";";
            cursor = db.rawQuery(query, null);

            mList = new ArrayList<WidgetConfig>();
            // A fresh cursor sits before the first row, so moveToNext alone visits every row.
            while(cursor.moveToNext()) {
                mList.add(createShortFromCursor(cursor));
            }
        } finally {
            if(cursor != null)
                cursor.close();
        }

        return mList;
    }

    /**
     * Deletes the rows whose widget id appears in ids; the array must not be empty.
     */
    public static void deleteWidgets(SQLiteDatabase db, int[] ids) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < ids.length; i++) sb.append(ids[i]).append(", ");
        // Removes the trailing separator: for ids {3, 7} the builder holds "3, 7, " and the cut
        // leaves "3, 7". With an empty array, lastIndexOf returns -1 and substring throws.
        String strIds = sb.substring(0, sb.lastIndexOf(", "));

        db.delete(TABLENAME, WIDGET_ID + " IN (" + strIds + ");", null);
    }

    /**
     * Returns the feed id of the first GPS-tracked widget that has been tracked at least once
     * (time not 0), or -1 when there is none.
     */
    public static long getGpsLocationFeedId(SQLiteDatabase db) {
        Cursor cursor = null;
        try {
            String querry = QUERY_SELECT_BASIC + " WHERE " + IS_TRACKED_BY_GPS + "=1 AND " + GPS_LAST_TRACK_TIME + "!=0;";
            cursor = db.rawQuery(querry, null);

            if(!cursor.moveToFirst())
                return -1;

            // Looks the column up by name, so this method does not depend on the positional layout
            // used by createShortFromCursor.
            int columnFeedID = cursor.getColumnIndexOrThrow(FEED_LOCATION_ID);

            return cursor.getLong(columnFeedID);
        } finally {
            if(cursor != null)
                cursor.close();
        }
    }

    /**
     * Writes only the feed column, for the rows whose widget id matches; the other columns are
     * unchanged.
     */
    public static void setLocationFeed(SQLiteDatabase db, WidgetConfig wc){
        final ContentValues cv=new ContentValues();
        cv.put(FEED_LOCATION_ID, wc.getLocationFeed());

        db.update(TABLENAME, cv, WIDGET_ID + "=" + wc.getWidgetId(), null);
    }

    /**
     * Updates every GPS-tracked widget in one statement, so all of them share the same feed id,
     * track time and status afterwards. The locationId argument is written to the feed column.
     */
    public static void updateGpsStatus(SQLiteDatabase db, long locationId, long time, Types.GpsTrackStatus status){
        ContentValues cv=new ContentValues();
        cv.put(FEED_LOCATION_ID, locationId);
        cv.put(GPS_LAST_TRACK_TIME, time);
        cv.put(GPS_LAST_STATUS, status.ordinal());
        db.update(TABLENAME, cv, IS_TRACKED_BY_GPS+"=1", null);
    }
}
