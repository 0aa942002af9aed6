/*
 * Queue task that deletes t2 rows whose c1 timestamp is more than eight days old. It holds the
 * shared database only for the delete, then logs the elapsed milliseconds.
 */
package show.db;

import android.database.sqlite.SQLiteDatabase;
import android.text.format.DateUtils;

import app.queue.DefaultQueueTask;
import app.tracking.Logger2;

final class OutdatedShowsCleaner extends DefaultQueueTask<Object>
{
    private static final long EIGHT_DAYS_IN_MILLIS = DateUtils.DAY_IN_MILLIS * 8;

    @Override
    public Object execute()
    {
        long startTime = System.currentTimeMillis();
        SQLiteDatabase db = DatabaseManager.getInstance().acquire();
        try
        {
            // Eight days is 691,200,000 ms, so at now = 1,000,000,000 rows with c1 below
            // 308,800,000 are removed.
            db.delete("t2", "c1<?", new String[]{String.valueOf(System.currentTimeMillis() - EIGHT_DAYS_IN_MILLIS)});
        }
        finally
        {
            DatabaseManager.getInstance().release();
        }
        Logger2.debug("outdated shows are cleared [%dms]", System.currentTimeMillis() - startTime);
        return null;
    }
}
