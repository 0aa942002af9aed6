/*
 * Sits between the app and its weather database: each operation opens a connection through
 * DBManager, hands the rows to the LocationFeedSql, WeatherDataSql, InApplicationLocationsSql or
 * WidgetsSql helpers, and closes the connection in a finally block. Weather arrives from the
 * server as parsed LocationWeatherData and is stored as a feed row, an in-app location row and a
 * set of hourly and daily forecast rows. It returns to callers as LocationData filled to a chosen
 * DataFillPolicy. A small in-memory cache holds the previous, current and next in-app locations
 * around the active one, which lives in UserSettings. Each cache entry is stamped with the
 * location-local hour, and successful server updates reset matching stamps so the next refresh
 * reloads them.
 */
package com.brivirel.weatherlive.data.weather;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.WeatherApplication;
import com.brivirel.weatherlive.config.ALog;
import com.brivirel.weatherlive.config.DeviceConfig;
import com.brivirel.weatherlive.data.DBManager;
import com.brivirel.weatherlive.data.Types;
import com.brivirel.weatherlive.data.upgrade.FileMigrateHelper;
import com.brivirel.weatherlive.data.weather.xml.DayWeatherData;
import com.brivirel.weatherlive.data.weather.xml.LocationWeatherData;
import com.brivirel.weatherlive.data.weather.xml.WeatherConditionData;
import com.brivirel.weatherlive.forecamap.entities.OverlayType;
import com.brivirel.weatherlive.remote.RemoteCommunicationException;
import com.brivirel.weatherlive.remote.RemoteException;
import com.brivirel.weatherlive.remote.ServerCommunicator;
import com.brivirel.weatherlive.remote.UpdateCategory;
import com.brivirel.weatherlive.time.TimeManager;
import com.brivirel.weatherlive.time.TimeSettings;
import com.brivirel.weatherlive.widget.weather.WidgetType;
import com.brivirel.weatherlive.widget.weather.data.WidgetConfig;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Obtained through single(). The instance keeps the cache fields below, while the active location
 * id lives in UserSettings and is read again on each call.
 */
public class ModelWeather {

    /**
     * Sets how much weather is attached to returned LocationData: BASIC returns the location rows
     * alone, CURRENT_WEATHER adds current conditions and FULL_FORECAST adds the full stored
     * forecast. A null policy also attaches nothing in the methods here.
     */
    public enum DataFillPolicy {BASIC, CURRENT_WEATHER, FULL_FORECAST}

    private static final String TAG = "ModelWeather";

    /**
     * Created on the first single() call and reused afterwards.
     */
    private static ModelWeather sModelWeather;

    private DBManager mDbm;
    private UserSettings mUserSettings;
    /**
     * Cached location data keyed by in-app location id. The refresh and invalidate methods lock on
     * this map while they change it.
     */
    private TreeMap<Long, LocationCacheEntry> mPCNCache;
    /**
     * Ids of the previous, current and next in-app locations, at indexes 0, 1 and 2, as computed
     * by the last refreshCachePCN. A value of -1 marks "none", which happens when no locations
     * exist.
     */
    private long[] mPCNCacheId = new long[3];

    /**
     * Takes the shared DBManager and UserSettings instances once; the database itself is opened
     * per call.
     */
    private ModelWeather() {
        mPCNCache = new TreeMap<Long, LocationCacheEntry>();
        mDbm = DBManager.getInstance();
        mUserSettings = UserSettings.getInstance();
    }

    public static ModelWeather single() {
        if (sModelWeather == null) {
            sModelWeather = new ModelWeather();
        }
        return sModelWeather;
    }

    /**
     * Perform version update
     */
    public static void updateToVersion31(SQLiteDatabase db, Context mContext) {
        // Works on the database handed in by the upgrade path rather than through mDbm. It creates
        // the four tables this class uses, then runs the widget migration against that same
        // database once the tables exist.
        LocationFeedSql.createTable(db);
        WeatherDataSql.createTable(db);
        InApplicationLocationsSql.createTable(db);
        WidgetsSql.createTable(db);

        FileMigrateHelper migrator = new FileMigrateHelper(mContext);
        migrator.migrateWidgets(db);
    }

    public ArrayList<LocationWeatherFeedInfo> getWeatherFeedsForUpdate() {
        // Most database methods here follow this pattern: connect, delegate to an Sql helper, then
        // disconnect in finally even when the helper throws.
        SQLiteDatabase db = mDbm.connect();
        try {
            return LocationFeedSql.selectWeatherFeeds(db);
        } finally {
            mDbm.disconnect();
        }
    }

    /**
     * Internal function, used for calculation current location.
     * If no active location is set, the first one becomes active.
     */
    public long initActiveLocationId() {
        // Makes the first stored location active only when none is set and at least one exists,
        // saving it to settings. In every other case it returns -1; refreshCachePCN calls it only
        // when the stored active id is -1.
        SQLiteDatabase db = mDbm.connect();
        try {
            long[] ids = InApplicationLocationsSql.getLocationIdList(db);
            long activeId = mUserSettings.getActiveLocation();
            if (activeId == -1 && ids.length > 0) {
                mUserSettings.setActiveWeatherLocation(ids[0]).commitEditor();
                return ids[0];
            }
        } finally {
            mDbm.disconnect();
        }

        return -1;
    }

