/*
 * Queue task, started by SpotTracker.trackShow, that counts a spot display in the SessionState
 * keyed by spot type and name for the current user. A missing record is built by
 * SessionState.create from device info and inserted. An existing record gets impressions and
 * clicks raised by one. No transaction wraps the read and the write.
 */
package app.analytics;

import android.database.sqlite.SQLiteDatabase;

import show.db.DatabaseManager;
import show.db.ItemDao;
import app.queue.QueueTask;
import app.queue.TaskQueue;
import app.tracking.DeviceInfo;

import com.brivirel.am3.model.SessionState;
import com.brivirel.am3.model.Spot;
import com.brivirel.am3.model.SpotType;

/**
 * Advances show counters of a spot item for the current user and app version
 */
class SpotShowTask extends QueueTask<Object> {

    final SpotTracker repository;
    final SpotType spotType;
    final String spotName;

    SpotShowTask(SpotTracker repository, TaskQueue.Ticket ticket, SpotType spotType, String spotName) {
        super(ticket);
        this.repository = repository;
        this.spotType = spotType;
        this.spotName = spotName;
    }

    @Override
    public Object execute() {
        final SQLiteDatabase db = DatabaseManager.getInstance().acquire();
        try {
            // item
            final String index = Spot.buildKey(spotType, spotName);
            final String user = repository.session.getCredentials().getTarget();
            SessionState sessionState = ItemDao.findItem(db, index, user);
            int currentVersion = DeviceInfo.getInstance().getVersionCode();
            if (sessionState == null) {
                // create
                sessionState = SessionState.create(index, user, DeviceInfo.getInstance());
                ItemDao.insertItem(db, sessionState);
            } else {
                // update
                if (sessionState.getState() == currentVersion) {
                    sessionState.setImpressions(sessionState.getImpressions() + 1);
                    sessionState.setClicks(sessionState.getClicks() + 1);
                    ItemDao.updateIndexes(db, sessionState);
                } else {
                    // switch version
                    sessionState.resetState(currentVersion);
                    sessionState.setImpressions(sessionState.getImpressions() + 1);
                    sessionState.setClicks(sessionState.getClicks() + 1);
                    ItemDao.updateCounters(db, sessionState);
                }
            }

        } finally {
            // Released in finally, whatever the outcome of the lookup or write.
            DatabaseManager.getInstance().release();
        }
        return null;
    }

}
