/*
 * Static holder for the application, the config, the ConfigClient cache and two executors shared
 * across the analytics code. Until init runs, the application, config and cache getters return
 * null. AmFacade.start treats a non-null application as proof that init already happened.
 */
package app.analytics;

import android.app.Application;

import app.config.json.ConfigClient;
import app.tracking.Logger2;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AmContext {

    private static Application application;

    private static Executor workerExecutor = Executors.newCachedThreadPool();
    /**
     * Runs submitted work one task at a time, in submission order.
     */
    private static Executor singleExecutor = Executors.newSingleThreadExecutor();
    private static ConfigClient cache;

    private static AmConfig config;

    public static void init(Application application, AmConfig amConfig) {
        Logger2.configure(amConfig.isEnabled(), amConfig.getRetryCount());
        AmContext.application = application;
        config = amConfig;
        cache = new ConfigClient(application);
    }

    public static Executor getWorkerExecutor() {
        return workerExecutor;
    }

    public static AmConfig getConfig() {
        return config;
    }

    public static ConfigClient getCache() {
        return cache;
    }

    public static Executor getSingleExecutor() {
        return singleExecutor;
    }

    public static Application getApplication() {
        return application;
    }
}