    /**
     * Return count of added location
     */
    public int getLocationCount() {
        SQLiteDatabase db = mDbm.connect();
        try {
            return InApplicationLocationsSql.getRecordCount(db);
        } finally {
            mDbm.disconnect();
        }
    }

    /**
     * Set the active Weather Location
     */
    public void setActiveWeatherLocationId(long id) {
        mUserSettings.setActiveWeatherLocation(id).commitEditor();
        // Refreshing right away recomputes the neighbour ids around the new active id and loads
        // whichever of the three are not yet cached.
        refreshCachePCN(null);
    }

    public void switchActiveLocationPrev() {
        // Uses the neighbour id saved by the last refreshCachePCN; -1 means there is nothing to
        // switch to. The cache is not refreshed here, so the next getActiveLocation call
        // recomputes neighbours around the new active id.
        if (mPCNCacheId[0] != -1) {
            mUserSettings.setActiveWeatherLocation(mPCNCacheId[0]).commitEditor();
        }
    }

    public void switchActiveLocationNext() {
        // Mirror of switchActiveLocationPrev, using the next-location id held at index 2.
        if (mPCNCacheId[2] != -1) {
            mUserSettings.setActiveWeatherLocation(mPCNCacheId[2]).commitEditor();
        }
    }

    public void setActiveLocationByFeedId(long feedId) {
        SQLiteDatabase db = mDbm.connect();
        try {
            long id = InApplicationLocationsSql.selectLocationByFeedId(db, feedId);
            // A value of -1 means no in-app location uses this feed, and the active location stays
            // unchanged.
            if (id != -1)
                mUserSettings.setActiveWeatherLocation(id).commitEditor();
        } finally {
            mDbm.disconnect();
        }
    }

    public LocationData getActiveLocation() {
        // Refreshing first makes the id slots match the current active setting. Index 1 holds the
        // active location, and a null result means no locations are stored.
        refreshCachePCN(null);
        return mPCNCacheId[1] == -1 ? null : mPCNCache.get(mPCNCacheId[1]).Data;
    }


    public LocationData getActiveLocationPrev() {
        refreshCachePCN(null);
        // Index 0 is the neighbour before the active location, wrapping to the last location when
        // the active one is first.
        return mPCNCacheId[0] == -1 ? null : mPCNCache.get(mPCNCacheId[0]).Data;
    }


    public LocationData getActiveLocationNext() {
        refreshCachePCN(null);
        // Index 2 is the neighbour after the active location, wrapping to the first location when
        // the active one is last.
        return mPCNCacheId[2] == -1 ? null : mPCNCache.get(mPCNCacheId[2]).Data;
    }


    /**
     * Zeroes the time stamp instead of removing the entry. refreshCachePCN compares each stamp to
     * the current location-local hour, so a 0 stamp never matches and the entry is dropped and
     * reloaded on the next refresh. The loop stops at the first entry whose data carries this feed
     * id.
     */
    public void invalidateCacheByFeedId(long feedId) {
        synchronized (mPCNCache) {
            for (Iterator<Map.Entry<Long, LocationCacheEntry>> iter = mPCNCache.entrySet().iterator(); iter.hasNext(); ) {
                Map.Entry<Long, LocationCacheEntry> kvpair = iter.next();
                LocationCacheEntry entry = kvpair.getValue();
                if (entry.Data.getFeedId() == feedId) {
                    entry.TimeKey = 0;
                    break;
                }
            }
        }
    }


    /**
     * Applies the same stamp reset to every entry, forcing all cached locations to reload on the
     * next refresh.
     */
    public void invalidateCache() {
        synchronized (mPCNCache) {
            for (Iterator<Map.Entry<Long, LocationCacheEntry>> iter = mPCNCache.entrySet().iterator(); iter.hasNext(); ) {
                Map.Entry<Long, LocationCacheEntry> kvpair = iter.next();
                LocationCacheEntry entry = kvpair.getValue();
                entry.TimeKey = 0;
            }
        }
    }


