/*
 * Holds the single process-wide TaskQueue from which DefaultQueueTask draws its tickets.
 */
package app.tracking;

import app.queue.TaskQueue;

public class TaskQueues {

    public static final TaskQueue queue = new TaskQueue();

}
