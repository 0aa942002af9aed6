/*
 * Holds the SDK's one-time global setup and routes all analytics through a buffering sink. Callers
 * build an SdkConfig with forApp and call its init. That stores the config once, notifies
 * components that asked for it through addConfigListener, and starts RxJava subscriptions that
 * turn stored preference values and session-state changes into user properties and events. Before
 * init, events, properties and interceptors are held in BufferedEventsLogger; afterwards the same
 * calls pass through it to the delegate it creates.
 */
package com.brivirel.android;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.brivirel.android.event.AppEvent;
import com.brivirel.android.event.AppEventListener;
import com.brivirel.android.event.AppEventSink;
import com.brivirel.android.event.session.EventWithAttributes;
import com.brivirel.android.event.orientation.OrientationTracker;
import com.brivirel.android.event.permission.PermissionTracker;
import com.brivirel.android.prefs.AnalyticsPrefs;
import com.brivirel.android.event.db.AppEventManager;
import com.brivirel.android.sessiontracker.SessionTracker;
import com.brivirel.android.support.AdjustUserProperties;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressLint("CheckResult")
@Keep
public final class BrivirelSdk {

    /**
     * This field must stay declared before sEventsLogger. Static fields initialise in textual
     * order, and the BufferedEventsLogger constructor calls addConfigListener, which adds to this
     * list, so reordering would leave the list null at that moment.
     */
    private static List<ConfigListener> sConfigListeners = new ArrayList<>();
    private static SdkConfig sConfig;
    private static AppEventSink sEventsLogger = new BufferedEventsLogger();

    private BrivirelSdk() {
    }

    /**
     * Queues the listener while no config exists and otherwise calls it at once. The class lock
     * shared with init means a listener cannot be queued after notification has run and then be
     * missed.
     */
    static synchronized void addConfigListener(ConfigListener configListener) {
        if (sConfig == null) {
            sConfigListeners.add(configListener);
        } else {
            configListener.onConfigReady(sConfig);
        }
    }

    public static SdkConfig forApp(Application app) {
        return new SdkConfig(app);
    }

    /**
     * Only the first call takes effect; later configs are ignored without error. After notifying,
     * the listener list is swapped for an immutable empty list, which addConfigListener no longer
     * touches once sConfig is set.
     */
    static synchronized void init(SdkConfig config) {
        if (sConfig == null) {
            sConfig = config;
            notifyConfigListeners(config);
            sConfigListeners = Collections.emptyList();
            Application app = config.getApplication();
            saveLdTrackIdToPreferences(app, config.getLdTrackId());
            observeInstallerPackage(app);
            observeSubscriptionStatus(app);
            initStateManager(app);
            observeSessionState(app, config.getAdjustToken());
        }
    }

    private static void initStateManager(Context app) {
        AppEventManager.getInstance().init(app);
    }

    /**
     * Passes the buffering sink to the event's register method; until init completes, that sink
     * caches rather than forwards.
     */
    public static void logEvent(AppEvent event) {
        event.register(sEventsLogger);
    }

    private static void notifyConfigListeners(SdkConfig config) {
        for (ConfigListener configListener : sConfigListeners) {
            configListener.onConfigReady(config);
        }
    }

    /**
     * Null or empty stored values are dropped, so the Installer property is set only from a
     * non-empty string.
     */
    private static void observeInstallerPackage(Context context) {
        AnalyticsPrefs.getInstance(context)
                .getFirstStoredValue().asObservable()
                .filter(s -> !TextUtils.isEmpty(s))
                .subscribe(s -> setUserProperty("Installer", s));
    }

    private static void observeSessionState(Context app, String adjustToken) {
        PermissionTracker permissionTracker = new PermissionTracker(app);
        OrientationTracker orientationTracker = new OrientationTracker(app);
        SessionTracker sessionTracker = SessionTracker.getInstance();
        // The initial state 101 is only passed on when the session is already in that state
        sessionTracker.getSessionStates()
                .subscribeOn(Schedulers.computation())
                .startWith(101)
                .skip(sessionTracker.getState() == 101 ? 0L : 1L)
                .subscribe(state -> {
                    // Each 101 logs one event carrying location-permission,
                    // notification-permission and orientation attachments, then tracks one Adjust
                    // event with the configured token. A 200 records the Adjust id, and any other
                    // state is ignored.
                    switch (state) {
                        case 101:
                            AppEvent appEvent = new EventWithAttributes();
                            appEvent.attach(permissionTracker.createEvent("Location"));
                            appEvent.attach(permissionTracker.createEvent("Notifications"));
                            appEvent.attach(orientationTracker.createEvent());
                            BrivirelSdk.logEvent(appEvent);
                            Adjust.trackEvent(new AdjustEvent(adjustToken));
                            break;
                        case 200:
                            AdjustUserProperties.setAdjustId(Adjust.getAdid());
                            break;
                    }
                });
    }

    /**
     * Unlike the installer observer, nothing is filtered here, so every value emitted for the
     * "Free" key lookup becomes the Subscription Status property.
     */
    private static void observeSubscriptionStatus(Context context) {
        AnalyticsPrefs.getInstance(context)
                .getStoredValue("Free")
                .asObservable()
                .subscribe(s -> setUserProperty("Subscription Status", s));
    }

    public static void registerEventInterceptor(AppEventListener listener) {
        sEventsLogger.addListener(listener);
    }

    private static void saveLdTrackIdToPreferences(Context context, String ldTrackId) {
        AnalyticsPrefs.getInstance(context).getSecondStoredValue().set(ldTrackId);
    }

    public static void setUserProperty(String name, String value) {
        sEventsLogger.setParameter(name, value);
    }
}
