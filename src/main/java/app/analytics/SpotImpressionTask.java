/*
 * Queue task, started by SpotTracker.trackDeepLink, that records a promo impression for the
 * current user in the show record found by promo title. A new record starts with session and daily
 * counts of 1. An existing record gets both counts raised and lastShown set to the call time.
 */
package app.analytics;

import android.database.sqlite.SQLiteDatabase;

import show.db.DatabaseManager;
import show.db.ShowDao;
import app.queue.QueueTask;
import app.queue.TaskQueue;
import app.tracking.DeviceInfo;

import com.brivirel.am3.model.AdEvent;
import com.brivirel.am3.model.Promo;

/**
 * Advances counters for {@link Promo}
 */
class SpotImpressionTask extends QueueTask<Object> {

    final SpotTracker repository;
    final Promo deepLink;
    final long timestamp;

    SpotImpressionTask(SpotTracker repository, TaskQueue.Ticket ticket, Promo deepLink, long timestamp) {
        super(ticket);
        this.repository = repository;
        this.deepLink = deepLink;
        this.timestamp = timestamp;
    }

    @Override
    public Object execute() {
        final SQLiteDatabase db = DatabaseManager.getInstance().acquire();
        try {
            final String user = repository.session.getCredentials().getTarget();
            AdEvent adEvent = ShowDao.findShow(db, user, deepLink.getTitle());
            int version = DeviceInfo.getInstance().getVersionCode();
            if (adEvent == null) {
                adEvent = AdEvent.create(user, deepLink, version);
                adEvent.setLastShown(timestamp);
                adEvent.setSessionCount(1);
                adEvent.setDailyCount(1);
                ShowDao.insertShow(db, adEvent);
            } else {
                // Weight stores the app version code. When the version changes, the daily count is
                // cleared before the increment, so a stored 3 becomes 1 rather than 4, while the
                // session count keeps growing.
                if (version != adEvent.getWeight()) {
                    adEvent.setWeight(version);
                    adEvent.setDailyCount(0);
                }
                adEvent.setLastShown(timestamp);
                adEvent.setSessionCount(adEvent.getSessionCount() + 1);
                adEvent.setDailyCount(adEvent.getDailyCount() + 1);
                // Writes through updateProgress, a different DAO method from the click task's
                // updateStats.
                ShowDao.updateProgress(db, adEvent);
            }

        } finally {
            DatabaseManager.getInstance().release();
        }
        return null;
    }

}
