/*
 * Manages weather warnings for locations. Static methods build or rebuild the warning tables
 * during DBHelper's create and upgrade steps. A shared instance reads, clears and stores warnings
 * through DBManager's counted connection, pairing each connect() with disconnect() in finally;
 * reads return null after a logged SQLiteException. updateWarnings drops recently updated
 * locations, then has WarningInetHelper request warnings from Brivirel and from Foreca, recording
 * each Foreca outcome on the location object.
 */
package com.brivirel.weatherlive.data.alerts;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.brivirel.weatherlive.config.ALog;
import com.brivirel.weatherlive.config.DeviceConfig.AppLocale;
import com.brivirel.weatherlive.data.DBManager;
import com.brivirel.weatherlive.data.Types.ForecaStatus;
import com.brivirel.weatherlive.data.weather.LocationWeatherFeedInfo;
import com.brivirel.weatherlive.time.TimeManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;

public class ModelWeatherWarning {

    private static String TAG = "WeatherWarningModel";
    private static ModelWeatherWarning instance;
    private DBManager mDBManager = null;

    /**
     * Instance method, yet it replaces the static shared instance with one bound to the given
     * manager.
     */
    public ModelWeatherWarning produceNewInstance(DBManager mDBManager) {
        ModelWeatherWarning.instance = new ModelWeatherWarning(mDBManager);
        return ModelWeatherWarning.instance;
    }

    public static ModelWeatherWarning produceNewInstance() {
        ModelWeatherWarning.instance = new ModelWeatherWarning(DBManager.getInstance());
        return ModelWeatherWarning.instance;
    }

    /**
     * Creates the shared instance on first use from DBManager.getInstance(), so
     * DBManager.produceIstance must have run first or the instance holds a null manager.
     */
    public static ModelWeatherWarning single() {
        if (ModelWeatherWarning.instance == null) {
            return produceNewInstance();
        }
        return ModelWeatherWarning.instance;
    }

    private ModelWeatherWarning(DBManager mDBManager) {
        this.mDBManager = mDBManager;
    }


    /**
     * Works on the database that DBHelper.onCreate is creating; the four tables are created before
     * data from a file is migrated into them.
     */
    public static void installVersion30(SQLiteDatabase db, Context mContext) {
        WarningSqlHelper.createTableF0(db);
        WarningSqlHelper.createTableF1(db);
        WarningSqlHelper.createTableWarning(db);
        WarningSqlHelper.createTableWarningText(db);
        WarningSqlHelper.migrateDataFromFileToDatabase(db, mContext);

    }

    /**
     * Drops the text table before the warning table and recreates them in the opposite order, so
     * all stored warnings and texts are discarded.
     */
    public static void updateToDatabaseVersion31(SQLiteDatabase db) {
        WarningSqlHelper.dropTableWarningText(db);
        WarningSqlHelper.dropTableWarning(db);
        WarningSqlHelper.createTableWarning(db);
        WarningSqlHelper.createTableWarningText(db);
    }

    /**
     * Errors while clearing are logged, not thrown; finally keeps the connect count balanced.
     */
    public void clean() {
        SQLiteDatabase db = mDBManager.connect();
        try {
            WarningSqlHelper.cleanWarnings(db);
        } catch (SQLiteException e) {
            ALog.e(TAG, e.getMessage(), e);
        } finally {
            mDBManager.disconnect();
        }
    }

    /**
     * Same as clean() but limited to one location id; addWarnings also calls it inside its
     * transaction.
     */
    public void clean(long locationID) {
        SQLiteDatabase db = mDBManager.connect();
        try {
            WarningSqlHelper.cleanWarnings(db, locationID);
        } catch (SQLiteException e) {
            ALog.e(TAG, e.getMessage(), e);
        } finally {
            mDBManager.disconnect();
        }
    }

    public void cleanOutdated() {
        SQLiteDatabase db = mDBManager.connect();
        try {
            WarningSqlHelper.cleanOutdatedWarnings(db);
        } catch (SQLiteException e) {
            ALog.e(TAG, e.getMessage(), e);
        } finally {
            mDBManager.disconnect();
        }
    }

    public List<WeatherWarning> getWarningsList(long locationID, AppLocale applocale) {
        SQLiteDatabase db = mDBManager.connect();
        try {
            return WarningSqlHelper.getWarnings(db, locationID, applocale);
        } catch (SQLiteException e) {
            ALog.e(TAG, e.getMessage(), e);
        } finally {
            mDBManager.disconnect();
        }
        return null;
    }

    /**
     * Joins the F1 strings with ". " and upper-cases the result: ["Storm", "Flood"] gives "STORM.
     * FLOOD", an empty list gives "" and a null list gives null.
     */
    public String getWarningsTitles(long locationID, AppLocale applocale) {
        SQLiteDatabase db = mDBManager.connect();
        try {
            List<String> list = WarningSqlHelper.getWarningsF1(db, locationID, applocale);
            if (list == null) {
                return null;
            }
            StringBuilder sb = new StringBuilder();
            for (Iterator<String> iterator = list.iterator(); iterator.hasNext(); ) {
                sb.append(iterator.next());
                if (iterator.hasNext()) {
                    sb.append(". ");
                }
            }
            return sb.toString().toUpperCase();
        } catch (SQLiteException e) {
            ALog.e(TAG, e.getMessage(), e);
        } finally {
            mDBManager.disconnect();
        }
        return null;
    }

    public Cursor getWarningCursor(long locationID, AppLocale applocale) {
        SQLiteDatabase db = mDBManager.connect();
        try {
            return WarningSqlHelper.listAllWarningsCursor(db, locationID, applocale);
        } catch (SQLiteException e) {
            ALog.e(TAG, e.getMessage(), e);
        } finally {
            mDBManager.disconnect();
        }
        return null;
    }

