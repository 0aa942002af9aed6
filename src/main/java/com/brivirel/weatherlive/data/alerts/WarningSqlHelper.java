/*
 * Defines the SQLite schema and queries for stored weather warnings. Warning rows are tied to
 * location_feed and per-locale text rows to warnings, both through cascading foreign keys. Two
 * lookup tables map f0 and f1 codes plus a locale to descriptions and are filled from statements
 * in an asset SQL file. Reads join a warning's codes to both lookup tables in one locale, so a
 * warning whose codes have no description in that locale is left out. insertWarning has to run
 * before insertWarningTexts, because text rows use the row id that insertWarning stores on the
 * warning.
 */
package com.brivirel.weatherlive.data.alerts;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.brivirel.weatherlive.config.ALog;
import com.brivirel.weatherlive.config.DeviceConfig;
import com.brivirel.weatherlive.time.TimeManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Column names that readers outside this class need, such as the cursor from listAllWarningsCursor
 * and the XML attribute name, are public.
 */
public class WarningSqlHelper {

    static private String TAG = "WeatherWarningSqlHelper";

    private static final String TABLE_WARNING = "warnings";
    private static final String TABLE_WARNING_TEXT = "warnings_text";
    private static final String TABLE_WARNING_F1 = "f1_warnings";
    private static final String TABLE_WARNING_F0 = "f0_warnings";

    public static final String WARNING_ID = "_id";
    private static final String WARNING_F0 = "f0";
    private static final String WARNING_F1 = "f1";
    public static final String WARNING_ATTR = "attr";
    public static final String WARNING_DATE_FROM = "dtfromu";
    public static final String WARNING_DATE_UNTIL = "dtuntilu";
    private static final String WARNING_FS0 = "fs0";
    private static final String WARNING_LOCATION_ID = "location_id";
    /**
     * These description columns come from the lookup tables and exist only in join results, not in
     * the warnings table.
     */
    public static final String WARNING_F1_DESCRIPTION = "f1_description";
    public static final String WARNING_F0_DESCRIPTION = "f0_description";

    private static final String WARNING_F0_ID = "_id";
    private static final String WARNING_F0_LOCALE = "locale";

    private static final String WARNING_F1_ID = "_id";
    private static final String WARNING_F1_LOCALE = "locale";

    private static final String WARNING_TEXT_ID = "_id";
    private static final String WARNING_TEXT_LOCALE = "locale";
    private static final String WARNING_TEXT_DESCRIPTION = "text";
    private static final String WARNING_TEXT_WARNING_ID = "warning_id";

    /**
     * The composite key allows one description per integer code per locale; calling this again on
     * an existing table does nothing.
     */
    static void createTableF1(SQLiteDatabase db) {
        final String CREATE_TABLE_WARNING_F1 = "create table if not exists " + TABLE_WARNING_F1 + "(" +
                WARNING_F1_ID + " integer not null, " +
                WARNING_F1_LOCALE + " text " + "not null, " +
                WARNING_F1_DESCRIPTION + " text not null, " +
                "PRIMARY KEY (_id, locale)" +
                ");";
        db.execSQL(CREATE_TABLE_WARNING_F1);
    }

    /**
     * Here the code is text, matching the text f0 column of warnings.
     */
    static void createTableF0(SQLiteDatabase db) {
        final String CREATE_TABLE_WARNING_F0 = "create table if not exists " + TABLE_WARNING_F0 + "(" +
                WARNING_F0_ID + " text not null, " +
                WARNING_F0_LOCALE + " text " + "not null, " +
                WARNING_F0_DESCRIPTION + " text not null, " +
                "PRIMARY KEY (_id, locale)" +
                ");";
        db.execSQL(CREATE_TABLE_WARNING_F0);
    }

    /**
     * The date columns hold epoch milliseconds; a dtuntilu of 0 is treated by the queries below as
     * a warning with no end. The cascade from location_feed takes effect only on connections where
     * SQLite foreign key enforcement is on.
     */
    static void createTableWarning(SQLiteDatabase db) {
        final String CREATE_TABLE_WARNING = "create table if not exists " + TABLE_WARNING + "(" +
                WARNING_ID + " integer primary key autoincrement, " +
                WARNING_F0 + " text not null, " +
                WARNING_FS0 + " int not null, " +
                WARNING_F1 + " int not null, " +
                WARNING_ATTR + " text default null, " +
                WARNING_DATE_FROM + " integer not null, " +
                WARNING_DATE_UNTIL + " integer not null, " +
                WARNING_LOCATION_ID + " integer not null, " +
                "FOREIGN KEY (location_id) REFERENCES location_feed (_id) ON DELETE CASCADE" +
                ");";
        db.execSQL(CREATE_TABLE_WARNING);
    }

