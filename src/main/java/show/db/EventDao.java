/*
 * Static helpers for table t2: counting rows for a placement and source newer than a timestamp,
 * inserting one row per Exposure, and starting an asynchronous purge of old rows.
 */
package show.db;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import app.analytics.AmContext;
import app.queue.TaskQueue;
import app.tracking.TaskQueues;

import bolts.Task;

import com.brivirel.am3.model.Exposure;

public class EventDao implements EventStore
{
    public static int countSince(SQLiteDatabase database, String placement, String source, long timestamp)
    {
        TaskQueue.Ticket ticket = TaskQueues.queue.acquireTicket();
        try
        {
            // c1 holds the exposure timestamp and the comparison is strict, so a row stamped
            // exactly at timestamp is not counted.
            return (int) DatabaseUtils.queryNumEntries(database, "t2", "c0=? AND c4=? AND c1>?", new String[]{placement, source, String.valueOf(timestamp)});
        }
        finally
        {
            ticket.release();
        }
    }

    public static void clearOutdated()
    {
        // Returns at once; OutdatedShowsCleaner runs later on the worker executor.
        Task.call(new OutdatedShowsCleaner(), AmContext.getWorkerExecutor());
    }

    public static void insertEvent(SQLiteDatabase db, Exposure exposure)
    {
        ContentValues values = new ContentValues();
        values.put("c0", exposure.getPlacement());
        values.put("c1", exposure.getTimestamp());
        values.put("c2", exposure.getShownCount());
        values.put("c3", exposure.getClicks());
        values.put("c4", exposure.getSource());
        db.insert("t2", null, values);
    }
}
