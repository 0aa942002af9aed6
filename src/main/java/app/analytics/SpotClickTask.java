/*
 * Queue task, started by SpotTracker.trackClick on the worker executor, that updates the show
 * record for the current user and promo title while holding an acquired database handle. A missing
 * record is inserted with both counters at 1. An existing record has both counters incremented and
 * its timestamp replaced.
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
 * Advances show record (click counters, current version)
 */
class SpotClickTask extends QueueTask<Object> {

    final SpotTracker repository;
    final Promo deepLink;
    final long timestamp;

    SpotClickTask(SpotTracker repository, TaskQueue.Ticket ticket, Promo deepLink, long timestamp) {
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
            AdEvent event = ShowDao.findShow(db, user, deepLink.getTitle());
            int version = DeviceInfo.getInstance().getVersionCode();
            if (event == null) {
                // show was not found, create new
                event = AdEvent.create(user, deepLink, version);
                event.setTimestamp(timestamp);
                event.setShownCount(1);
                event.setImpressions(1);
                ShowDao.insertShow(db, event);
            } else {
                // The duration field holds the app version code, and on a version change only
                // impressions restart. For example, with stored 41 and current 42, impressions of
                // 7 become 0 and then 1, while shownCount keeps rising.
                if (version != event.getDuration()) {
                    // switch to different version
                    event.setDuration(version);
                    event.setImpressions(0);
                }
                event.setTimestamp(timestamp);
                event.setShownCount(event.getShownCount() + 1);
                event.setImpressions(event.getImpressions() + 1);
                ShowDao.updateStats(db, event);
            }

        } finally {
            // Released in finally so that a failing lookup or write does not leave the handle
            // acquired.
            DatabaseManager.getInstance().release();
        }
        return null;
    }

}
