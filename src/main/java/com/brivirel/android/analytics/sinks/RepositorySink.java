/*
 * Posts events to the event repository and queues them until it is ready. A subscription to the
 * repository's ready stream drains the queue on each true value. Each send made while the
 * repository is ready drains older events before posting, which keeps arrival order.
 */
package com.brivirel.android.analytics.sinks;

import com.brivirel.android.event.AppEvent;
import com.brivirel.android.event.db.AppEventManager;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

class RepositorySink implements EventSink {

    /**
     * The queue is unbounded, so events pile up for as long as the repository stays not ready.
     */
    private final BlockingQueue<AppEvent> queue = new LinkedBlockingQueue<>();

    private final AppEventManager repository;

    RepositorySink() {
        repository = AppEventManager.getInstance();
        // flush queued events as soon as the repository reports it is ready
        repository.observeReady()
                .filter((Predicate<Boolean>) isReady -> isReady)
                .doOnNext((Consumer<Boolean>) isReady -> flushQueue())
                .subscribe();
    }

    @Override
    public void send(AppEvent event) {
        if (repository.isReady()) {
            flushQueue();
            repository.post(event);
        } else {
            queue.add(event);
        }
    }

    @Override
    public void setUserProperty(String name, String value) {}

    private void flushQueue() {
        // An empty queue returns at once; otherwise events are posted oldest first.
        if (queue.size() == 0) {
            return;
        }

        for (;;) {
            AppEvent event = queue.poll();
            if (event == null) {
                break;
            }
            repository.post(event);
        }
    }

}