    /**
     * Has no "if exists", so this throws when the table is absent.
     */
    static void dropTableWarning(SQLiteDatabase db) {
        final String DROP_TABLE_WARNING = "drop table " + TABLE_WARNING + ";";
        db.execSQL(DROP_TABLE_WARNING);
    }

    /**
     * Text rows are deleted with their warning through the cascade when foreign key enforcement is
     * on.
     */
    static void createTableWarningText(SQLiteDatabase db) {
        final String CREATE_TABLE_WARNING_TEXT = "create table if not exists " + TABLE_WARNING_TEXT + "(" +
                WARNING_TEXT_ID + " integer primary key autoincrement, " +
                WARNING_TEXT_LOCALE + " text " + "not null, " +
                WARNING_TEXT_DESCRIPTION + " text not null, " +
                WARNING_TEXT_WARNING_ID + " integer not null, " +
                "FOREIGN KEY (warning_id) REFERENCES " + TABLE_WARNING + " (_id) ON DELETE CASCADE" +
                ");";
        db.execSQL(CREATE_TABLE_WARNING_TEXT);
    }

    static void dropTableWarningText(SQLiteDatabase db) {
        final String DROP_TABLE_WARNING_TEXT = "drop table " + TABLE_WARNING_TEXT + ";";
        db.execSQL(DROP_TABLE_WARNING_TEXT);
    }

