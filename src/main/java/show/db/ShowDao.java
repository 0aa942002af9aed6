/*
 * Reads and writes AdEvent rows in table t3, matched on placement in k1 and source in k2, behind a
 * 50-entry cache of copies keyed by placement then source. findShow checks the cache, then queries
 * and caches; loadShow wraps it in acquire and release, and the update methods evict the entry
 * before writing a subset of columns. Aggregate reads return 0 when nothing matches: getCount
 * reads k10 for one row, sumWatched sums k7 or k6 over a placement and promo type, and
 * maxTimestamp takes the largest k9 for a placement and target.
 */
package show.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.queue.TaskQueue;
import app.tracking.TaskQueues;

import com.brivirel.am3.model.AdEvent;
import com.brivirel.am3.model.PromoType;

public class ShowDao implements ShowStore
{
    private static EntityCache<AdEvent> cache = new EntityCache<>(50, new ShowCopier());

    public static AdEvent findShow(SQLiteDatabase db, String placement, String source)
    {
        // Key order is placement then source, the reverse of ItemDao; every call in this class
        // must keep it.
        AdEvent adEvent = cache.get(placement, source);
        if (adEvent != null) return adEvent;
        // The selection names source before placement, and the argument array follows that order.
        Cursor cursor = db.query("t3", null, "k2=? AND k1=?", new String[] {source, placement}, null, null, null);
        if (cursor == null) return null;
        if (cursor.getCount() == 0)
        {
            cursor.close();
            return null;
        }
        // Only the first matching row is read.
        cursor.moveToNext();
        adEvent = fromCursor(cursor);
        cursor.close();

        cache.put(placement, source, adEvent);

        return adEvent;
    }

    /**
     * Writes k5, k8, k6 and k7 from timestamp, duration, shown count and impressions.
     */
    public static void updateStats(SQLiteDatabase db, AdEvent adEvent)
    {
        ContentValues values = new ContentValues();
        values.put("k5", adEvent.getTimestamp());
        values.put("k8", adEvent.getDuration());
        values.put("k6", adEvent.getShownCount());
        values.put("k7", adEvent.getImpressions());
        // Evicting before the write makes the next findShow read the updated row instead of the
        // old copy.
        cache.remove(adEvent.getPlacement(), adEvent.getSource());
        updateShow(db, adEvent.getPlacement(), adEvent.getSource(), values);
    }

    public static AdEvent loadShow(String placement, String source)
    {
        SQLiteDatabase db = DatabaseManager.getInstance().acquire();
        try
        {
            return findShow(db, placement, source);
        }
        finally
        {
            DatabaseManager.getInstance().release();
        }
    }

    /**
     * Holds a task-queue ticket for the whole call and acquires the shared database inside it; the
     * nested finally blocks release the database before the ticket.
     */
    public static int getCount(String placement, String source)
    {
        TaskQueue.Ticket ticket = TaskQueues.queue.acquireTicket();
        try
        {
            // A cached row answers without opening the database; a row found by the query below is
            // not added to the cache.
            AdEvent adEvent = cache.get(placement, source);
            if (adEvent != null) return adEvent.getSessionCount();
            SQLiteDatabase database = DatabaseManager.getInstance().acquire();
            try
            {
                Cursor cursor = database.query("t3", new String[]{"k10"}, "k2=? AND k1=?", new String[]{source, placement}, null, null, null);
                if (cursor == null) return 0;
                if (cursor.getCount() == 0)
                {
                    cursor.close();
                    return 0;
                }
                cursor.moveToNext();
                // A NULL k10 counts as 0.
                if (cursor.isNull(0))
                {
                    cursor.close();
                    return 0;
                }
                int count = cursor.getInt(0);
                cursor.close();
                return count;
            }
            finally
            {
                DatabaseManager.getInstance().release();
            }
        }
        finally
        {
            ticket.release();
        }
    }

    /**
     * Writes k9, k12, k10 and k11 from last-shown time, weight, session count and daily count.
     */
    public static void updateProgress(SQLiteDatabase db, AdEvent adEvent)
    {
        ContentValues values = new ContentValues();
        values.put("k9", adEvent.getLastShown());
        values.put("k12", adEvent.getWeight());
        values.put("k10", adEvent.getSessionCount());
        values.put("k11", adEvent.getDailyCount());
        cache.remove(adEvent.getPlacement(), adEvent.getSource());
        updateShow(db, adEvent.getPlacement(), adEvent.getSource(), values);
    }

    public static void insertShow(SQLiteDatabase db, AdEvent adEvent)
    {
        db.insert("t3", null, toValues(adEvent));
        // Caching the inserted event lets an immediate findShow skip the query.
        cache.put(adEvent.getPlacement(), adEvent.getSource(), adEvent);
    }

