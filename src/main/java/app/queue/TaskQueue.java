package app.queue;

import java.util.LinkedList;
import java.util.Queue;

public class TaskQueue {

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
			synchronized (this) {
				Ticket first = null;
				synchronized (queue) {
					first = queue.peek();
				}
				if (first != this) {
					try {
						wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}

		public void release() {
			synchronized (queue) {
				if (queue.peek() != this) {
					return;
				}
				queue.poll();
				Ticket nextTicket = queue.peek();
				if(nextTicket != null) {
					synchronized (nextTicket) {
						nextTicket.notify();
					}
				}
			}
		}
	}
}
