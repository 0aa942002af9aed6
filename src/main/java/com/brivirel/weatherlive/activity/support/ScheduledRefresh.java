/*
 * Runs an action once, after a delay, on the Android main thread, but only while started and while
 * a caller-supplied condition holds. Callers call evaluate whenever the condition may have
 * changed. A pending delay is cancelled as soon as the refresh is stopped or the condition fails.
 * The triggered flag keeps the action from repeating until start is called again.
 */
package com.brivirel.weatherlive.activity.support;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import timber.log.Timber;

import java.util.concurrent.TimeUnit;

public class ScheduledRefresh {

    private boolean started;
    /**
     * Set when the action has run; only start resets it.
     */
    private boolean triggered;
    private CompositeDisposable subscriptions = new CompositeDisposable();

    private Runnable action;
    private Condition condition;

    private long delayMillis;

    public ScheduledRefresh(Runnable action,
                            long delayMillis,
                            Condition condition) {
        this.action = action;
        this.condition = condition;
        this.delayMillis = delayMillis;
    }

    public void evaluate() {
        boolean conditionValid = condition.isSatisfied();
        Timber.d("Event received. Started: %b, valid condition: %b, triggered: %b, scheduled: %b",
                started,
                conditionValid,
                triggered,
                subscriptions.size() != 0);

        // Runs the action once, after the delay, while started and the condition holds
        if (started && conditionValid) {
            // An empty composite means no delay is pending, so repeated evaluate calls do not
            // stack timers.
            if (subscriptions.size() == 0 && !triggered) {
                subscriptions.add(Observable.just(true)
                        .delay(delayMillis, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(v -> {
                            triggered = true;
                            Timber.d("Run action");
                            action.run();
                        }));
            }
        } else {
            // Cancels any pending delay, so if the condition flips back, the full delay starts
            // over; the composite stays usable after clear.
            subscriptions.clear();
        }
    }

    public void start() {
        Timber.d("Start");
        // Resetting triggered lets each start run the action once more.
        triggered = false;
        started = true;
        evaluate();
    }

    public void stop() {
        Timber.d("Stop");
        started = false;
        subscriptions.clear();
    }

    public interface Condition {
        boolean isSatisfied();
    }

}