    public static void updateShow(SQLiteDatabase db, String placement, String source, ContentValues values)
    {
        // Updates every matching row and creates none when nothing matches.
        db.update("t3", values, "k2=? AND k1=?", new String[] {source, placement});
    }

    /**
     * With weight above zero, sums k7 over rows whose k8 equals weight; otherwise sums k6 over all
     * rows for the placement and promo label. For rows (k8=2, k7=3), (k8=2, k7=4) and (k8=5,
     * k7=10), weight 2 gives 7.
     */
    public static int sumWatched(String placement, PromoType promoType, int weight)
    {
        SQLiteDatabase db = DatabaseManager.getInstance().acquire();
        try
        {
            Cursor cursor;
            if (weight > 0)
            {
                cursor = db.query("t3", new String[]{"sum(k7)"}, "k1=? AND k3=? AND k8=?", new String[]{placement, promoType.getLabel(), String.valueOf(weight)}, null, null, null);
            }
            else
            {
                cursor = db.query("t3", new String[]{"sum(k6)"}, "k1=? AND k3=?", new String[]{placement, promoType.getLabel()}, null, null, null);
            }
            if (cursor == null) return 0;
            if (cursor.getCount() == 0)
            {
                cursor.close();
                return 0;
            }
            cursor.moveToNext();
            // SQL sum over no matching rows yields one row holding NULL, which this check turns
            // into 0.
            if (cursor.isNull(0))
            {
                cursor.close();
                return 0;
            }
            int value = cursor.getInt(0);
            cursor.close();
            return value;
        }
        finally
        {
            DatabaseManager.getInstance().release();
        }
    }

    public static long maxTimestamp(String placement, String target)
    {
        SQLiteDatabase db = DatabaseManager.getInstance().acquire();
        try
        {
            // max over no matching rows gives NULL, which is returned below as 0.
            Cursor cursor = db.query("t3", new String[]{"max(k9)"}, "k1=? AND k4=?", new String[] {placement, target}, null, null, null);
            if (cursor == null) return 0;
            if (cursor.getCount() == 0)
            {
                cursor.close();
                return 0;
            }
            cursor.moveToNext();
            if (cursor.isNull(0))
            {
                cursor.close();
                return 0;
            }
            long timestamp = cursor.getLong(0);
            cursor.close();

            return timestamp;
        }
        finally
        {
            DatabaseManager.getInstance().release();
        }
    }

    /**
     * k3 stores the promo type's label, which fromCursor turns back through PromoType.fromLabel.
     */
    private static ContentValues toValues(AdEvent adEvent)
    {
        ContentValues values = new ContentValues();
        values.put("k1", adEvent.getPlacement());
        values.put("k2", adEvent.getSource());
        values.put("k3", adEvent.getPromoType().getLabel());
        values.put("k4", adEvent.getTarget());
        values.put("k5", adEvent.getTimestamp());
        values.put("k6", adEvent.getShownCount());
        values.put("k7", adEvent.getImpressions());
        values.put("k8", adEvent.getDuration());
        values.put("k9", adEvent.getLastShown());
        values.put("k10", adEvent.getSessionCount());
        values.put("k11", adEvent.getDailyCount());
        values.put("k12", adEvent.getWeight());

        return values;
    }

    /**
     * Expects the cursor on a row that includes every t3 column read below.
     */
    private static AdEvent fromCursor(Cursor cursor)
    {
        AdEvent adEvent = new AdEvent();
        adEvent.setPlacement(cursor.getString(cursor.getColumnIndex("k1")));
        adEvent.setSource(cursor.getString(cursor.getColumnIndex("k2")));
        adEvent.setPromoType(PromoType.fromLabel(cursor.getString(cursor.getColumnIndex("k3"))));
        adEvent.setTarget(cursor.getString(cursor.getColumnIndex("k4")));
        adEvent.setTimestamp(cursor.getLong(cursor.getColumnIndex("k5")));
        adEvent.setShownCount(cursor.getInt(cursor.getColumnIndex("k6")));
        adEvent.setImpressions(cursor.getInt(cursor.getColumnIndex("k7")));
        adEvent.setDuration(cursor.getInt(cursor.getColumnIndex("k8")));
        adEvent.setLastShown(cursor.getLong(cursor.getColumnIndex("k9")));
        adEvent.setSessionCount(cursor.getInt(cursor.getColumnIndex("k10")));
        adEvent.setDailyCount(cursor.getInt(cursor.getColumnIndex("k11")));
        adEvent.setWeight(cursor.getInt(cursor.getColumnIndex("k12")));

        return adEvent;
    }

    /**
     * Copies through the AdEvent copy constructor.
     */
    public static class ShowCopier implements EntityCache.Copier<AdEvent>
    {
        @Override
        public AdEvent copy(AdEvent value)
        {
            return new AdEvent(value);
        }
    }
}
