/*
 * Each tracking call records the current time where needed, takes a ticket from the shared
 * TaskQueues.queue and submits a matching task to the AmContext worker executor. It returns
 * without waiting for the database work. The tasks reach the session through this tracker to find
 * the current user.
 */
package app.analytics;

import app.tracking.TaskQueues;

import bolts.Task;

import com.brivirel.am3.model.Promo;
import com.brivirel.am3.model.SpotHolder;
import com.brivirel.am3.model.SpotType;

/**
 * Records spot shows, launches, impressions and clicks on the worker executor.
 */
public class SpotTracker {

    /**
     * Every task reads this when it executes, not when it is created.
     */
    Session session;

    public SpotTracker(Session session) {
        this.session = session;
    }

    public synchronized void trackDeepLink(Promo deepLink, SpotHolder holder) {
        // Captured here so the record carries the call time even if the worker runs the task
        // later.
        long timestamp = System.currentTimeMillis();
        SpotImpressionTask showTask = new SpotImpressionTask(this, TaskQueues.queue.createTicket(), deepLink, timestamp);
        Task.call(showTask, AmContext.getWorkerExecutor());
    }

    public synchronized void trackShow(String name, SpotType type) {
        SpotShowTask showTask = new SpotShowTask(this, TaskQueues.queue.createTicket(), type, name);
        Task.call(showTask, AmContext.getWorkerExecutor());
    }

    /**
     * Increments launch counters and records a launch event
     */
    public synchronized void trackLaunch(String spotName) {
        // Total shows are read now and stored in the task, which later writes them as the streak
        // and the event's shown count.
        int launchCount = session.getSessionData().getTotalShows();
        long timestamp = System.currentTimeMillis();
        SpotLogTask task = new SpotLogTask(this, TaskQueues.queue.createTicket(), spotName, launchCount, timestamp);
        Task.call(task, AmContext.getWorkerExecutor());
    }

    public void trackClick(Promo action, SpotHolder statistic) {
        long timestamp = System.currentTimeMillis();
        SpotClickTask task = new SpotClickTask(this, TaskQueues.queue.createTicket(), action, timestamp);
        Task.call(task, AmContext.getWorkerExecutor());
    }
}