    /**
     * Recomputes which locations are previous, current and next around the active one and brings
     * the cache in line with them. The caller may pass id_list to spare a query; null loads the
     * ordered id list from the database. The elapsed time is logged from the finally block, so it
     * is also logged on the early return.
     */
    public void refreshCachePCN(long[] id_list) {
        // This error value is added to every location-local time below, shifting the hour
        // boundaries that the cache stamps snap to.
        long userError = UserSettings.getInstance().getUserTimeReminderError();
        long startTime = System.currentTimeMillis();
        long c_id = -1;
        long n_id = -1;
        long p_id = -1;

        SQLiteDatabase db = mDbm.connect();
        try {
            if (id_list == null) {
                id_list = InApplicationLocationsSql.getLocationIdList(db);
            }

            long activeId = mUserSettings.getActiveLocation();
            if (activeId == -1) {
                // Falls back to the first stored location when none is active; -1 here means there
                // is no location to pick.
                activeId = initActiveLocationId();
            }

            // With nothing to show, all three slots become -1, which the getters turn into null.
            // The finally block still disconnects.
            if (id_list.length == 0 || activeId == -1) {
                mPCNCacheId[0] = -1;
                mPCNCacheId[1] = -1;
                mPCNCacheId[2] = -1;
                return;
            }

            synchronized (mPCNCache) {
                // Example with id_list {7, 9, 4}: active 9 gives positions 1, 2 and 0, so p=7,
                // c=9, n=4. Active 4 wraps, giving c=4, n=7, p=9. A single-entry list {7} makes
                // all three equal 7, and an active id missing from the list falls back to position
                // 0.
                int current_pos = getCurrentLocationPosition(id_list, activeId);
                int next_pos = getNextLocationPosition(id_list, current_pos);
                int prev_pos = getPrevLocationPosition(id_list, current_pos);

                c_id = id_list[current_pos];
                n_id = id_list[next_pos];
                p_id = id_list[prev_pos];

                // save indexes
                mPCNCacheId[0] = p_id;
                mPCNCacheId[1] = c_id;
                mPCNCacheId[2] = n_id;

                //remove unwanted records from cache
                for (Iterator<Map.Entry<Long, LocationCacheEntry>> iter = mPCNCache.entrySet().iterator(); iter.hasNext(); ) {
                    // An entry survives only if its id is still one of the three wanted ids and
                    // its stamp equals the current location-local hour start. Entries loaded in an
                    // earlier hour, or reset to 0 by an invalidate method, are evicted so that
                    // fresh forecast data is read below.
                    Map.Entry<Long, LocationCacheEntry> kvpair = iter.next();
                    LocationCacheEntry entry = kvpair.getValue();

                    //calculate time and cut to beginning of this hour
                    long locationTime = TimeManager.currentTimeMillisUTC() + entry.Data.getGmtOffset() + userError;
                    // Rounds the local time down to the start of its hour. For example, with an
                    // hour of 3,600,000 ms, a local time of 12,300,000 ms gives 10,800,000.
                    long timeKey = locationTime - locationTime % TimeSettings.HOUR;

                    long id = entry.Data.getId();
                    if (id != c_id && id != n_id && id != p_id) {
                        iter.remove();
                    } else {
                        if (entry.TimeKey != timeKey)
                            iter.remove();
                    }
                }

                // get list of records, not represent in cache
                StringBuilder sb = new StringBuilder();
                // Builds a comma-separated list of the wanted ids still missing, for example "9,4"
                // when only 7 is cached. With two locations the previous and next ids are the
                // same, so an uncached one can appear twice, as in "7,7".
                if (!mPCNCache.containsKey(c_id)) {
                    sb.append(String.valueOf(c_id));
                }
                if (!mPCNCache.containsKey(n_id)) {
                    if (sb.length() > 0) sb.append(",");
                    sb.append(String.valueOf(n_id));
                }
                if (!mPCNCache.containsKey(p_id)) {
                    if (sb.length() > 0) sb.append(",");
                    sb.append(String.valueOf(p_id));
                }

                //add not represented records to cache
                if (sb.length() > 0) {
                    // Loads only the missing locations, with their full forecast. Each is stamped
                    // with its own local hour start, since every location has its own GMT offset.
                    ArrayList<LocationData> ndata = getInApplicationLocations(sb.toString(), DataFillPolicy.FULL_FORECAST);
                    for (LocationData entry : ndata) {
                        long locationTime = TimeManager.currentTimeMillisUTC() + entry.getGmtOffset() + userError;
                        long timeKey = locationTime - locationTime % TimeSettings.HOUR;
                        mPCNCache.put(entry.getId(), new LocationCacheEntry(timeKey, entry));
                    }
                }
            }

        } finally {
            mDbm.disconnect();
            long spend = (System.currentTimeMillis() - startTime);
            ALog.e(TAG, "Refresh PCN, elapsed:" + spend);
        }
    }

    /**
     * Get current location postion in the array
     */
    private final int getCurrentLocationPosition(long[] id_list, long currentId) {
        // Searches the list in order for the active id. When the id is absent, position 0 is used;
        // -1 is returned only for an empty list.
        int i;
        for (i = 0; i < id_list.length; i++) {
            if (id_list[i] == currentId) {
                return i;
            }
        }
        return id_list.length > 0 ? 0 : -1;
    }


    private final int getNextLocationPosition(long[] id_list, int currentPosition) {
        // Wraps past the end, so position 2 of 3 becomes 0. refreshCachePCN returns early on an
        // empty list, so it never passes one here.
        return id_list.length == 1 ? 0 : id_list.length == 0 ? -1 : (currentPosition + 1) % id_list.length;
    }

    public int getPrevLocationPosition(long[] id_list, int currentPosition) {
        // Wraps before the start, so position 0 of 3 becomes 2.
        return id_list.length == 1 ? 0 : id_list.length == 0 ? -1 : currentPosition == 0 ? id_list.length - 1 : currentPosition - 1;
    }

    /**
     * @param policy data usage policy to fill up, or null for here is no need data.
     */
    public LocationData getLocationByFeedId(long feedId, DataFillPolicy policy) {
        SQLiteDatabase db = mDbm.connect();
        try {
            // A null result means the feed has no stored location and is returned without filling.
            // BASIC and null policies return the bare location, and SQLite errors are logged and
            // turned into null.
            LocationData locationData = LocationFeedSql.getLocationData(db, feedId);
            if (locationData != null) {
                if (policy == DataFillPolicy.CURRENT_WEATHER) {
                    WeatherDataSql.fillCurrentWeatherData(db, locationData, feedId);
                } else if (policy == DataFillPolicy.FULL_FORECAST) {
                    WeatherDataSql.fillFullWeatherData(db, locationData, feedId);
                }
            }
            return locationData;
        } catch (SQLiteException e) {
            ALog.e(TAG, e.getMessage(), e);
            return null;
        } finally {
            mDbm.disconnect();
        }
    }

