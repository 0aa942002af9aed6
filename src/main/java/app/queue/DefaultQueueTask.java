/*
 * Base class for tasks that take their turn on the shared TaskQueues queue; each task gets its
 * ticket, and so its place in line, when it is constructed.
 */
package app.queue;

import app.tracking.TaskQueues;

public abstract class DefaultQueueTask<T> extends QueueTask<T> {
	public DefaultQueueTask() {
		super(TaskQueues.queue.createTicket());
	}
}