    /**
     * Each non-empty line of the asset is run as one complete statement, so a statement split
     * across lines fails line by line. A failing line is logged and skipped so the rest still run,
     * while an IOException aborts as a RuntimeException.
     */
    static void migrateDataFromFileToDatabase(SQLiteDatabase db, Context mContext) {
        try {
            InputStream iStream = mContext.getAssets().open("database/weather_live.sql");
            BufferedReader reader = new BufferedReader(new InputStreamReader(iStream, "UTF-8"), 8192);

            String line;

            while ((line = reader.readLine()) != null) {
                if (line.length() == 0) {
                    continue;
                }

                try {
                    db.execSQL(line);
                } catch (Exception e) {
                    ALog.e(TAG, "error line: " + line);
                    ALog.e(TAG, e.getLocalizedMessage());
                }
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Removes all warnings for all locations.
     */
    static void cleanWarnings(SQLiteDatabase db) {
        db.delete(TABLE_WARNING, null, null);
    }

    static void cleanWarnings(SQLiteDatabase db, long locationID) {
        String whereStatement = WARNING_LOCATION_ID + "=" + locationID;
        db.delete(TABLE_WARNING, whereStatement, null);
    }

    //removes warnings whose end time has passed
    static void cleanOutdatedWarnings(SQLiteDatabase db) {
        // Keeps open-ended rows with dtuntilu 0 and rows ending at or after the corrected current
        // time. With now at 1000, a row ending at 999 is deleted, while rows ending at 0 or 1000
        // are kept.
        String whereStatement = WARNING_DATE_UNTIL + " <> 0 AND " + WARNING_DATE_UNTIL + "<" + TimeManager.currentTimeMillisCorrectedUTC();
        db.delete(TABLE_WARNING, whereStatement, null);
    }

    /**
     * Unlike the two queries below, this applies no expiry filter. It returns null rather than an
     * empty list when nothing matches.
     */
    static List<WeatherWarning> getWarnings(SQLiteDatabase db, long locationID, DeviceConfig.AppLocale locale) {
        List<WeatherWarning> mList = null;
        Cursor c = null;
        try {
            c = db.rawQuery(String.format(Locale.ENGLISH, "SELECT w.*, f0." + WARNING_F0_DESCRIPTION + ", f1." + WARNING_F1_DESCRIPTION +
                            " FROM " + TABLE_WARNING + " w " +
                            " INNER JOIN " + TABLE_WARNING_F0 + " f0" +
                            " ON w." + WARNING_F0 + "=f0." + WARNING_F0_ID +
                            " JOIN " + TABLE_WARNING_F1 + " f1" +
                            " ON w." + WARNING_F1 + "=f1." + WARNING_F1_ID +
                            " WHERE w." + WARNING_LOCATION_ID + "=%s" +
                            " AND f0." + WARNING_F0_LOCALE + "='%s'" + " AND f1." + WARNING_F1_LOCALE + "='%s';",
                    String.valueOf(locationID), locale.LOCALE_CODE, locale.LOCALE_CODE
            ), null);
            if (c.moveToFirst()) {
                mList = new ArrayList<WeatherWarning>();
                int columntWarningID = c.getColumnIndexOrThrow(WarningSqlHelper.WARNING_ID);
                int columntWarningF0 = c.getColumnIndexOrThrow(WarningSqlHelper.WARNING_F0);
                int columntWarningFS0 = c.getColumnIndexOrThrow(WarningSqlHelper.WARNING_FS0);
                int columntWarningF1 = c.getColumnIndexOrThrow(WarningSqlHelper.WARNING_F1);
                int columntWarningAttrText = c.getColumnIndexOrThrow(WarningSqlHelper.WARNING_ATTR);
                int columntWarningDTFROM = c.getColumnIndexOrThrow(WarningSqlHelper.WARNING_DATE_FROM);
                int columntWarningDTUNTIL = c.getColumnIndexOrThrow(WarningSqlHelper.WARNING_DATE_UNTIL);
                int columntWarningF0Text = c.getColumnIndexOrThrow(WarningSqlHelper.WARNING_F0_DESCRIPTION);
                int columntWarningF1Text = c.getColumnIndexOrThrow(WarningSqlHelper.WARNING_F1_DESCRIPTION);
                do {
                    // Only the warning row and its two descriptions are loaded; per-locale texts
                    // stay in warnings_text.
                    WeatherWarning warning = new WeatherWarning(locale);
                    warning.setId(c.getLong(columntWarningID));
                    warning.setF0(c.getString(columntWarningF0));
                    warning.setF0Text(c.getString(columntWarningF0Text));
                    warning.setFs0(c.getInt(columntWarningFS0));
                    warning.setF1(c.getInt(columntWarningF1));
                    warning.setF1Text(c.getString(columntWarningF1Text));
                    warning.setAttrText(c.getString(columntWarningAttrText));
                    warning.setDtfromu(c.getLong(columntWarningDTFROM));
                    warning.setDtuntilu(c.getLong(columntWarningDTUNTIL));
                    warning.setLocationId(locationID);
                    mList.add(warning);
                } while (c.moveToNext());
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return mList;
    }

    /**
     * Returns each distinct f1 description among this location's unexpired warnings in the given
     * locale, or null when there are none.
     */
    static List<String> getWarningsF1(SQLiteDatabase db, long locationID, DeviceConfig.AppLocale locale) {
        List<String> mList = null;
        Cursor c = null;
        try {
            c = db.rawQuery(String.format(Locale.ENGLISH, "SELECT DISTINCT f1.f1_description FROM " + TABLE_WARNING + " w " +
                            " INNER JOIN " + TABLE_WARNING_F1 + " as f1" +
                            " ON w.f1=f1._id" +
                            " WHERE w." + WARNING_LOCATION_ID + "=%s" + " AND f1.locale='%s'AND (w." + WARNING_DATE_UNTIL + " = 0 OR w." + WARNING_DATE_UNTIL + " > %s);",
                    String.valueOf(locationID), locale.LOCALE_CODE, String.valueOf(TimeManager.currentTimeMillisCorrectedUTC())
            ), null);
            if (c.moveToFirst()) {
                mList = new ArrayList<String>();
                int columntWarningF1Text = c.getColumnIndexOrThrow(WarningSqlHelper.WARNING_F1_DESCRIPTION);
                do {
                    mList.add(c.getString(columntWarningF1Text));
                } while (c.moveToNext());
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return mList;
    }

    //only warnings that have not expired yet
    static Cursor listAllWarningsCursor(SQLiteDatabase db, long locationID, DeviceConfig.AppLocale locale) {
        // The caller owns the returned cursor and must close it; its columns match those read by
        // getWarnings.
        Cursor c = null;
        c = db.rawQuery(String.format(Locale.ENGLISH, "SELECT w.*, f0." + WARNING_F0_DESCRIPTION + ", f1." + WARNING_F1_DESCRIPTION +
                        " FROM " + TABLE_WARNING + " w " +
                        " INNER JOIN " + TABLE_WARNING_F0 + " as f0" +
                        " ON w." + WARNING_F0 + "=f0." + WARNING_F0_ID +
                        " JOIN " + TABLE_WARNING_F1 + " as f1" +
                        " ON w." + WARNING_F1 + "=f1." + WARNING_F1_ID +
                        " WHERE w." + WARNING_LOCATION_ID + "=%s" +
                        " AND f0." + WARNING_F0_LOCALE + "='%s'" + " AND f1." + WARNING_F1_LOCALE + "='%s'" +
                        " AND (w." + WARNING_DATE_UNTIL + " = 0 OR w." + WARNING_DATE_UNTIL + " > %s);",
                String.valueOf(locationID), locale.LOCALE_CODE, locale.LOCALE_CODE, String.valueOf(TimeManager.currentTimeMillisCorrectedUTC())
        ), null);

        return c;
    }

    /**
     * SQLiteDatabase.insert returns -1 instead of throwing when the row is rejected, for example
     * by a NOT NULL column, and that -1 is then stored as the warning's id.
     */
    static void insertWarning(SQLiteDatabase db, WeatherWarning warning) throws SQLiteException {
        ContentValues cv = new ContentValues();
        cv.put(WARNING_F0, warning.getF0());
        cv.put(WARNING_FS0, warning.getFs0ID());
        cv.put(WARNING_F1, warning.getF1());
        cv.put(WARNING_ATTR, warning.getAttrText());
        cv.put(WARNING_DATE_FROM, warning.getDtfromu());
        cv.put(WARNING_DATE_UNTIL, warning.getDtuntilu());
        cv.put(WARNING_LOCATION_ID, warning.getLocationId());

        warning.setId(db.insert(TABLE_WARNING, null, cv));
    }

    static void insertWarningTexts(SQLiteDatabase db, WeatherWarning warning) throws SQLiteException {
        // A null or empty text list adds nothing; otherwise each text row points at
        // warning.getId().
        List<WeatherWarningText> mList = warning.getTexts();
        if (mList == null || mList.size() == 0) {
            return;
        }

        for (WeatherWarningText text : mList) {
            ContentValues cv = new ContentValues();
            cv.put(WARNING_TEXT_LOCALE, text.getlocale().LOCALE_CODE);
            cv.put(WARNING_TEXT_DESCRIPTION, text.getText());
            cv.put(WARNING_TEXT_WARNING_ID, warning.getId());

            db.insert(TABLE_WARNING_TEXT, null, cv);
        }
    }

    /**
     * Maps each stored locale to its text; a second row with the same locale overwrites the first.
     * Returns null when the warning has no texts.
     */
    static HashMap<DeviceConfig.AppLocale, String> getWarningTexts(SQLiteDatabase db, long warningID) {
        HashMap<DeviceConfig.AppLocale, String> map = null;
        Cursor c = null;
        String whereStatement = WARNING_TEXT_WARNING_ID + '=' + warningID;
        try {
            c = db.query(TABLE_WARNING_TEXT, new String[]{WARNING_TEXT_DESCRIPTION, WARNING_TEXT_LOCALE}, whereStatement, null, null, null, null);
            if (c.moveToFirst()) {
                map = new HashMap<DeviceConfig.AppLocale, String>();
                int columntWarningTextDescription = c.getColumnIndexOrThrow(WARNING_TEXT_DESCRIPTION);
                int columntWarningTextLocale = c.getColumnIndexOrThrow(WARNING_TEXT_LOCALE);
                do {
                    String warningText = c.getString(columntWarningTextDescription);
                    DeviceConfig.AppLocale locale = DeviceConfig.AppLocale.fromString(c.getString(columntWarningTextLocale));
                    map.put(locale, warningText);
                } while (c.moveToNext());
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return map;
    }

    static String getWarningText(SQLiteDatabase db, int warningID, DeviceConfig.AppLocale applocale) {
        String warningText = null;
        Cursor c = null;
        String whereStatement = WARNING_TEXT_WARNING_ID + '=' + warningID + " AND " + WARNING_TEXT_LOCALE + "='" + applocale.LOCALE_CODE + "'";
        try {
            // The limit "1" returns only the first matching row; the result is null when the
            // locale has no text for this warning.
            c = db.query(TABLE_WARNING_TEXT, new String[]{WARNING_TEXT_DESCRIPTION}, whereStatement, null, null, null, null, "1");
            if (c.moveToFirst()) {
                int columntWarningText = c.getColumnIndexOrThrow(WARNING_TEXT_DESCRIPTION);
                warningText = c.getString(columntWarningText);
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return warningText;
    }
}
