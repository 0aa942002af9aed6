package com.brivirel.weatherlive;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs start-up work that may wait, one task after another on a background thread.
 */
public final class DeferredTaskRunner {

    private static final DeferredTaskRunner instance = new DeferredTaskRunner();

    /**
     * One thread, so tasks run in the order they were submitted and a long task delays the rest.
     * The executor is never shut down.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private DeferredTaskRunner() {
    }

    public static DeferredTaskRunner getInstance() {
        return instance;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
