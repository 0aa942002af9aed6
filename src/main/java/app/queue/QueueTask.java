/*
 * Callable wrapper that runs execute only during its ticket's turn in a TaskQueue, and hands the
 * turn on even if execute throws.
 */
package app.queue;

import java.util.concurrent.Callable;

public abstract class QueueTask<T> implements Callable<T> {

	private TaskQueue.Ticket ticket;

	public QueueTask(TaskQueue.Ticket ticket) {
		this.ticket = ticket;
	}

	@Override
	public T call() throws Exception {
		ticket.execute();
		try {
			return execute();
		} finally {
			ticket.release();
		}
	}

	public abstract T execute();
}