    /**
     * @param policy data usage policy to fill up, or null for here is no need fill up.
     */
    public ArrayList<LocationData> getInApplicationLocations(DataFillPolicy policy) {
        return getInApplicationLocations(null, policy);
    }

    /**
     * @param policy data usage policy to fill up, or null for here is no need fill up.
     */
    public ArrayList<LocationData> getInApplicationLocations(String idList, DataFillPolicy policy) {
        // idList is a comma-separated string of in-app location ids, as built by refreshCachePCN;
        // null selects every location.
        SQLiteDatabase db = mDbm.connect();
        ArrayList<LocationData> ret;
        try {
            if (idList == null) {
                ret = InApplicationLocationsSql.selectLocations(db);
            } else {
                ret = InApplicationLocationsSql.selectLocations(db, idList);
            }

            // BASIC skips building the feed-id list and never touches weather rows.
            if (policy == DataFillPolicy.BASIC) return ret;

            // Builds a parenthesised feed-id list for the fill queries: feeds 12 and 15 give
            // "(12,15)". The length check avoids a comma right after the opening bracket, and an
            // empty result gives "()".
            StringBuilder sb = new StringBuilder(50);
            sb.append("(");
            for (LocationData ldata : ret) {
                if (sb.length() > 1) sb.append(",");
                sb.append(ldata.getFeedId());
            }
            sb.append(")");
            if (policy == DataFillPolicy.CURRENT_WEATHER) {
                WeatherDataSql.fillCurrentWeatherData(db, ret, sb.toString());
            } else if (policy == DataFillPolicy.FULL_FORECAST) {
                WeatherDataSql.fillFullWeatherData(db, ret, sb.toString());
            }

            return ret;
        } finally {
            mDbm.disconnect();
        }
    }

    public LocationWeatherFeedInfo addInApplicationBySearchedLocation(DeviceConfig.AppLocale locale, LocationWeatherData loc, boolean isAutodetect) throws RemoteCommunicationException, RemoteException {
        try {
            // Server time must be synced first; otherwise the call fails before any network or
            // database work.
            if (!TimeManager.updateTimeFromServerSync())
                throw new RemoteCommunicationException("Cannot sync time");

            String weatherData;
            // When a post code is present, it is used instead of the location id as the server
            // lookup key.
            if (loc.getPostCode() != null)
                weatherData = ServerCommunicator.getWeatherData(locale, loc.getPostCode());
            else
                weatherData = ServerCommunicator.getWeatherData(locale, loc.getId());


            // Parsing fills loc in place, and the stored forecast is computed from this parsed
            // data.
            loc.loadParsedData(weatherData);

            // Locations added this way get the rain overlay. A null return means storing failed
            // and was logged.
            return addInApplicationWeatherLocation(locale.LOCALE_CODE, loc, OverlayType.OT_RAIN, isAutodetect);
        } catch (ParserConfigurationException e) {
            throw new RemoteCommunicationException(e);
        } catch (SAXException e) {
            throw new RemoteCommunicationException(e);
        } catch (IOException e) {
            throw new RemoteCommunicationException(e);
        } catch (ParseException e) {
            throw new RemoteCommunicationException(e);
        }
    }

    public LocationWeatherFeedInfo addInApplicationWeatherLocation(String languageCode, LocationWeatherData loc, OverlayType overlayType, boolean isAutodetect) {
        // Passes ignoreUpdateTime as false, so the feed's last update time is stamped.
        return addInApplicationWeatherLocation(languageCode, loc, overlayType, isAutodetect, false);
    }

    public LocationWeatherFeedInfo addInApplicationWeatherLocation(String languageCode, LocationWeatherData loc, OverlayType overlayType, boolean isAutodetect, boolean ignoreUpdateTime) {
        SQLiteDatabase db = mDbm.connect();
        try {
            // The feed, location and weather inserts run in one transaction. If any step throws,
            // setTransactionSuccessful is skipped and endTransaction in finally rolls everything
            // back.
            db.beginTransaction();

            // An existing feed with the same provider id is reused, so adding the same place twice
            // shares one feed row and one set of weather data.
            long feed_id = LocationFeedSql.getLocationIdByProviderId(mDbm, loc.getProviderId());
            if (feed_id == -1) {
                feed_id = LocationFeedSql.insertLocation(mDbm, loc.getId(), Types.WeatherProviderType.ACCUWEATHER,
                        loc.getCity(), loc.getAdminArea(), loc.getCountry(), loc.getPostCode(), loc.getLatitude(),
                        loc.getLongitude(), loc.getTimezone().getRawOffset(), 0, Types.UpdateStatus.UNKNOWN, 0, Types.ForecaStatus.UNKNOWN);
            }

            // New locations go after the last one. When this gives 1, the location is first in the
            // list and is made active below.
            long sortOrder = InApplicationLocationsSql.selectMaxSortOrder(mDbm) + 1;

            long gpsTrackTime = 0;
            Types.GpsTrackStatus gpsStatus = Types.GpsTrackStatus.UNKNOWN;
            // Auto-detected locations are recorded with the current UTC time and a success GPS
            // status; others keep 0 and UNKNOWN.
            if (isAutodetect) {
                gpsTrackTime = TimeManager.currentTimeMillisUTC();
                gpsStatus = Types.GpsTrackStatus.SUCESS;
            }

            long location_id = InApplicationLocationsSql.insertLocation(mDbm, feed_id, sortOrder, loc.getLatitude(), loc.getLongitude(),
                    overlayType, gpsTrackTime, gpsStatus);

            // Must run while this method holds the connection, since updateWeatherData takes
            // mDbm.getDatabase() without connecting itself.
            updateWeatherData(languageCode, feed_id, loc);

            if (sortOrder == 1) {
                // The settings change is committed at once and is not part of the database
                // transaction.
                mUserSettings.setActiveWeatherLocation(location_id).commitEditor();
            }

            if (!ignoreUpdateTime) {
                // When ignoreUpdateTime is set, the feed keeps its previous update time rather
                // than being marked as freshly updated.
                setUpdateSuccess(feed_id, TimeManager.currentTimeMillisUTC());
            }
            db.setTransactionSuccessful();

            return LocationFeedSql.selectWeatherFeedById(db, feed_id);
        } catch (Exception e) {
            ALog.e(TAG, e.getMessage(), e);
            return null;
        } finally {
            db.endTransaction();
            mDbm.disconnect();
        }
    }

