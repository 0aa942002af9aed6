/*
 * Routes events to the session facade and holds them in a queue while the session is not active. A
 * state listener empties the queue when the session is deactivated and drains it when auto spot
 * processing starts. Each live send drains older events first, so events keep their order.
 */
package com.brivirel.android.analytics.sinks;

import app.session.AmFacade;

import com.brivirel.android.event.AppEvent;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

class QueueingSink implements EventSink {

    private final BlockingQueue<AppEvent> queue = new LinkedBlockingQueue<>();

    QueueingSink() {
        AmFacade.addStateListener((state, previous) -> {
            switch (state) {
                case DEACTIVATED:
                    queue.clear();
                    break;
                case AUTO_SPOT_PROCESSING:
                    flushQueue();
                    break;
            }
        });
    }

    @Override
    public void send(AppEvent event) {
        if (isSessionActive()) {
            flushQueue();
            AmFacade.logEvent(event);
        } else {
            queue.add(event);
        }
    }

    @Override
    public void setUserProperty(String name, String value) {
    }

    /**
     * Only the five listed states count as inactive; every other state counts as active.
     */
    private boolean isSessionActive() {
        switch (AmFacade.getState()) {
            case EMPTY:
            case INITIALIZATION:
            case NO_DATA:
            case DEACTIVATED:
            case FINISHED:
                return false;
            default:
                return true;
        }
    }

    private void flushQueue() {
        if (queue.size() == 0) {
            return;
        }

        // Polling until null, rather than looping on the size, also picks up events added while
        // the queue drains.
        for (; ; ) {
            AppEvent event = queue.poll();
            if (event == null) {
                break;
            }
            AmFacade.logEvent(event);
        }
    }
}
