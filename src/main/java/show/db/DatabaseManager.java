/*
 * Shares one writable database among callers by counting references. acquire opens the database or
 * cancels a pending close, and release schedules closeDatabase on the main looper once the count
 * reaches zero. Every acquire must be paired with exactly one release, which the DAOs do in
 * finally blocks.
 */
package show.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;

public class DatabaseManager
{
    private SQLiteDatabase database;
    private SQLiteOpenHelper helper;
    private Runnable closeTask;
    private Handler handler;
    private int refCount;

    private static class InstanceHolder
    {
        private static final DatabaseManager INSTANCE = new DatabaseManager();
    }

    public static DatabaseManager getInstance()
    {
        return InstanceHolder.INSTANCE;
    }

    private synchronized void closeDatabase()
    {
        // Rechecks the count under the lock, since an acquire may have run after the close was
        // posted.
        if (refCount == 0 && database != null)
        {
            database.close();
            database = null;
        }
    }

    // Closes the database 10 seconds after the last user has released it.
    private void scheduleClose()
    {
        if (handler == null)
        {
            handler = new Handler(Looper.getMainLooper());
        }

        // Clearing first keeps at most one pending close, so each release to zero restarts the
        // delay.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(closeTask, DateUtils.SECOND_IN_MILLIS * 10);
    }

    private void cancelClose()
    {
        if (handler != null)
        {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public synchronized void release()
    {
        refCount--;

        if (refCount < 0) refCount = 0;

        if (refCount == 0)
        {
            scheduleClose();
        }
    }

    public synchronized SQLiteDatabase acquire()
    {
        refCount++;

        // Only the step from zero to one needs work; above one the database is already open and no
        // close is pending.
        if (refCount == 1)
        {
            if (database == null)
            {
                database = helper.getWritableDatabase();
            }
            else
            {
                cancelClose();
            }
        }

        return database;
    }

    private DatabaseManager()
    {
        closeTask = () -> closeDatabase();
        helper = new DatabaseHelper();
    }
}