    /**
     * Method for adding location into application.
     * - Only stores location in feeds, data and saves weather data.
     */
    public long addWeatherLocation(DeviceConfig.AppLocale locale, LocationWeatherData loc) {
        SQLiteDatabase db = mDbm.connect();
        try {
            db.beginTransaction();

            // Always inserts a new feed without checking for an existing provider id, and creates
            // no in-app location row.
            long id = LocationFeedSql.insertLocation(mDbm, loc.getId(), Types.WeatherProviderType.ACCUWEATHER,
                    loc.getCity(), loc.getAdminArea(), loc.getCountry(), loc.getPostCode(), loc.getLatitude(),
                    loc.getLongitude(), loc.getTimezone().getRawOffset(), 0, Types.UpdateStatus.UNKNOWN, 0, Types.ForecaStatus.UNKNOWN);
            updateWeatherData(locale.toString(), id, loc);

            db.setTransactionSuccessful();
            return id;
        } catch (SQLiteException e) {
            ALog.e(TAG, e.getMessage(), e);
            // A value of -1 signals failure. Only SQLite errors are caught, so other exceptions
            // propagate after rollback.
            return -1;
        } finally {
            db.endTransaction();
            mDbm.disconnect();
        }
    }

    public void rearrangeDisplayedWeatherLocations(int from, int to) {
        SQLiteDatabase db = mDbm.connect();
        try {
            // SQLite errors are swallowed without logging, unlike most methods here.
            InApplicationLocationsSql.rearrange(db, from, to);
        } catch (SQLiteException e) {
            return;
        } finally {
            mDbm.disconnect();
        }
    }

    public void removeDisplayedWeatherLocations(long sortOrder) {
        SQLiteDatabase db = mDbm.connect();
        try {
            // Removing a location and shifting the later sort orders happen in one transaction, so
            // a failure in either rolls back both.
            db.beginTransaction();
            InApplicationLocationsSql.remove(db, sortOrder);
            InApplicationLocationsSql.updateSortOrder(db, sortOrder);
            db.setTransactionSuccessful();
        } catch (SQLiteException e) {
            return;
        } finally {
            db.endTransaction();
            mDbm.disconnect();
        }
    }

    public long getLocationGMTOffset(long feed_id) {
        mDbm.connect();
        try {
            // Passes mDbm rather than a database handle to the helper, and returns -1 on SQLite
            // errors.
            return LocationFeedSql.getLocationGMTOffset(mDbm, feed_id);
        } catch (SQLiteException e) {
            return -1;
        } finally {
            mDbm.disconnect();
        }
    }

