/*
 * Queue task that reads the SessionState stored under its key for the owner data source's
 * credential target. It returns whatever ItemDao.loadItem yields.
 */
package app.analytics;

import show.db.ItemDao;
import app.queue.QueueTask;
import app.queue.TaskQueue;

import com.brivirel.am3.model.SessionState;

/**
 * Loads {@link SessionState} from database
 */
class LoadSessionTask extends QueueTask<SessionState> {

    final AnalyticsSender owner;
    final String key;

    LoadSessionTask(AnalyticsSender owner, TaskQueue.Ticket ticket, String key) {
        super(ticket);
        this.owner = owner;
        this.key = key;
    }

    @Override
    public SessionState execute() {
        return ItemDao.loadItem(key, owner.dataSource.getCredentials().getTarget());
    }
}
