/*
 * Chooses a target and placement pair from the app's build configuration, starts the AmFacade
 * session with it, and later sends labels to AmFacade.showCustom once that session has left its
 * startup states. initialize must run before logWhenReady. The ready flag on the lazily created
 * singleton starts false and is set only after AmFacade.start returns. It is cleared whenever no
 * configuration can be chosen, and labels are then silently dropped. Labels arriving while the
 * session is empty or initializing wait in a self-removing state listener. flushPendingConfig
 * rebuilds the same configuration and re-applies it as a campaign together with the OEM name.
 */
package com.brivirel.weatherlive.analytics;

import app.analytics.AmConfig;
import app.analytics.SpotTarget;
import app.session.AmFacade;
import app.session.SessionStatus;
import app.session.StateListener;

import com.brivirel.weatherlive.AppConfig;
import com.brivirel.weatherlive.AppPreferences;
import com.brivirel.weatherlive.ConfigProperties;
import com.brivirel.weatherlive.WeatherApplication;
import com.brivirel.weatherlive.activity.BaseMainActivity;
import com.brivirel.weatherlive.config.AppStore;
import com.brivirel.weatherlive.config.FeatureConfig;

public class DeferredEventLogger {

    /**
     * Holds the two strings that buildConfig copies into the SpotTarget; createLogConfig passes
     * each key getter's result as target and the matching secret getter's result as placement.
     */
    private static class LogConfig {
        public final String target;
        public final String placement;

        public LogConfig(String target, String placement) {
            this.target = target;
            this.placement = placement;
        }
    }

    /**
     * A listener to wait until facade is ready and log the event.
     */
    private static class ReadyListener implements StateListener {
        /**
         * The label captured when logging had to be deferred.
         */
        private String event;

        public ReadyListener(String event) {
            this.event = event;
        }

        @Override
        public void onStateChanged(SessionStatus newState, SessionStatus oldState) {
            // Any other transition is ignored, and the listener stays registered for the next one.
            if (newState == SessionStatus.READY) {
                // Unregistering before logging means the label is shown once, even if the session
                // reaches READY again later.
                AmFacade.removeStateListener(this);
                logEvent(event);
            }
        }
    }

    /**
     * Every label, whether sent at once or deferred, ends up in this single call.
     */
    private static void logEvent(String label) {
        AmFacade.showCustom(label);
    }

    /**
     * Returns without touching AmFacade when no configuration applies; buildConfig has then
     * already cleared ready, so later logWhenReady calls drop their labels.
     */
    public static void flushPendingConfig() {
        SpotTarget config = buildConfig();
        if (config == null) {
            return;
        }

        final String oemName = AppConfig.getInstance().getOemName();
        AmFacade.setCampaign(config, oemName);

    }

    /**
     * Double-checked lazy creation: the unlocked read skips locking once the instance exists, and
     * the second read inside the lock stops two threads from each creating one.
     */
    public static DeferredEventLogger getInstance() {
        DeferredEventLogger result = instance;
        if (result == null) {
            synchronized (DeferredEventLogger.class) {
                result = instance;
                if (result == null)
                    instance = result = new DeferredEventLogger();
            }
        }
        return result;
    }
    /**
     * Instance state written only by the static methods through getInstance(); true once
     * initialize has started the session.
     */
    private boolean ready = false;

    private static DeferredEventLogger instance;

    private DeferredEventLogger() {
    }

    /**
     * A missing configuration also marks the logger not ready, so a failed lookup in either
     * initialize or flushPendingConfig stops later logging.
     */
    private static SpotTarget buildConfig() {
        LogConfig lc = createLogConfig();
        if (lc == null) {
            getInstance().ready = false;
            return null;
        }

        SpotTarget.Builder targetBuilder = new SpotTarget.Builder();
        targetBuilder.setPlacement(lc.placement);
        targetBuilder.setTarget(lc.target);

        return targetBuilder.build();
    }

    /**
     * TV mode wins; otherwise the store type picks the pair. For GOOGLE and SAMSUNG, an OEM store
     * uses the premium pair on an OEM build and the standard pair otherwise. A non-OEM GOOGLE
     * build uses the standard pair only when the shouldUseGpFullLc preference is set, and the
     * Monkey pair otherwise. A non-OEM SAMSUNG build uses the standard pair.
     */
    private static LogConfig createLogConfig() {
        ConfigProperties prop = AppConfig.getInstance().getConfig();

        if (FeatureConfig.getInstance().isTvMode()) {
            return new LogConfig(prop.getAmTvSdkKey(), prop.getAmTvSecret());
        } else {
            AppStore storeType = AppConfig.getInstance().getStoreType();
            switch (storeType) {
                case GOOGLE:
                    if (AppConfig.getInstance().isOemStore()) {
                        if (!AppConfig.getInstance().isOemBuild()) {
                            return new LogConfig(prop.getAmSdkKey(), prop.getAmSecret());
                        }
                        return new LogConfig(prop.getAmPremiumSdkKey(), prop.getAmPremiumSecret());
                    }

                    if (AppPreferences.getInstance().shouldUseGpFullLc()) {
                        return new LogConfig(prop.getAmSdkKey(), prop.getAmSecret());
                    }
                    return new LogConfig(prop.getAmSdkKeyMonkey(), prop.getAmSecretMonkey());
                case SAMSUNG:
                    if (AppConfig.getInstance().isOemStore()) {
                        if (!AppConfig.getInstance().isOemBuild()) {
                            return new LogConfig(prop.getAmSdkKey(), prop.getAmSecret());
                        }
                        return new LogConfig(prop.getAmPremiumSdkKey(), prop.getAmPremiumSecret());
                    }
                    return new LogConfig(prop.getAmSdkKey(), prop.getAmSecret());
            }
            // Store types other than GOOGLE and SAMSUNG leave the switch and get no configuration.
            return null;
        }
    }

    /**
     * Starts the session using the application singleton and a config built with enabled(false)
     * and a retry count of 2; nothing starts when no configuration applies.
     */
    public static void initialize() {
        SpotTarget config = buildConfig();
        if (config == null) {
            return;
        }

        AmConfig am = new AmConfig.Builder()
                .enabled(false)
                .retryCount(2)
                .build();

        WeatherApplication app = WeatherApplication.getInstance();
        AmFacade.start(app, am, config);
        // Set last, so logWhenReady accepts labels only after start has been called.
        getInstance().ready = true;
    }

    /**
     * Send event label to Am Facade when it's ready for sure.
     *
     * @param label Event name/label
     */
    public static void logWhenReady(String label) {
        // Before initialize succeeds, or after a configuration lookup fails, labels are dropped
        // rather than queued.
        if (!getInstance().ready) {
            return;
        }

        SessionStatus state = AmFacade.getState();
        // EMPTY and INITIALIZATION are the only states that defer; any other state, READY or not,
        // sends the label at once.
        if (state == SessionStatus.EMPTY || state == SessionStatus.INITIALIZATION) {
            AmFacade.addStateListener(new ReadyListener(label));
        } else {
            logEvent(label);
        }
    }

    /**
     * Logs the idle state's label field through the same readiness checks.
     */
    public static void logFromActivity(BaseMainActivity.IdleState state) {
        logWhenReady(state.label);
    }
}