    /**
     * Rewrites the stored forecast for one feed from parsed data. It writes up to 37 hourly rows,
     * from one hour before the current local hour to 35 hours after, then a day row and a night
     * row for each of 10 days. The caller must already hold a connection.
     */
    private void updateWeatherData(String languageCode, long feed_id, LocationWeatherData loc) {
        SQLiteDatabase db = mDbm.getDatabase();

        // Old rows are pruned against the current UTC time before the new ones are inserted.
        WeatherDataSql.deleteObsoleteData(db, feed_id, TimeManager.currentTimeMillisUTC());
        //TODO: Remove this hardcode, all this data counts must be in 1 place.
        int maxhourforecast = 36;
        // Location-local time uses the zone's raw offset, which leaves out daylight saving.
        long locationNow = TimeManager.currentTimeMillisUTC() + loc.getTimezone().getRawOffset();
        long hourStep = 60 * 60 * 1000l;    // 1 hr in millisecs;
        long minutePart = locationNow % hourStep;
        // Example: a locationNow of 5,400,000 ms leaves a minutePart of 1,800,000, so startPoint
        // is 3,600,000. Hour -1 is then stamped 0 and hour 35 is stamped 129,600,000.
        long startPoint = locationNow - minutePart;

        WeatherConditionData wcond;
        //short forecast
        for (int hour = -1; hour < maxhourforecast; hour++) {
            // Sets the condition for this hour offset. Slots the parsed data no longer covers are
            // skipped, so fewer than 37 rows may be written.
            loc.calculateCurrentCondition(hour);
            if (loc.isCompletelyOutdated()) continue;
            wcond = loc.getCurrentCondition();

            long time = startPoint + hour * hourStep;
            DayWeatherData day = wcond.getParent();
            long sunset = 0;
            long sunrise = 0;
            // Polar day or night has no sunrise or sunset, so both are stored as 0.
            if (!day.isPermanentDay() && !day.isPermanentNight()) {
                sunset = day.getSunset().getTime();
                sunrise = day.getSunrise().getTime();
            }
            // The fifth argument is false for these hourly rows and true for the daily rows below.
            WeatherDataSql.insertWeatherData(mDbm, feed_id, languageCode, time, false, wcond.isDaylight(),
                    wcond.getTemp(), wcond.getTempFeel(), wcond.getTempMin(), wcond.getTempMax(),
                    wcond.getWeatherId(), wcond.getWeatherText(), wcond.getWindDirectionDegree(),
                    wcond.getWindSpeed(), wcond.getHumidity(), wcond.getPressure(),
                    wcond.getPrecipitation(), wcond.getVisibility(), sunrise, sunset, null, null);
        }

        // next 10 days
        long dayStep = 24 * 60 * 60 * 1000l;    // 1 day in millisecs;
        long hourPart = locationNow % dayStep;
        // Daily rows start at local midnight. A locationNow of 90,000,000 ms minus its 3,600,000
        // ms remainder gives 86,400,000, and each following day adds another 86,400,000.
        startPoint = locationNow - hourPart;
        for (int dayc = 0; dayc < 10; dayc++) {
            // The hour offset dayc * 24 selects which parsed day the row comes from. Days the
            // parsed data no longer covers are skipped.
            loc.calculateCurrentCondition(dayc * 24);
            if (loc.isCompletelyOutdated()) continue;
            wcond = loc.getCurrentCondition();
            long time = startPoint + dayc * dayStep;
            DayWeatherData day = wcond.getParent();
            WeatherConditionData wcondDay = day.getDayConditions();
            WeatherConditionData wcondNight = day.getNightConditions();

            long sunset = 0;
            long sunrise = 0;
            if (!day.isPermanentDay() && !day.isPermanentNight()) {
                sunset = day.getSunset().getTime();
                sunrise = day.getSunrise().getTime();
            }

            wcond = wcondDay;
            // The day row's daylight flag is false only in polar night.
            WeatherDataSql.insertWeatherData(mDbm, feed_id, languageCode, time, true, !day.isPermanentNight(),
                    wcond.getTemp(), wcond.getTempFeel(), wcond.getTempMin(), wcond.getTempMax(),
                    wcond.getWeatherId(), wcond.getWeatherText(), wcond.getWindDirectionDegree(),
                    wcond.getWindSpeed(), wcond.getHumidity(), wcond.getPressure(),
                    wcond.getPrecipitation(), wcond.getVisibility(), sunrise, sunset, null, null
            );

            wcond = wcondNight;
            // The night row's daylight flag is true only in polar day.
            WeatherDataSql.insertWeatherData(mDbm, feed_id, languageCode, time, true, day.isPermanentDay(),
                    wcond.getTemp(), wcond.getTempFeel(), wcond.getTempMin(), wcond.getTempMax(),
                    wcond.getWeatherId(), wcond.getWeatherText(), wcond.getWindDirectionDegree(),
                    wcond.getWindSpeed(), wcond.getHumidity(), wcond.getPressure(),
                    wcond.getPrecipitation(), wcond.getVisibility(), sunrise, sunset, null, null
            );
        }
    }

    public void setUpdateSuccess(LocationWeatherFeedInfo feedInfo, long time) {
        // Both overloads write the feed's last update time, which update compares against the
        // refresh interval.
        LocationFeedSql.setFeedUpdateTime(mDbm, feedInfo.databaseId, time);
    }

    public void setUpdateSuccess(long feedId, long time) {
        LocationFeedSql.setFeedUpdateTime(mDbm, feedId, time);
    }

    /**
     * Refreshes one feed from the server unless it was updated recently enough for its category.
     * Returns true when the update is skipped or stored, and false when time sync or any later
     * step fails.
     */
    public boolean update(LocationWeatherFeedInfo feedInfo, DeviceConfig.AppLocale locale, UpdateCategory updateCategory) {
        SQLiteDatabase db = mDbm.connect();
        try {
            ALog.d(TAG, "update called for location: " + feedInfo);
            ALog.d(TAG, "update category: " + updateCategory);


            if (updateCategory == UpdateCategory.UC_NORMAL) {
                long updateInterval = mUserSettings.getWeatherUpdateIntervalMillis();
                // no need to update
                if (feedInfo.lastFeedUpdateTime + updateInterval > TimeManager.currentTimeMillisUTC()) {
                    ALog.d(TAG, "no need update location: " + feedInfo.locationId);
                    return true;
                }
            }
            if (updateCategory == UpdateCategory.UC_MAIN_SCREEN) {
                // The main screen uses a fixed half-hour interval instead of the user setting.
                long updateInterval = TimeSettings.HALF_HOUR;
                // no need to update
                if (feedInfo.lastFeedUpdateTime + updateInterval > TimeManager.currentTimeMillisUTC()) {
                    ALog.d(TAG, "no need update location: " + feedInfo.locationId);
                    return true;
                }
            }

            // Unlike addInApplicationBySearchedLocation, a sync failure here returns false instead
            // of throwing.
            if (!TimeManager.updateTimeFromServerSync()) {
                ALog.d(TAG, "time not synchronized -> return");
                return false;
            }

            ALog.d(TAG, "update started");

            String wdata = ServerCommunicator.getWeatherData(locale, feedInfo.locationId);
            LocationWeatherData loc = new LocationWeatherData();
            loc.loadParsedData(wdata);


            LocationFeedSql.updateLocationName(db, feedInfo.databaseId, loc.getCity(), loc.getAdminArea(), loc.getCountry());

            // The locale code becomes the language key for the stored rows.
            updateWeatherData(locale.LOCALE_CODE, feedInfo.databaseId, loc);


            long now = TimeManager.currentTimeMillisUTC();
            setUpdateSuccess(feedInfo, now);

            // Resetting the cache stamp makes the next refreshCachePCN reload the cached location
            // for this feed with the new data.
            invalidateCacheByFeedId(feedInfo.databaseId);
        } catch (Exception e) {
            ALog.d(TAG, "update failed");
            ALog.e(TAG, e.getMessage(), e);
            return false;
        } finally {
            mDbm.disconnect();
        }
        return true;
    }

