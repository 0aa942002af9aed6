/*
 * Reads and writes SessionState rows in table t1, matched on placement in c0 and source in c7,
 * with a 20-entry cache of copies in front. findItem checks the cache, then queries and caches the
 * row; loadItem wraps it in DatabaseManager acquire and release, and getItem also holds a
 * TaskQueue ticket around that. Each update method evicts the cached entry before writing a subset
 * of columns, so the next find rereads the row. insertItem writes every column and caches the
 * state.
 */
package show.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.queue.TaskQueue;
import app.tracking.TaskQueues;

import com.brivirel.am3.model.SessionState;

public class ItemDao implements ItemStore
{
    // Entries are keyed by source first, then placement.
    private static EntityCache<SessionState> cache = new EntityCache<>(20, new ItemCopier());

    public static SessionState findItem(SQLiteDatabase db, String placement, String source)
    {
        // The cache is called with source then placement here and in every put and remove below;
        // swapping the order would make lookups miss.
        SessionState sessionState = cache.get(source, placement);
        if (sessionState != null) return sessionState;
        // A null column list selects all columns; if several rows match, only the first one is
        // read.
        Cursor cursor = db.query("t1", null, "c0=? AND c7=?", new String[] {placement, source}, null, null, null);
        if (cursor == null) return null;
        if (cursor.getCount() == 0)
        {
            cursor.close();
            return null;
        }
        // Moves the cursor from before the first row onto it.
        cursor.moveToNext();
        sessionState = fromCursor(cursor);
        cursor.close();

        // put stores a copy, so later changes by the caller do not alter the cached state.
        cache.put(source, placement, sessionState);

        return sessionState;
    }

    /**
     * Unlike loadItem, holds a ticket from the shared task queue for the whole read, released even
     * if the query throws.
     */
    public static SessionState getItem(String placement, String source)
    {
        TaskQueue.Ticket ticket = TaskQueues.queue.acquireTicket();
        try
        {
            return loadItem(placement, source);
        }
        finally
        {
            ticket.release();
        }
    }

    /**
     * Writes c4, c9, c5 and c6 from the daily count, weekly count, streak and last-shown time.
     */
    public static void updateTiming(SQLiteDatabase db, SessionState sessionState)
    {
        ContentValues values = new ContentValues();
        values.put("c4", sessionState.getDailyCount());
        values.put("c9", sessionState.getWeeklyCount());
        values.put("c5", sessionState.getStreak());
        values.put("c6", sessionState.getLastShownAt());
        cache.remove(sessionState.getSource(), sessionState.getPlacement());
        updateItem(db, sessionState.getPlacement(), sessionState.getSource(), values);
    }

    /**
     * Writes c10, c9, c3 and c8 from state, weekly count, impressions and clicks.
     */
    public static void updateCounters(SQLiteDatabase db, SessionState sessionState)
    {
        ContentValues values = new ContentValues();
        values.put("c10", sessionState.getState());
        values.put("c9", sessionState.getWeeklyCount());
        values.put("c3", sessionState.getImpressions());
        values.put("c8", sessionState.getClicks());
        cache.remove(sessionState.getSource(), sessionState.getPlacement());
        updateItem(db, sessionState.getPlacement(), sessionState.getSource(), values);
    }

    /**
     * Writes c10, c8, c4 and c9 from state, clicks, daily count and weekly count.
     */
    public static void updateFlags(SQLiteDatabase db, SessionState sessionState)
    {
        ContentValues values = new ContentValues();
        values.put("c10", sessionState.getState());
        values.put("c8", sessionState.getClicks());
        values.put("c4", sessionState.getDailyCount());
        values.put("c9", sessionState.getWeeklyCount());
        cache.remove(sessionState.getSource(), sessionState.getPlacement());
        updateItem(db, sessionState.getPlacement(), sessionState.getSource(), values);
    }

    /**
     * Writes only c3 and c8, the impressions and clicks.
     */
    public static void updateIndexes(SQLiteDatabase db, SessionState sessionState)
    {
        ContentValues values = new ContentValues();
        values.put("c3", sessionState.getImpressions());
        values.put("c8", sessionState.getClicks());
        cache.remove(sessionState.getSource(), sessionState.getPlacement());
        updateItem(db, sessionState.getPlacement(), sessionState.getSource(), values);
    }

    public static SessionState loadItem(String placement, String source)
    {
        SQLiteDatabase db = DatabaseManager.getInstance().acquire();
        try
        {
            return findItem(db, placement, source);
        }
        finally
        {
            DatabaseManager.getInstance().release();
        }
    }

    public static void insertItem(SQLiteDatabase db, SessionState sessionState)
    {
        db.insert("t1", null, toValues(sessionState));
        // Caching right after the insert lets the next findItem skip the query.
        cache.put(sessionState.getSource(), sessionState.getPlacement(), sessionState);
    }

    /**
     * Changes every row matching placement and source; if none exists, nothing is written and no
     * row is created.
     */
    public static void updateItem(SQLiteDatabase db, String placement, String source, ContentValues values)
    {
        db.update("t1", values, "c0=? AND c7=?", new String[] {placement, source});
    }

    private static ContentValues toValues(SessionState sessionState)
    {
        ContentValues values = new ContentValues();
        values.put("c0", sessionState.getPlacement());
        values.put("c3", sessionState.getImpressions());
        values.put("c4", sessionState.getDailyCount());
        values.put("c5", sessionState.getStreak());
        values.put("c6", sessionState.getLastShownAt());
        values.put("c7", sessionState.getSource());
        values.put("c8", sessionState.getClicks());
        values.put("c9", sessionState.getWeeklyCount());
        values.put("c10", sessionState.getState());

        return values;
    }

    /**
     * Expects the cursor positioned on a row that includes every t1 column named below.
     */
    public static SessionState fromCursor(Cursor cursor)
    {
        SessionState sessionState = new SessionState();
        sessionState.setPlacement(cursor.getString(cursor.getColumnIndex("c0")));
        sessionState.setImpressions(cursor.getInt(cursor.getColumnIndex("c3")));
        sessionState.setDailyCount(cursor.getInt(cursor.getColumnIndex("c4")));
        sessionState.setStreak(cursor.getInt(cursor.getColumnIndex("c5")));
        sessionState.setLastShownAt(cursor.getLong(cursor.getColumnIndex("c6")));
        sessionState.setSource(cursor.getString(cursor.getColumnIndex("c7")));
        sessionState.setClicks(cursor.getInt(cursor.getColumnIndex("c8")));
        sessionState.setWeeklyCount(cursor.getInt(cursor.getColumnIndex("c9")));
        sessionState.setState(cursor.getInt(cursor.getColumnIndex("c10")));

        return sessionState;
    }

    /**
     * Copies through the SessionState copy constructor.
     */
    public static class ItemCopier implements EntityCache.Copier<SessionState>
    {
        @Override
        public SessionState copy(SessionState value)
        {
            return new SessionState(value);
        }
    }
}
