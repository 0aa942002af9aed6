/*
 * Singleton layer over the app's SQLite database for weather data. It creates and migrates the
 * tables, reads locations together with their forecasts, alerts, reports and sea tides, and writes
 * refreshed forecasts and widget configs. Most instance methods wrap their work in dbHelper.open()
 * and a dbHelper.close() in a finally block, and many log exceptions and return false, 0, null or
 * an empty list instead of throwing. Methods that change locations or forecasts stamp
 * lastUpdateTime, which isUpdatedAfter compares against. New forecast data arrives through refresh
 * or updateLocation, which fill gaps in moon times with prepareDays and then store everything in
 * one transaction through saveForecast.
 */
package com.brivirel.weatherlive.data.weather;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;
import android.os.SystemClock;
import android.support.v4.util.LongSparseArray;

import com.brivirel.weatherlive.AppConfig;
import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.WeatherApplication;
import com.brivirel.weatherlive.data.DatabaseManager;
import com.brivirel.weatherlive.data.ForecastProvider;
import com.brivirel.weatherlive.data.location.LocationCacheTable;
import com.brivirel.weatherlive.data.provider.SettingsProvider;
import com.brivirel.weatherlive.forecamap.feed.MapLayerType;
import com.brivirel.weatherlive.scale.DeviceConfig;
import com.brivirel.weatherlive.config.Language;
import com.brivirel.weatherlive.notifications.report.ReportScheduler;
import com.brivirel.weatherlive.time.InvalidateAlarm;
import com.brivirel.weatherlive.time.ServerTimeClock;
import com.brivirel.weatherlive.widget.weather.WidgetType;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class WeatherDbManager {

    /**
     * The single shared instance, created by the first getInstance call.
     */
    private static WeatherDbManager instance;
    private DatabaseManager dbHelper;
    /**
     * Uptime in milliseconds from SystemClock.uptimeMillis of the last location or forecast write,
     * and 0 until the first one. It is volatile so that isUpdatedAfter on another thread reads the
     * latest stamp.
     */
    private volatile long lastUpdateTime = 0;

    /**
     * Binds to the shared DatabaseManager. Class.forName with initialize=true runs the DAO
     * classes' static initializers now rather than on first use; if that fails, the error is only
     * logged.
     */
    private WeatherDbManager() {
        dbHelper = DatabaseManager.getInstance();

        // Preload the table classes
        ClassLoader classLoader = WeatherDbManager.class.getClassLoader();
        try {
            Class.forName(WeatherDbQueries.class.getName(), true, classLoader);
            Class.forName(LocationDao.class.getName(), true, classLoader);
            Class.forName(InAppLocationDao.class.getName(), true, classLoader);
            Class.forName(WidgetConfigDao.class.getName(), true, classLoader);
        } catch (Exception e) {
            Timber.e(e, e.getMessage());
        }
    }

    /**
     * Double-checked creation. The outer null check skips the lock on later calls, and the inner
     * check stops two threads that both saw null from each building an instance.
     */
    public static WeatherDbManager getInstance() {
        if (instance == null) {
            synchronized (WeatherDbManager.class) {
                if (instance == null) {
                    instance = new WeatherDbManager();
                }
            }
        }

        return instance;
    }

    /**
     * Creates every weather table on the given database. Except on OEM store builds, it then
     * imports the locations exposed by SettingsProvider's content URI. Import errors are logged
     * rather than thrown, and the cursor is closed either way.
     */
    public static void createTables(SQLiteDatabase database) {
        LocationDao.createTable(database);
        InAppLocationDao.createTable(database);
        WeatherDbQueries.createTable(database);
        HourWeatherTable.createTable(database);
        AlertWeatherTable.createTable(database);
        WidgetConfigDao.createTable(database);
        LocationCacheTable.createTable(database);
        ReportWeatherTable.createTable(database);
        SeaTideTable.createTable(database);

        if (!AppConfig.getInstance().isOemStore()) {
            Cursor cursor = null;
            try {
                cursor = WeatherApplication.getInstance().getContentResolver().query(SettingsProvider.locationsUri, null, null, null, null);
                saveCursorLocations(database, cursor);
            } catch (Exception e) {
                Timber.e(e, e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * Each static helper from here to upgradeDailyTables applies one schema step to a single
     * table. Names and targets differ: for example, createLocationTables adds the night-text
     * column to the hourly table, and createIndexes fills that column.
     */
    public static void createAlertTables(SQLiteDatabase database) {
        ReportWeatherTable.createTable(database);
    }

    public static void createAlerts(SQLiteDatabase database) {
        WidgetConfigDao.addAlphaColumn(database);
    }

    public static void createLocationTables(SQLiteDatabase database) {
        HourWeatherTable.addWeatherNightTextColumn(database);
    }

    public static void createCacheTables(SQLiteDatabase database) {
        LocationCacheTable.createTable(database);
    }

    public static void createLocations(SQLiteDatabase database) {
        InAppLocationDao.createSortTrigger(database);
    }

    public static void createLocationFeed(SQLiteDatabase database) {
        HourWeatherTable.addWindGustSpeedColumn(database);
    }

    public static void createIndexes(SQLiteDatabase database) {
        HourWeatherTable.fillWeatherNightText(database);
    }

    public static void upgradeLocations(SQLiteDatabase database) {
        LocationDao.migrateAddManualLocation(database);
    }

    public static void upgradeDailyTables(SQLiteDatabase database) {
        WeatherDbQueries.addUvColumn(database);
    }

    /**
     * True when any widget is configured or location tracking is on, and false on a database
     * error. Because the settings check comes after the widget query in the same expression, it is
     * skipped when that query throws.
     */
    public boolean hasWidgetsOrTracking() {
        dbHelper.open();
        try {
            return WidgetConfigDao.hasWidgets(dbHelper) || UserSettings.getInstance().isTrackLocation();
        } catch (Exception e) {
            Timber.e(e, e.getMessage());
        } finally {
            dbHelper.close();
        }
        return false;
    }

    public boolean hasTrackedWidgets() {
        dbHelper.open();
        try {
            return WidgetConfigDao.hasTrackedByGps(dbHelper);
        } catch (Exception e) {
            Timber.e(e, e.getMessage());
            return false;
        } finally {
            dbHelper.close();
        }
    }

    /**
     * Number of in-app locations, or 0 if the count query fails.
     */
    public int getCount() {
        dbHelper.open();
        try {
            return InAppLocationDao.countLocations(dbHelper);
        } catch (Exception e) {
            Timber.e(e, e.getMessage());
        } finally {
            dbHelper.close();
        }

        return 0;
    }

    /**
     * Loads every in-app location, fills in forecasts of the requested type, and removes saved
     * entries that duplicate the current location's provider. Alerts and reports are added only
     * for the two full forecast types. If an error occurs after the locations are loaded, it is
     * logged and the partly filled list is still returned.
     */
    public ArrayList<LocationWeather> getWeatherList(WeatherUtils.ForecastType forecastType) {
        SQLiteDatabase database = dbHelper.open();
        ArrayList<LocationWeather> locations = InAppLocationDao.queryAll(database);
        try {
            long timestamp = ServerTimeClock.getCorrectedTimeSeconds();
            WeatherDbQueries.loadForecasts(database, timestamp, locations, forecastType);
            String providerId = "";
            for (LocationWeather location : locations) {
                if (location.isCurrentLocation()) {
                    providerId = location.getLocation().getProviderId();
                    break;
                }
            }
            // Removes non-current entries whose provider id equals the current location's, so that
            // place is not listed twice.
            for (int i = 0; i < locations.size(); i++) {
                if (!locations.get(i).isCurrentLocation() && locations.get(i).getLocation().getProviderId().equals(providerId))
                    locations.remove(i);
            }
            if (forecastType == WeatherUtils.ForecastType.FULL_FORECAST
                    || forecastType == WeatherUtils.ForecastType.HOUR_BY_HOUR_FULL_FORECAST) {
                AlertWeatherTable.fillAlertsForList(database, timestamp, locations);
                ReportWeatherTable.loadForLocations(database, timestamp, locations);
            }

        } catch (Exception e) {
            Timber.e(e, e.getMessage());
        } finally {
            dbHelper.close();
        }
        return locations;
    }

    /**
     * Answers through isLocationCached, which asks InAppLocationDao.isFirstLocation; any error
     * there yields false.
     */
    public boolean hasLocation(final long id) {
        dbHelper.open();
        try {
            return isLocationCached(dbHelper, id);
        } finally {
            dbHelper.close();
        }
    }

    /**
     * Loads the first in-app location with its forecast. It then attaches alerts, the report and
     * sea tides only where the forecast load left them empty, so loaded data is not overwritten.
     * Any exception yields null without logging.
     */
    public LocationWeather createCurrentWeather(WeatherUtils.ForecastType forecastType) {
        SQLiteDatabase database = dbHelper.open();
        try {
            LocationWeather currentLocation = InAppLocationDao.queryFirst(database);
            WeatherDbQueries.loadForecast(database, ServerTimeClock.getCorrectedTimeSeconds(), currentLocation, forecastType);

            long timestamp = ServerTimeClock.getCorrectedTimeSeconds();
            if (!WeatherUtils.hasWarnings(currentLocation)) {
                AlertWeatherTable.fillAlerts(database, timestamp, currentLocation);
            }
            if (WeatherUtils.reportOf(currentLocation) == null) {
                ReportWeatherTable.attachToLocation(database, timestamp, currentLocation);
            }
            if (currentLocation.getSeaTides().isEmpty()) {
                SeaTideTable.attachToLocation(database, timestamp, currentLocation);
            }
            return currentLocation;
        } catch (Exception e) {
            return null;
        } finally {
            dbHelper.close();
        }
    }

    /**
     * Active in-app location with its forecast of the given type, or null on any error.
     */
    public LocationWeather getActiveLocationWeather(WeatherUtils.ForecastType forecastType) {
        SQLiteDatabase database = dbHelper.open();
        try {
            LocationWeather activeLocation = InAppLocationDao.queryActive(database);
            WeatherDbQueries.loadForecast(database, ServerTimeClock.getCorrectedTimeSeconds(), activeLocation, forecastType);
            return activeLocation;
        } catch (Exception e) {
            return null;
        } finally {
            dbHelper.close();
        }
    }

    /**
     * Fills the given object with forecast data of the requested type at the corrected server
     * time; errors are only logged.
     */
    public void loadWeatherDetails(WeatherUtils weatherUtils, WeatherUtils.ForecastType forecastType) {
        SQLiteDatabase database = dbHelper.open();
        try {
            WeatherDbQueries.loadForecast(database, ServerTimeClock.getCorrectedTimeSeconds(), weatherUtils, forecastType);
        } catch (Exception e) {
            Timber.e(e, e.getMessage());
        } finally {
            dbHelper.close();
        }
    }

    /**
     * Clears the object first so that old contents do not mix with the fresh load. It then loads
     * forecast, alerts, report and tides unconditionally, all at the same timestamp.
     */
    public void loadWeather(WeatherUtils weatherUtils) {
        SQLiteDatabase database = dbHelper.open();
        try {
            long timestamp = ServerTimeClock.getCorrectedTimeSeconds();

            weatherUtils.clearData();

            WeatherDbQueries.loadForecast(database, timestamp, weatherUtils);
            AlertWeatherTable.fillAlerts(database, timestamp, weatherUtils);
            ReportWeatherTable.attachToLocation(database, timestamp, weatherUtils);
            SeaTideTable.attachToLocation(database, timestamp, weatherUtils);

        } catch (Exception e) {
            Timber.e(e, e.getMessage());
        } finally {
            dbHelper.close();
        }
    }

    /**
     * Alerts for one location at the corrected server time. Exceptions propagate to the caller,
     * but the database is still closed.
     */
    public ArrayList<WeatherAlert> getAlerts(final long id) {
        SQLiteDatabase database = dbHelper.open();
        try {
            long timestamp = ServerTimeClock.getCorrectedTimeSeconds();
            return AlertWeatherTable.queryAlerts(database, timestamp, id);
        } finally {
            dbHelper.close();
        }
    }

    /**
     * start is taken as milliseconds and divided by 1000 for the alert, report and tide lookups;
     * for example, 86_400_000 becomes 86_400. The forecast itself uses the current server time.
     * Extras are attached only when a forecast was found, and only where they are still missing.
     */
    public void loadSingleForecast(WeatherUtils weatherUtils, long start, long end, boolean shouldKeepCursor) {
        SQLiteDatabase database = dbHelper.open();
        try {
            long nowTimestamp = ServerTimeClock.getCorrectedTimeSeconds();
            long timeZoneTimestamp = start / 1000;

            weatherUtils.clearData();

            WeatherDbQueries.loadSingleForecast(database, nowTimestamp, start, end, weatherUtils, shouldKeepCursor);

            if (WeatherUtils.forecastOf(weatherUtils) != null) {
                if (!WeatherUtils.hasWarnings(weatherUtils)) {
                    AlertWeatherTable.fillAlerts(database, timeZoneTimestamp, weatherUtils);
                }
                if (WeatherUtils.reportOf(weatherUtils) == null) {
                    ReportWeatherTable.attachToLocation(database, timeZoneTimestamp, weatherUtils);
                }
                if (weatherUtils.getSeaTides().isEmpty()) {
                    SeaTideTable.attachToLocation(database, timeZoneTimestamp, weatherUtils);
                }
            }
        } catch (Exception e) {
            Timber.e(e, e.getMessage());
        } finally {
            dbHelper.close();
        }
    }

    /**
     * Widget configs bound to one location. On failure the error is logged and sent to
     * Crashlytics, and an empty list is returned.
     */
    public List<WidgetConfig> getWidgetConfigs(final long locationId) {
        SQLiteDatabase database = dbHelper.open();
        try {
            return WidgetConfigDao.findByLocationId(database, locationId);
        } catch (Exception e) {
            Timber.e(e);
            Crashlytics.logException(e);
            return Collections.emptyList();
        } finally {
            dbHelper.close();
        }
    }

    /**
     * False both when no widget uses the location and when the query fails.
     */
    public boolean hasWidgetsForLocation(final long locationId) {
        dbHelper.open();
        try {
            return WidgetConfigDao.hasWidgetsForLocation(dbHelper, locationId);
        } catch (Exception e) {
            Timber.e(e);
        } finally {
            dbHelper.close();
        }

        return false;
    }

    /**
     * Config for one widget id, or null when the lookup throws.
     */
    public WidgetConfig getWidgetConfig(int id) {
        SQLiteDatabase database = dbHelper.open();
        try {
            return WidgetConfigDao.findByWidgetId(database, id);
        } catch (Exception e) {
            Timber.e(e, e.getMessage());
        } finally {
            dbHelper.close();
        }
        return null;
    }

    /**
     * Widget configs of one type. Failures are logged and reported, and yield an empty list.
     */
    public List<WidgetConfig> getWidgetConfigsOfType(WidgetType widgetSize) {
        SQLiteDatabase database = dbHelper.open();
        try {
            return WidgetConfigDao.findByWidgetType(database, widgetSize);
        } catch (Exception e) {
            Timber.e(e);
            Crashlytics.logException(e);
            return Collections.emptyList();
        } finally {
            dbHelper.close();
        }
    }

    /**
     * Stores the config through WidgetConfigDao; errors are only logged.
     */
    public void saveWidgetConfig(final WidgetConfig config) {
        dbHelper.open();
        try {
            WidgetConfigDao.insertWidgetConfig(dbHelper, config);
        } catch (Exception e) {
            Timber.e(e, e.getMessage());
        } finally {
            dbHelper.close();
        }
    }

    /**
     * Removes the configs for all given widget ids; errors are only logged.
     */
    public void deleteWidgetConfigs(final int[] widgetIds) {
        dbHelper.open();
        try {
            WidgetConfigDao.deleteByWidgetIds(dbHelper, widgetIds);
        } catch (Exception e) {
            Timber.e(e, e.getMessage());
        } finally {
            dbHelper.close();
        }
    }

    /**
     * timestamp must come from SystemClock.uptimeMillis to be comparable. Example: with
     * lastUpdateTime 5000, timestamp 4000 gives true and 5000 gives false.
     */
    public boolean isUpdatedAfter(final long timestamp) {
        return lastUpdateTime > timestamp;
    }

    public boolean hasLocationFor(WeatherUtils utils) {
        return hasLocation(utils.getLocationId());
    }

    /**
     * Any exception from the lookup is swallowed and reported as false.
     */
    private boolean isLocationCached(DatabaseManager dbManager, final long locationId) {
        try {
            return InAppLocationDao.isFirstLocation(dbHelper, locationId);
        } catch (Exception ignored) {

        }

        return false;
    }

    /**
     * Schema step that adds the sea columns to the hourly table and creates the sea tide table.
     */
    public static void upgradeTables(SQLiteDatabase db) {
        HourWeatherTable.addSeaColumns(db);
        SeaTideTable.createTable(db);
    }

    /**
     * Brings the schema up to date through createTables and drops the old warning tables. For
     * databases at version 31 or later, it also copies locations, in-app entries and widgets from
     * the legacy tables into the new ones. Every legacy table is read before the final drops, so
     * that order must be kept.
     */
    public static void upgradeDatabase(SQLiteDatabase database, int oldVersion) {
        WeatherDbManager.createTables(database);

        database.execSQL("DROP TABLE IF EXISTS f1_warnings;");
        database.execSQL("DROP TABLE IF EXISTS f0_warnings;");
        database.execSQL("DROP TABLE IF EXISTS warnings_text;");
        database.execSQL("DROP TABLE IF EXISTS warnings;");

        if (oldVersion < 31) {
            return;
        }

        Language language = DeviceConfig.getInstance().getLanguage();

        Cursor feedCursor = database.rawQuery("SELECT * FROM `location_feed`;", null);
        // Maps each legacy location_feed id to the id assigned by LocationDao. The in-app and
        // widget copies below use it to relink their rows.
        final LongSparseArray<Long> oldToNewIds = new LongSparseArray<>(feedCursor.getCount());

        WeatherLocation location;
        while (feedCursor.moveToNext()) {
            location = new WeatherLocation(language);

            // Legacy columns are read by position: 1 is the provider id, 3–6 the city, area,
            // country and post code, 7–8 the coordinates, and 9 the GMT offset.
            location.setProvider(feedCursor.getString(1), ForecastProvider.WEATHER_LIVE);
            location.setCity(feedCursor.getString(3));
            location.setArea(feedCursor.getString(4));
            location.setCountry(feedCursor.getString(5));
            location.setPostCode(feedCursor.getString(6));
            location.setCoordinates(feedCursor.getDouble(7), feedCursor.getDouble(8));
            location.setGmtOffset(feedCursor.getLong(9));

            long id = feedCursor.getLong(0);
            // A row with id -1 gets no mapping, so any in-app entries or widgets that point to it
            // are skipped below as well.
            if (id == -1) {
                continue;
            }
            long newId = LocationDao.insertWeatherLocation(database, location);
            oldToNewIds.put(id, newId);
        }
        feedCursor.close();

        // The active-location setting is compared with column 0, the legacy in-app row id, to
        // carry the active flag over.
        final long activeLocation = UserSettings.getInstance().getActiveLocation();

        Cursor cursor = database.rawQuery("SELECT * FROM `in_application_locations` ORDER BY `sort_order` ASC;", null);

        Long newId;
        while (cursor.moveToNext()) {
            newId = oldToNewIds.get(cursor.getLong(1));
            if (newId == null) continue;

            long locationId = cursor.getLong(0);
            InAppLocationDao.insertLocation(database, newId, locationId == activeLocation, MapLayerType
                    .fromCode(cursor.getInt(5)));
        }
        cursor.close();

        // Makes sure exactly one entry ends up active after the copy.
        InAppLocationDao.ensureActiveLocation(database);

        cursor = database.rawQuery("SELECT * FROM `widgets`;", null);
        // The statement is compiled once and rebound for each widget row. Columns 4, 5 and 8 hold
        // the widget id, type and GPS-tracked flag, and column 1 holds the legacy location id.
        SQLiteStatement statement = database.compileStatement("INSERT INTO `widget_config` (`widget_id`, " +
                "`widget_type`, `location_id`, `is_tracked_by_gps`) VALUES(?, ?, ?, ?);");
        while (cursor.moveToNext()) {
            newId = oldToNewIds.get(cursor.getLong(1));
            if (newId == null) continue;

            statement.bindLong(1, cursor.getLong(4));
            statement.bindLong(2, cursor.getLong(5));
            statement.bindLong(3, newId);
            statement.bindLong(4, cursor.getLong(8));

            statement.execute();
        }
        cursor.close();

        database.execSQL("DROP TABLE IF EXISTS `location_feed`;");
        database.execSQL("DROP TABLE IF EXISTS `in_application_locations`;");
        database.execSQL("DROP TABLE IF EXISTS `widgets`;");
        database.execSQL("DROP TABLE IF EXISTS `weather_data`;");
    }

    /**
     * Does nothing if either argument is null. All rows are inserted in one transaction, so an
     * exception on any row rolls back every row. The cursor is left open for the caller to close.
     */
    static void saveCursorLocations(SQLiteDatabase database, Cursor cursor) {
        if (database == null || cursor == null) return;

        try {
            database.beginTransaction();

            LocationWeather inAppLocation;
            while (cursor.moveToNext()) {
                inAppLocation = new LocationWeather();
                InAppLocationDao.populateFromCursor(inAppLocation, cursor);

                long locationId = LocationDao.insertWeatherLocation(database, inAppLocation.getLocation());

                InAppLocationDao.insertLocation(database, locationId, inAppLocation.isActive(),
                        inAppLocation.getOverlayType());
            }

            InAppLocationDao.ensureActiveLocation(database);

            database.setTransactionSuccessful();
        } catch (Exception e) {
            Timber.e(e, e.getMessage());
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Removes the entry and ensures an active one remains, both in one transaction. lastUpdateTime
     * is stamped even when the removal fails.
     */
    public void deleteWeather(final long locationId) {
        SQLiteDatabase database = dbHelper.open();
        try {
            database.beginTransaction();

            InAppLocationDao.removeLocation(dbHelper, locationId);
            InAppLocationDao.ensureActiveLocation(database);

            database.setTransactionSuccessful();
        } catch (Exception e) {
            Timber.e(e, e.getMessage());
        } finally {
            database.endTransaction();
            lastUpdateTime = SystemClock.uptimeMillis();
            dbHelper.close();
        }
    }

    /**
     * Passes the sort order found for locationId, not the id itself, to setActiveLocation. A
     * result of -1 means nothing was found, and nothing changes.
     */
    public void activateLocation(final long locationId) {
        SQLiteDatabase database = dbHelper.open();
        try {
            database.beginTransaction();

            long lastLocation = InAppLocationDao.getSortOrder(dbHelper, locationId);
            if (lastLocation != -1) {
                InAppLocationDao.setActiveLocation(dbHelper, lastLocation);
            }

            database.setTransactionSuccessful();
        } catch (Exception e) {
            Timber.e(e, e.getMessage());
        } finally {
            database.endTransaction();
            lastUpdateTime = SystemClock.uptimeMillis();
            dbHelper.close();
        }
    }

    /**
     * Unlike activateLocation, passes the given id straight through, outside a transaction.
     */
    public void setActiveLocation(final long locationId) {
        dbHelper.open();
        try {
            InAppLocationDao.setActiveLocation(dbHelper, locationId);
        } catch (Exception e) {
            Timber.e(e, e.getMessage());
        } finally {
            lastUpdateTime = SystemClock.uptimeMillis();
            dbHelper.close();
        }
    }

    /**
     * Saves the overlay type of the given entry; errors are only logged.
     */
    public void updateCurrent(final LocationWeather currentWeather) {
        dbHelper.open();
        try {
            InAppLocationDao.setOverlayType(dbHelper, currentWeather);
        } catch (Exception e) {
            Timber.e(e, e.getMessage());
        } finally {
            lastUpdateTime = SystemClock.uptimeMillis();
            dbHelper.close();
        }
    }

    /**
     * Delegates the reorder of the two entries to InAppLocationDao; errors are only logged.
     */
    public void moveLocation(final long firstId, final long secondId) {
        dbHelper.open();
        try {
            InAppLocationDao.moveLocation(dbHelper, firstId, secondId);
        } catch (Exception e) {
            Timber.e(e, e.getMessage());
        } finally {
            lastUpdateTime = SystemClock.uptimeMillis();
            dbHelper.close();
        }
    }

    /**
     * The stale cutoff is in seconds: for example, a time of 10_000_000 ms with a 3_600_000 ms
     * interval deletes rows older than 6_400. Returns false if anything throws, including
     * OutOfMemoryError, after which it calls System.gc. A failed save does not count, because
     * saveForecast catches its own errors and returns 0.
     */
    public boolean refresh(boolean fetchAllLocations) {
        final SQLiteDatabase database = dbHelper.open();
        try {
            long staleDeleteQueryTime = (ServerTimeClock.getCorrectedTimeMillis()
                    - InvalidateAlarm.REFRESH_INTERVAL_MILLIS) / 1000;
            LocationDao.deleteStale(dbHelper, staleDeleteQueryTime);
            ArrayList<WeatherUtils> locationsToFetch;
            if (fetchAllLocations) {
                locationsToFetch = LocationDao.getAllLocations(database);
            } else {
                locationsToFetch = LocationDao.getWidgetLocations(database);
            }

            if (!locationsToFetch.isEmpty()) {
                final Language language = DeviceConfig.getInstance().getLanguage();
                for (WeatherUtils weatherUtils : locationsToFetch) {
                    // Each location is reloaded in the device language, has its moon times linked,
                    // and is saved before the next one starts.
                    WeatherUtils.loadInto(language, weatherUtils);

                    prepareDays(weatherUtils);
                    saveForecast(weatherUtils);
                }
            }
        } catch (OutOfMemoryError e) {
            Timber.e(e, e.getMessage());
            System.gc();

            return false;
        } catch (Exception e) {
            Timber.e(e, e.getMessage());

            return false;
        } finally {
            lastUpdateTime = SystemClock.uptimeMillis();
            dbHelper.close();
        }

        return true;
    }

    /**
     * Increments every sort order, restores an active entry and queues a location report, all in
     * one transaction.
     */
    public void clearAll() {
        SQLiteDatabase database = dbHelper.open();
        try {
            database.beginTransaction();

            InAppLocationDao.incrementSortOrders(dbHelper);
            InAppLocationDao.ensureActiveLocation(database);

            ReportScheduler.getInstance().enqueueLocationReport();

            database.setTransactionSuccessful();
        } catch (Exception e) {
            Timber.e(e, e.getMessage());
        } finally {
            database.endTransaction();
            lastUpdateTime = SystemClock.uptimeMillis();
            dbHelper.close();
        }
    }

    /**
     * Inserts the default entry for the location. A report is queued only when hasLocationFor then
     * finds the location as the first entry. Exceptions propagate.
     */
    public void addLocation(final WeatherUtils data) throws Exception {
        dbHelper.open();
        try {
            InAppLocationDao.insertDefaultLocation(dbHelper, data.getLocationId());
            if (hasLocationFor(data)) {
                ReportScheduler.getInstance().enqueueLocationReport();
            }
        } finally {
            lastUpdateTime = SystemClock.uptimeMillis();
            dbHelper.close();
        }
    }

    /**
     * Synchronized so that two location updates cannot interleave their reads and writes. A
     * location not yet stored is fetched from the default provider and saved, which yields a new
     * id. A stored one is merged with its cached copy, and its manual and auto flags are ORed with
     * the cached flags. Returns the stored entry for the resulting id.
     */
    public synchronized WeatherUtils updateLocation(WeatherLocation location) throws Exception {
        SQLiteDatabase database = dbHelper.open();
        try {
            long locationId;

            location.resolve();

            locationId = LocationDao.findLocationId(database, location);
            boolean shouldSaveWeather = locationId == -1;

            // Read before any change, so that locationWasChanged compares against the entry that
            // was first before this update.
            LocationWeather firstLocation = InAppLocationDao.queryFirst(database);

            if (shouldSaveWeather) {
                WeatherUtils weatherUtils = WeatherUtils.load(location.getLocale(), ForecastProvider.defaultProvider(), location);

                prepareDays(weatherUtils);

                locationId = saveForecast(weatherUtils);
            } else {
                WeatherLocation cachedLocation = LocationDao.getLocationById(database, locationId);
                location.mergeFrom(cachedLocation);
                if (cachedLocation != null) {
                    location.setManualLocation(cachedLocation.isManualLocation() || location.isManualLocation());
                    location.setAutoLocationTrackTimeRaw(cachedLocation.isAutoLocation() || location.isAutoLocation(), cachedLocation.getTrackTime());
                }
                LocationDao.updateLocation(dbHelper, location, locationId);
            }

            if (location.isAutoLocation()) {
                // True only when the previous first entry was both auto and manual and its
                // provider id differs from the new one, ignoring case.
                boolean locationWasChanged = firstLocation != null && firstLocation.getLocation().isAutoLocation() && firstLocation.getLocation().isManualLocation()
                        && !firstLocation.getLocation().getProviderId().equalsIgnoreCase(location.getProviderId());

                if (locationWasChanged) {
                    InAppLocationDao.incrementSortOrders(dbHelper);
                }

                LocationDao.setAutoLocation(dbHelper, locationId);

                // With tracking on, one transaction makes this location the first entry: other
                // entries with the same location id are deleted, it is inserted first, an active
                // entry is ensured, and the sort orders are trimmed. A failure rolls back only
                // this block.
                if (UserSettings.getInstance().isTrackLocation()) {
                    try {
                        database.beginTransaction();

                        InAppLocationDao.deleteNonFirstByLocationId(dbHelper, locationId);
                        InAppLocationDao.insertFirstLocation(dbHelper, locationId);
                        InAppLocationDao.ensureActiveLocation(database);
                        InAppLocationDao.trimSortOrders(dbHelper);

                        database.setTransactionSuccessful();
                    } catch (Exception e) {
                        Timber.e(e, e.getMessage());
                    } finally {
                        database.endTransaction();
                    }


                    // firstLocation cannot be null here, because locationWasChanged is false
                    // whenever it is null.
                    boolean setCachedToActive = locationWasChanged && firstLocation.isActive();
                    if (setCachedToActive) {
                        InAppLocationDao.setActiveLocation(dbHelper, 0);
                    }
                }

                // Points every GPS-tracked widget at the updated location, whether or not tracking
                // is on.
                WidgetConfigDao.updateLocationForTrackedWidgets(dbHelper, locationId);
            }

            if (isLocationCached(dbHelper, locationId)) {
                ReportScheduler.getInstance().enqueueLocationReport();
            }

            return LocationDao.getEntryById(database, locationId);
        } finally {
            lastUpdateTime = SystemClock.uptimeMillis();
            dbHelper.close();
        }
    }

    /**
     * Any failure while submitting is ignored.
     */
    public static void submitLocation(final WeatherLocation location) {
        try {
            new LocationSubmitter().submit(location);
        } catch (Exception e) {
            // failures are ignored
        }
    }

    private void fillDaysFirst(SQLiteDatabase database, WeatherUtils weatherUtils) {
        // Take missing moon times from the stored forecast
        fillDayDetails(database, weatherUtils);
    }

    /**
     * When the first day lacks moon times, this loads one day of the previously stored forecast
     * for the same location, starting at that day's timestamp. A missing moonrise is then copied
     * from it. Nothing happens if there are no days or no stored day.
     */
    private void fillDayDetails(SQLiteDatabase database, WeatherUtils data) {
        List<DayWeather> daysList = data.getDays();
        if (daysList.isEmpty()) {
            return;
        }

        DayWeather firstDay = daysList.get(0);
        if (firstDay.hasMoonTimes()) {
            return;
        }

        WeatherUtils previousData = new WeatherUtils();
        previousData.setId(data.getLocationId());
        LongSparseArray<WeatherUtils> prevWeatherUtils = new LongSparseArray<>();
        prevWeatherUtils.put(previousData.getLocationId(), previousData);
        WeatherDbQueries.loadHourlyForecastLimited(database, firstDay.getTimestampSeconds(), prevWeatherUtils,
                String.valueOf(previousData.getLocationId()), false, 1);

        List<DayWeather> prevDaysList = previousData.getDays();
        if (prevDaysList.isEmpty()) {
            return;
        }

        DayWeather firstPrevDay = prevDaysList.get(0);
        if (!firstDay.hasMoonrise()) {
            firstDay.setMoonrise(firstPrevDay.getMoonrise());
        }
    }

    private void prepareDays(WeatherUtils data) {
        linkDayWeather(data);
    }

    /**
     * A missing moonrise is taken from the previous day and a missing moonset from the next day.
     * Example: for days A, B, C where B lacks both, B gets A's moonrise and C's moonset. Because
     * the loop runs forward, a run of days missing moonrise all get the same value.
     */
    private void linkDayWeather(WeatherUtils data) {
        List<DayWeather> daysList = data.getDays();
        for (int i = 0; i < daysList.size(); i++) {
            DayWeather previous = i > 0 ? daysList.get(i - 1) : null;
            DayWeather day = daysList.get(i);
            DayWeather next = i < daysList.size() - 1 ? daysList.get(i + 1) : null;
            if (!day.hasMoonrise() && previous != null) {
                day.setMoonrise(previous.getMoonrise());
            }
            if (!day.hasMoonset() && next != null) {
                day.setMoonset(next.getMoonset());
            }
        }
    }

    /**
     * Stores the location and all of its child data in one transaction. Each child table is
     * cleared for the location before its rows are inserted. Any exception rolls everything back
     * and returns 0 instead of the id.
     */
    private long saveForecast(WeatherUtils data) throws SQLiteException {
        SQLiteDatabase database = dbHelper.open();
        long locationId = 0;

        try {
            database.beginTransaction();

            // Must run before deleteByLocation below, because it reads the stored forecast that
            // the delete removes.
            fillDaysFirst(database, data);

            locationId = LocationDao.replaceLocation(database, data);

            WeatherDbQueries.deleteByLocation(dbHelper, locationId);
            WeatherDbQueries.insertDayWeather(database, data.getDays(), locationId);

            HourWeatherTable.deleteByLocationId(dbHelper, locationId);
            HourWeatherTable.insertAll(database, data.getHours(), locationId);

            AlertWeatherTable.deleteByLocation(dbHelper, locationId);
            AlertWeatherTable.insertAlerts(database, data.getWarnings(), locationId);

            ReportWeatherTable.deleteForLocation(database, locationId);
            ReportWeatherTable.insert(database, data.getReport(), locationId);

            SeaTideTable.deleteForLocation(database, locationId);
            SeaTideTable.insertAll(database, data.getSeaTides(), locationId);

            database.setTransactionSuccessful();
        } catch (Exception e) {
            Timber.e(e);
            locationId = 0;
        } finally {
            lastUpdateTime = SystemClock.uptimeMillis();

            database.endTransaction();
            dbHelper.close();
        }

        return locationId;
    }

    /**
     * Last feed update time converted from seconds to milliseconds, or 0 on error.
     */
    public long getTimestamp() {
        dbHelper.open();
        try {
            return TimeUnit.SECONDS.toMillis(LocationDao.lastFeedUpdateTime(dbHelper));
        } catch (Exception e) {
            Timber.e(e);
        } finally {
            dbHelper.close();
        }

        return 0;
    }

    /**
     * Takes milliseconds and compares in seconds. An error returns true, so the caller treats the
     * data as expired.
     */
    public boolean isExpired(long timestamp) {
        dbHelper.open();
        try {
            return LocationDao.hasStaleFeed(dbHelper, timestamp / 1000);
        } catch (Exception e) {
            Timber.e(e);
        } finally {
            dbHelper.close();
        }
        return true;
    }
}