    public void updateWarningStatus(LocationWeatherFeedInfo locationFeedInfo) {
        List<LocationWeatherFeedInfo> list = new ArrayList<LocationWeatherFeedInfo>();
        list.add(locationFeedInfo);
        updateWarningStatus(list);
    }

    public void updateWarningStatus(List<LocationWeatherFeedInfo> list) {
        mDbm.connect();
        try {
            for (LocationWeatherFeedInfo locationWeatherFeedInfo : list) {
                // Only feeds with a known warning status get their warning time and status
                // written; UNKNOWN entries are skipped.
                if (locationWeatherFeedInfo.getCurrentForecaWarningUpdateStatus() != Types.ForecaStatus.UNKNOWN) {
                    LocationFeedSql.setForecaUpdateTime(mDbm, locationWeatherFeedInfo.databaseId, locationWeatherFeedInfo.getCurrentForecaWarningUpdateTime(), locationWeatherFeedInfo.getCurrentForecaWarningUpdateStatus());
                }
            }
        } catch (SQLiteException e) {
            // Errors here go to android.util.Log rather than ALog.
            Log.e(TAG, e.getMessage(), e);
        } finally {
            mDbm.disconnect();
        }
    }


    public LocationData getFirstLocationCurrentCondition() {
        SQLiteDatabase db = mDbm.connect();
        try {
            LocationData loc = InApplicationLocationsSql.selectFirstLocation(db);
            // Returns null when no in-app location exists; otherwise only current conditions are
            // attached.
            if (loc == null) return null;
            WeatherDataSql.fillCurrentWeatherData(db, loc, loc.getFeedId());

            return loc;
        } finally {
            mDbm.disconnect();
        }
    }

    public LocationWeatherFeedInfo getFirstLocationFeed() {
        mDbm.connect();
        mDbm.disconnect();
        return null;
    }


    public void saveWidgetConfig(WidgetConfig config) {
        // get feed id
        SQLiteDatabase db = mDbm.connect();
        try {
            // There is no catch here: any exception is rolled back by endTransaction in finally
            // and then propagates to the caller.
            db.beginTransaction();
            long feedId = -1;

            // A GPS-tracked widget prefers the GPS feed. When no GPS feed exists, or the widget is
            // not GPS-tracked, the feed is looked up from the widget's location identifier, which
            // may yield -1.
            if (config.isTrackByGPS()) {
                feedId = getGpsLocationFeedId();
            }

            if (feedId == -1) {
                feedId = haveLocationFeed(config.getLocation());
            } else {
                // GPS time and success status are stamped only when a GPS feed was found.
                config.setGPSModificationTime(TimeManager.currentTimeMillisUTC());
                config.setGPSModificationStatus(Types.GpsTrackStatus.SUCESS);
            }

            config.setLocationFeed(feedId);
            // add or modify config
            WidgetsSql.insertWidget(mDbm, config);

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            mDbm.disconnect();
        }
    }

    public WidgetConfig getWidgetConfig(int widgetId) {
        SQLiteDatabase db = mDbm.connect();
        try {
            // Returns null on SQLite errors, as do the other widget-config queries below.
            return WidgetsSql.selectConfigsById(db, widgetId);
        } catch (SQLiteException e) {
            ALog.e(TAG, e.getMessage(), e);
            return null;
        } finally {
            mDbm.disconnect();
        }
    }

    public List<WidgetConfig> getWidgetConfigs(WidgetType type) {
        SQLiteDatabase db = mDbm.connect();
        try {
            return WidgetsSql.selectConfigsByType(db, type);
        } catch (SQLiteException e) {
            ALog.e(TAG, e.getMessage(), e);
            return null;
        } finally {
            mDbm.disconnect();
        }
    }

    public List<WidgetConfig> getWidgetConfigsWithoutFeeds() {
        SQLiteDatabase db = mDbm.connect();
        try {
            return WidgetsSql.selectConfigsWithoutFeeds(db);
        } catch (SQLiteException e) {
            ALog.e(TAG, e.getMessage(), e);
            return null;
        } finally {
            mDbm.disconnect();
        }
    }


    public boolean needUpdateGps(long time) {
        SQLiteDatabase db = mDbm.connect();
        try {
            // Returns false on SQLite errors, so a failed check does not ask for a GPS update.
            return WidgetsSql.needUpdateGps(db, time);
        } catch (SQLiteException e) {
            ALog.e(TAG, e.getMessage(), e);
            return false;
        } finally {
            mDbm.disconnect();
        }

    }


