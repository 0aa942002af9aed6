package com.brivirel.weatherlive.activity.support;

import i.a.b_2;

import java.util.concurrent.TimeUnit;

public class ScheduledRefresh {

    private boolean started;
    /**
     * Stays true after the action runs, so later evaluate calls schedule nothing until start()
     * resets it.
     */
    private boolean triggered;
    private e.b.b.a_2 subscriptions = new e.b.b.a_2();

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
        b_2.a("Event received. Started: %b, valid condition: %b, triggered: %b, scheduled: %b",
                started,
                conditionValid,
                triggered,
                subscriptions.c() != 0);

        // Runs the action once, after the delay, while started and the condition holds
        if (started && conditionValid) {
            if (subscriptions.c() == 0 && !triggered) {
                subscriptions.b(e.b.m.b(true)
                        .a(delayMillis, TimeUnit.MILLISECONDS)
                        .a(e.b.a.b.b_2.a())
                        .b(v -> {
                            triggered = true;
                            b_2.a("Run action");
                            action.run();
                        }));
            }
        } else {
            // The same call that stop() makes is used when the task is stopped or the condition
            // fails.
            subscriptions.b();
        }
    }

    public void start() {
        b_2.a("Start");
        // triggered is reset before started is set, so the evaluate call below can schedule a
        // fresh run.
        triggered = false;
        started = true;
        evaluate();
    }

    public void stop() {
        b_2.a("Stop");
        started = false;
        subscriptions.b();
    }

    public interface Condition {
        boolean isSatisfied();
    }

}
