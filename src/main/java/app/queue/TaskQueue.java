/*
 * Runs holders of tickets strictly one at a time, in the order the tickets were created. Each
 * ticket joins a shared list when it is created. execute blocks until that ticket is at the head
 * of the list, and release removes it and wakes the next ticket. Every created ticket has to reach
 * release, or the tickets behind it wait forever.
 */
package app.queue;

import java.util.LinkedList;
import java.util.Queue;

public class TaskQueue {

	/**
	 * Guarded by its own monitor, which every read or change of the list holds.
	 */
	private final Queue<Ticket> queue = new LinkedList<>();

	public Ticket acquireTicket() {
		Ticket ticket = createTicket();
		ticket.execute();
		return ticket;
	}

	public Ticket createTicket() {
		synchronized (queue) {
			Ticket ticket = new Ticket();
			queue.add(ticket);
			return ticket;
		}
	}

	public class Ticket {
		public void execute() {
			// Holding this ticket's monitor from the head check until wait means the notify in
			// release, which also needs this monitor, cannot arrive between the check and the
			// wait.
			synchronized (this) {
				boolean interrupted = false;
				while (true) {
					Ticket first = null;
					synchronized (queue) {
						first = queue.peek();
					}
					if (first == this) {
						break;
					}
					try {
						wait();
					} catch (InterruptedException e) {
						// An interrupt does not give up the place in line; it is remembered and
						// set again once the turn has come.
						interrupted = true;
					}
				}
				if (interrupted) {
					Thread.currentThread().interrupt();
				}
			}
		}

		public void release() {
			Ticket nextTicket;
			synchronized (queue) {
				// A ticket that is not at the head does nothing here, so it stays in the list.
				if (queue.peek() != this) {
					return;
				}
				queue.poll();
				nextTicket = queue.peek();
			}
			if(nextTicket != null) {
				// The next ticket is notified outside the list lock, so its execute can take the
				// list lock to see that it is now first.
				synchronized (nextTicket) {
					nextTicket.notify();
				}
			}
		}
	}
}