    public void deleteWidgets(int idx[]) {
        SQLiteDatabase db = mDbm.connect();
        try {
            // Errors are logged and otherwise ignored, leaving any widgets not yet deleted in
            // place.
            WidgetsSql.deleteWidgets(db, idx);
        } catch (SQLiteException e) {
            ALog.e(TAG, e.getMessage(), e);
        } finally {
            mDbm.disconnect();
        }
    }

    public LocationIdentifier getActiveLocationIdentifier() {
        SQLiteDatabase db = mDbm.connect();
        try {
            long locationID = mUserSettings.getActiveLocation();
            // An id of -1 means no active location and gives null without a query; SQLite errors
            // also fall through to null.
            if (locationID == -1) return null;
            return LocationFeedSql.getLocationIdentifier(db, locationID);
        } catch (SQLiteException e) {
            ALog.e(TAG, e.getMessage(), e);
        } finally {
            mDbm.disconnect();
        }
        return null;
    }

    public long haveLocationFeed(LocationIdentifier location) {
        SQLiteDatabase db = mDbm.connect();
        try {
            // Returns the matching feed id, or -1 on SQLite errors.
            return LocationFeedSql.haveLocationFeed(db, location);
        } catch (SQLiteException e) {
            ALog.e(TAG, e.getMessage(), e);
            return -1;
        } finally {
            mDbm.disconnect();
        }
    }


    public boolean haveWidgetsWithClock() {
        SQLiteDatabase db = mDbm.connect();
        try {
            return WidgetsSql.haveWidgetsWithClock(db);
        } catch (SQLiteException e) {
            ALog.e(TAG, e.getMessage(), e);
            return false;
        } finally {
            mDbm.disconnect();
        }
    }

    public long getGpsLocationFeedId() {
        SQLiteDatabase db = mDbm.connect();
        try {
            // Returning -1 on errors gives the same value saveWidgetConfig treats as "no GPS
            // feed".
            return WidgetsSql.getGpsLocationFeedId(db);
        } catch (SQLiteException e) {
            ALog.e(TAG, e.getMessage(), e);
            return -1;
        } finally {
            mDbm.disconnect();
        }
    }

    public boolean haveInappFeedsOlderThenTime(long time) {
        SQLiteDatabase db = mDbm.connect();
        try {
            // Errors return true, so callers treat feeds as outdated when the check itself fails.
            return LocationFeedSql.haveInappFeedsOlderThenTime(db, time);
        } catch (SQLiteException e) {
            ALog.e(TAG, e.getMessage(), e);
            return true;
        } finally {
            mDbm.disconnect();
        }
    }

    public List<WidgetConfig> getWidgetConfigsWithFeeds(long feedId) {
        SQLiteDatabase db = mDbm.connect();
        try {
            return WidgetsSql.getWidgetsWithFeedId(db, feedId);
        } catch (SQLiteException e) {
            ALog.e(TAG, e.getMessage(), e);
            return null;
        } finally {
            mDbm.disconnect();
        }
    }

    public void setLocationFeedIdforWidgetConfig(WidgetConfig config) {
        SQLiteDatabase db = mDbm.connect();
        try {
            // Errors are logged and the widget keeps whatever feed link it already had stored.
            WidgetsSql.setLocationFeed(db, config);
        } catch (SQLiteException e) {
            ALog.e(TAG, e.getMessage(), e);
        } finally {
            mDbm.disconnect();
        }
    }

    public void updateGpsStatus(long feedId, long time, Types.GpsTrackStatus status) {
        SQLiteDatabase db = mDbm.connect();
        try {
            // Errors are logged and otherwise ignored; callers get no failure signal.
            WidgetsSql.updateGpsStatus(db, feedId, time, status);
        } catch (SQLiteException e) {
            ALog.e(TAG, e.getMessage(), e);
        } finally {
            mDbm.disconnect();
        }
    }

    public boolean haveWidgetsWithFeedId(long feedId) {
        SQLiteDatabase db = mDbm.connect();
        try {
            // Returns false on SQLite errors, the same as when no widget uses the feed.
            return WidgetsSql.haveWidgetsWithFeedId(db, feedId);
        } catch (SQLiteException e) {
            ALog.e(TAG, e.getMessage(), e);
            return false;
        } finally {
            mDbm.disconnect();
        }
    }

    /**
     * Save overlay type to database
     */
    public void saveOverlayType(LocationData location) {
        SQLiteDatabase db = mDbm.connect();
        try {
            InApplicationLocationsSql.saveOverlayType(db, location);
        } catch (SQLiteException e) {
            ALog.e(TAG, e.getMessage(), e);
        } finally {
            mDbm.disconnect();
        }
    }


    /**
     * Delete all feeds, not used by Location in application
     */
    public void deleteObsoleteFeeds() {
        SQLiteDatabase db = mDbm.connect();
        try {
            LocationFeedSql.deleteObsoleteFeeds(db);
        } catch (SQLiteException e) {
            ALog.e(TAG, e.getMessage(), e);
        } finally {
            mDbm.disconnect();
        }
    }

    /**
     * Pairs loaded data with the location-local hour start it was loaded in. Both fields are
     * written directly by this class, and a TimeKey of 0 marks the entry for reload.
     */
    private static class LocationCacheEntry {
        long TimeKey;
        LocationData Data;

        private LocationCacheEntry(long timeKey, LocationData data) {
            this.TimeKey = timeKey;
            this.Data = data;
        }
    }
}