    /**
     * Chooses one text in this order: the only stored text whatever its locale, else the requested
     * locale, else AppLocale.EN, else the first entry the HashMap yields. E.g., two texts, neither
     * in the requested locale nor EN, give whichever comes first in HashMap order, which is not a
     * fixed order.
     */
    public String getWarningText(long warningID, AppLocale applocale) {
        String rc = null;
        SQLiteDatabase db = mDBManager.connect();
        try {
            HashMap<AppLocale, String> map = WarningSqlHelper.getWarningTexts(db, warningID);
            if (map == null) {
                return null;
            }
            if (map.size() == 1) {
                Iterator<Entry<AppLocale, String>> iterator = map.entrySet().iterator();
                Entry<AppLocale, String> entry = iterator.next();
                rc = entry.getValue();
                return rc;
            }

            rc = map.get(applocale);

            if (rc != null) {
                return rc;
            }
            rc = map.get(AppLocale.EN);

            if (rc != null) {
                return rc;
            }
            Iterator<Entry<AppLocale, String>> iterator = map.entrySet().iterator();
            Entry<AppLocale, String> entry = iterator.next();
            rc = entry.getValue();

        } catch (SQLiteException e) {
            ALog.e(TAG, e.getMessage(), e);
            return null;
        } finally {
            mDBManager.disconnect();
        }
        return rc;
    }

    /**
     * Replaces the stored warnings of the first warning's location in one transaction. Warnings
     * for other locations in the list are added without clearing. An empty list throws
     * IndexOutOfBoundsException, and finally then ends the transaction unmarked.
     */
    void addWarnings(List<WeatherWarning> warnings) {
        SQLiteDatabase db = mDBManager.connect();
        try {
            db.beginTransaction();
            // clean() connects again and raises the count to 2, so its disconnect() leaves the
            // shared connection open and the delete joins this transaction.
            this.clean(warnings.get(0).getLocationId());
            // now put all warnings
            for (WeatherWarning weatherWarning : warnings) {
                WarningSqlHelper.insertWarning(db, weatherWarning);
                WarningSqlHelper.insertWarningTexts(db, weatherWarning);
            }
            // Without this mark, endTransaction in finally rolls back both the clean and the
            // inserts, as happens after a logged SQLiteException.
            db.setTransactionSuccessful();
        } catch (android.database.sqlite.SQLiteException e) {
            ALog.e(TAG, e.getMessage(), e);
        } finally {
            db.endTransaction();
            mDBManager.disconnect();
        }

    }

    /**
     * Wraps the location in a new mutable list because the list overload removes entries from its
     * argument.
     */
    public boolean updateWarnings(LocationWeatherFeedInfo location) {
        List<LocationWeatherFeedInfo> list = new ArrayList<LocationWeatherFeedInfo>();
        list.add(location);
        return updateWarnings(list);
    }

    /**
     * Always returns true; request failures are logged or recorded as FAILURE on the location and
     * are not reported to the caller.
     */
    public boolean updateWarnings(List<LocationWeatherFeedInfo> list) {
        final long timeUTC = TimeManager.currentTimeMillisUTC();
        // skip locations successfully updated from Foreca within the last three hours
        for (Iterator<LocationWeatherFeedInfo> iterator = list.iterator();
             iterator.hasNext(); ) {
            LocationWeatherFeedInfo locationFeed = iterator.next();
            // A location is skipped only when its last Foreca update is younger than
            // WarningInetHelper.MIN_INTERVAL_FOR_UPDATE and that update succeeded; a recent
            // FAILURE stays. Skipped entries are removed from the caller's list itself.
            if (timeUTC - locationFeed.lastForecaUpdateTime < WarningInetHelper.MIN_INTERVAL_FOR_UPDATE
                    && locationFeed.lastForecaUpdateStatus == ForecaStatus.SUCESS) {
                ALog.d(TAG, "no need to update warnings for location: " + locationFeed.locationId);
                iterator.remove();
            }
        }
        // make APM call
        if (list.size() != 0) {
            try {
                // A failure here is logged and the Foreca requests below still run.
                WarningInetHelper.requestWarningsFromBrivirel(list);
            } catch (Exception e) {
                ALog.e(TAG, e.getMessage(), e);
            }
            // make Foreca call
            for (LocationWeatherFeedInfo locationFeed : list) {
                // Each attempt records the current UTC time with SUCESS, or with FAILURE if any
                // exception is thrown.
                if (locationFeed.getCurrentForecaWarningUpdateStatus() != ForecaStatus.SUCESS) {
                    ALog.d(TAG, "update from foreca: " + locationFeed);
                    try {
                        WarningInetHelper.requestWarningsFromForeca(locationFeed.databaseId,
                                locationFeed.latitude, locationFeed.longitude);
                        locationFeed.setForecaWarningUpdateStatus(TimeManager.currentTimeMillisUTC(), ForecaStatus.SUCESS);
                    } catch (Exception e) {
                        locationFeed.setForecaWarningUpdateStatus(TimeManager.currentTimeMillisUTC(), ForecaStatus.FAILURE);
                    }

                }
            }
        }

        return true;
    }

    public boolean registerAPMWarnings(Context context, String regId, long locationId, double lat, double lon) {
        return WarningInetHelper.registerAPM(context, regId, locationId, lat, lon);
    }

    public void unregisterAPMWarnings(Context context, String regId) {
        WarningInetHelper.unregisterAPM(context, regId);
    }

}
