/*
 * Queue task, started by SpotTracker.trackLaunch, that updates the launch record for a spot name
 * and user and appends an Exposure event inside one SQLite transaction. The record is read before
 * the transaction begins. The insert or update, the event insert and the outdated-event cleanup
 * then commit together, or none of them commit if any step throws.
 */
package app.analytics;

import android.database.sqlite.SQLiteDatabase;

import show.db.DatabaseManager;
import show.db.EventDao;
import show.db.ItemDao;
import app.queue.QueueTask;
import app.queue.TaskQueue;
import app.tracking.DeviceInfo;

import com.brivirel.am3.model.Exposure;
import com.brivirel.am3.model.SessionState;

/**
 * Advances launch counters (streak, daily and weekly counters) and records a launch event
 */
class SpotLogTask extends QueueTask<Object> {

    final SpotTracker repository;
    final String spotName;
    final int launchCount;
    final long timestamp;

    SpotLogTask(SpotTracker repository, TaskQueue.Ticket ticket, String spotName, int launchCount, long timestamp) {
        super(ticket);
        this.repository = repository;
        this.spotName = spotName;
        this.launchCount = launchCount;
        this.timestamp = timestamp;
    }

    @Override
    public Object execute() {
        final SQLiteDatabase db = DatabaseManager.getInstance().acquire();
        try {
            final String user = repository.session.getCredentials().getTarget();
            // This read happens outside the transaction, so a failure here reaches finally with no
            // transaction open.
            SessionState sessionState = ItemDao.findItem(db, spotName, user);
            db.beginTransaction();
            // create if does not exists
            int currentVersion = DeviceInfo.getInstance().getVersionCode();
            if (sessionState == null) {
                sessionState = new SessionState(spotName, user);
                sessionState.setDailyCount(1);
                sessionState.setWeeklyCount(1);
                sessionState.setState(currentVersion);
                ItemDao.insertItem(db, sessionState);
            } else {
                // The streak and last-shown time are refreshed only when the version is unchanged.
                // After a version switch, resetState runs first and the counters are raised from
                // whatever it leaves.
                if (sessionState.getState() == currentVersion) {
                    // same version, update counters
                    sessionState.setDailyCount(sessionState.getDailyCount() + 1);
                    sessionState.setWeeklyCount(sessionState.getWeeklyCount() + 1);
                    sessionState.setStreak(launchCount);
                    sessionState.setLastShownAt(timestamp);
                    ItemDao.updateTiming(db, sessionState);
                } else {
                    // switch version
                    sessionState.resetState(currentVersion);
                    sessionState.setDailyCount(sessionState.getDailyCount() + 1);
                    sessionState.setWeeklyCount(sessionState.getWeeklyCount() + 1);
                    ItemDao.updateFlags(db, sessionState);
                }
            }

            // create event
            Exposure exposure = new Exposure();
            exposure.setPlacement(spotName);
            exposure.setTimestamp(timestamp);
            // The event copies the daily count just written, for example 1 for a new record, along
            // with the caller's launch count.
            exposure.setClicks(sessionState.getDailyCount());
            exposure.setShownCount(launchCount);
            exposure.setSource(user);
            EventDao.insertEvent(db, exposure);
            EventDao.clearOutdated();

            // Without this mark, endTransaction in finally rolls back every write above.
            db.setTransactionSuccessful();
        } finally {
            // This check is needed because an exception before beginTransaction leaves no
            // transaction to end. The handle is released only after the transaction closes.
            if (db.inTransaction()) {
                db.endTransaction();
            }
            DatabaseManager.getInstance().release();
        }
        return null;
    }

}
