/*
 * Singleton that turns activity lifecycle callbacks and screen-off / user-present broadcasts into
 * a session state machine and a stream of activity states. init registers the lifecycle callbacks
 * and subscribes to the broadcasts, so it must run before anything else. Resuming an activity with
 * the screen unlocked moves STOPPED to FOREGROUND. Stopping the last activity, or the screen going
 * off, moves to BACKGROUND and posts a timeout message; that message ends in STOPPED unless a
 * resume first emits MERGED. The same Handler releases the broadcast subscription five seconds
 * after the last activity is destroyed.
 */
package com.brivirel.android.sessiontracker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.util.Pair;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.subjects.PublishSubject;

import org.apache.commons.collections4.map.LinkedMap;

import java.lang.ref.WeakReference;

/**
 * This class is designed to track application activity state
 * depending on opened/closed activities and
 * lock/unlock state of the device.
 * <p>Simplified session detection logic:<br>
 * - Start session: open activity & device state is "active"<br>
 * - Stop session: close application, lock device.
 * <p>Also available to dispatch default states of activity:<br>
 * - Created<br>
 * - Started<br>
 * - Resumed<br>
 * - Paused<br>
 * - Stopped<br>
 * - Destroyed
 * <p>Usage example:
 * <pre>
 *     {@code
 *
 *     // Initialize SessionTracker with your application
 *     // Please note: <i>init</> method should be invoked at first referring to SessionTracker methods
 *     SessionTracker.getInstance().init(application);
 *
 *     // Provide idle state timeout
 *     SessionTracker.getInstance().setTimeout(1000);
 *
 *     // Session states are emitted by getSessionStates(),
 *     // activity states paired with the activity by getActivityStates()
 *     }
 * </pre>
 * Logger Tag: SessionTracker
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class SessionTracker implements Handler.Callback, Application.ActivityLifecycleCallbacks {

    /**
     * Logger Tag: SessionTracker
     */
    public static final String TAG = "SessionTracker";

    /**
     * Broadcasted session state: Session may stop after the timeout
     */
    public static final int SESSION_STATE_BACKGROUND = 200;

    /**
     * Broadcasted session state: Session has been started
     */
    public static final int SESSION_STATE_FOREGROUND = 101;

    /**
     * Broadcasted session state: Session has been merged
     */
    public static final int SESSION_STATE_MERGED = 201;

    /**
     * Broadcasted session state: Session has been stopped
     */
    public static final int SESSION_STATE_STOPPED = 202;
    // Handler what-codes; postDelayedMessage keeps at most one pending message of each.
    private static final int MESSAGE_SESSION_TIMEOUT = 123;
    private static final int MESSAGE_REMOVE_SCREEN_STATE_OBSERVABLE = 223;

    /**
     * Broadcasted Activity states
     */
    public static final int ACTIVITY_CREATED = 100;
    // Activity state codes share values with session state codes, but they travel on a separate
    // stream, so the two never mix.
    public static final int ACTIVITY_STARTED = 101;
    public static final int ACTIVITY_RESUMED = 102;
    public static final int ACTIVITY_PAUSED = 200;
    public static final int ACTIVITY_STOPPED = 201;
    public static final int ACTIVITY_DESTROYED = 202;

    // Delay in ms before the screen broadcast subscription is disposed once no activity remains.
    private static final long SCREEN_STATE_RELEASE_DELAYED = 5000L;
    private static SessionTracker instance = null;
    // Milliseconds BACKGROUND waits before becoming STOPPED; read each time the timeout message is
    // posted.
    private long timeout = 2000;
    private boolean initialized;
    // Emits (activity state, activity) pairs; a PublishSubject replays no past values to late
    // subscribers.
    private PublishSubject<Pair<Integer, Activity>> activities = PublishSubject.create();
    // When true, isScreenActive ignores the lock screen and checks only whether the screen is
    // interactive.
    private boolean keyguardIgnored = false;
    private PublishSubject<Integer> sessionStates = PublishSubject.create();
    // Starts as STOPPED; MERGED is only emitted and is never left as the stored state.
    private int state = SESSION_STATE_STOPPED;
    private int startedActivityCount;
    private int resumedActivityCount;
    private WeakReference<Activity> resumedActivity;
    // Set in onActivityStopped from the stopping activity and cleared after the next start, so a
    // rotation's stop/start pair does not look like leaving the app and coming back.
    private boolean changingConfigurations;
    private boolean appStarted;
    // True from the FOREGROUND transition until STOPPED; gates the BACKGROUND and MERGED
    // transitions.
    private boolean sessionStarted = false;
    private SessionServiceController serviceController = new SessionServiceController();
    // Delivers timeout and disposal messages to handleMessage on the thread that created the
    // tracker.
    private Handler handler = new Handler(this);
    private WeakReference<Context> contextRef = new WeakReference<>(null);
    // Keyed by activity hashCode in creation order; values are weak so the map never keeps an
    // activity alive, and getCurrentActivity walks it from the newest end.
    private LinkedMap<Integer, WeakReference<Activity>> activityStates = new LinkedMap<>();
    private KeyguardManager keyguardManager;
    private PowerManager powerManager;
    private Observable<Intent> screenObservable;
    private Disposable screenDisposable;

    private SessionTracker() {
    }

    // Lazily creates the single instance, checking again under the class lock so two racing first
    // callers build only one.
    public static SessionTracker getInstance() {
        if (instance == null) {
            synchronized (SessionTracker.class) {
                if (instance == null) {
                    instance = new SessionTracker();
                }
            }
        }
        return instance;
    }

    // The screen counts as active when it is interactive and, unless keyguardIgnored, not behind
    // the lock screen; for example, screen on but locked yields false.
    private boolean isScreenActive() {
        boolean isInteractive;
        // isInteractive is used from API 20 on; older releases fall back to isScreenOn.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            isInteractive = powerManager.isInteractive();
        } else {
            //noinspection deprecation
            isInteractive = powerManager.isScreenOn();
        }
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, "[Screen] Is interactive: " + isInteractive);
        }

        boolean inKeyguardRestrictedInputMode = false;
        if (keyguardIgnored) {
            inKeyguardRestrictedInputMode = false;
        } else {
            inKeyguardRestrictedInputMode = keyguardManager.inKeyguardRestrictedInputMode();
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "[Screen] Is locked: " + inKeyguardRestrictedInputMode);
            }
        }

        return isInteractive && !inKeyguardRestrictedInputMode;
    }

    // Emits the current state to getSessionStates subscribers; it shares updateState's lock, which
    // holds it while calling in.
    private synchronized void notifySessionState() {
        if (Log.isLoggable(TAG, Log.INFO)) {
            // Inside this logging check, FOREGROUND also asks serviceController to start
            // SessionService, and STOPPED asks it to stop the service.
            switch (state) {
                case SESSION_STATE_BACKGROUND:
                    Log.i(TAG, "[Session] may_stop");
                    break;
                case SESSION_STATE_FOREGROUND:
                    serviceController.start(contextRef.get());
                    Log.i(TAG, "[Session] started");
                    break;
                case SESSION_STATE_MERGED:
                    Log.i(TAG, "[Session] merged");
                    break;
                case SESSION_STATE_STOPPED:
                    Log.i(TAG, "[Session] stopped");
                    serviceController.stop(contextRef.get());
                    break;
            }
        }
        sessionStates.onNext(state);
    }

    // Repeat calls are logged and ignored, so the callbacks and broadcast subscription are set up
    // only once.
    public synchronized void init(Application application) {
        if (initialized) {
            if (Log.isLoggable(TAG, Log.INFO)) {
                Log.i(TAG, "Already initialized");
            }
            return;
        }

        // Only a weak reference is kept; it is used later to start and stop SessionService.
        contextRef = new WeakReference<>(application);

        // Register callbacks
        application.registerActivityLifecycleCallbacks(this);

        // Init broadcast observable
        keyguardManager = (KeyguardManager) application.getSystemService(Context.KEYGUARD_SERVICE);
        powerManager = (PowerManager) application.getSystemService(Context.POWER_SERVICE);
        IntentFilter sessionTrackerIntentFilter = new IntentFilter();
        sessionTrackerIntentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        sessionTrackerIntentFilter.addAction(Intent.ACTION_USER_PRESENT);
        // Broadcasts count only while at least one activity is started.
        screenObservable = BroadcastObservable.create(application, sessionTrackerIntentFilter)
                .filter((Predicate<Intent>) intent -> startedActivityCount > 0)
                .doOnNext((Consumer<Intent>) intent -> {
                    String action = intent.getAction();
                    if (Intent.ACTION_SCREEN_OFF.equals(action) && !isScreenActive()) {
                        if (Log.isLoggable(TAG, Log.DEBUG)) {
                            Log.d(TAG, "received ACTION_SCREEN_OFF");
                        }
                        updateState(SESSION_STATE_BACKGROUND);
                    } else if (Intent.ACTION_USER_PRESENT.equals(action) && resumedActivityCount > 0) {
                        if (Log.isLoggable(TAG, Log.DEBUG)) {
                            Log.d(TAG, "received ACTION_USER_PRESENT");
                        }
                        updateState(SESSION_STATE_FOREGROUND);
                    }
                });

        // Subscribed immediately; onActivityDestroyed may later dispose it, and onActivityCreated
        // then subscribes again.
        screenDisposable = screenObservable.subscribe();
        initialized = true;
    }

    // Called from SessionService.onTaskRemoved: drops any pending timeout and goes to STOPPED.
    // From FOREGROUND this emits BACKGROUND and then STOPPED, with no timeout in between.
    void forceStop() {
        cancelMessage(MESSAGE_SESSION_TIMEOUT);
        updateState(SESSION_STATE_STOPPED);
    }

    /**
     * Get current session state
     *
     * @return Session state constant
     */
    public int getState() {
        return state;
    }

    /**
     * Returns the most recently created activity that is still alive (with onCreate called)
     */
    public Activity getCurrentActivity() {
        // Walks from the newest entry and skips references already cleared by garbage collection.
        for (int i = activityStates.size() - 1; i >= 0; i--) {
            WeakReference<Activity> ref = activityStates.getValue(i);
            Activity activity = ref.get();
            if (activity != null) {
                return activity;
            }
        }
        return null;
    }

    /**
     * Returns currently resumed activity (with onResume called),
     * or null if no activity is resumed.
     */
    public Activity getResumedActivity() {
        // Set only when the resumed activity was recorded by onActivityCreated; any pause clears
        // it.
        return resumedActivity != null ?
                resumedActivity.get() :
                null;
    }

    /**
     * Returns amount of started (visible) activities
     */
    public int getStartedActivityCount() {
        return startedActivityCount;
    }

    // The timeout ends a BACKGROUND session; the disposal message releases the screen broadcast
    // receiver.
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MESSAGE_SESSION_TIMEOUT:
                updateState(SESSION_STATE_STOPPED);
                break;
            case MESSAGE_REMOVE_SCREEN_STATE_OBSERVABLE:
                if (Log.isLoggable(TAG, Log.DEBUG)) {
                    Log.d(TAG, "Dispose screen state observable");
                }
                // Nulling the field tells onActivityCreated that it must subscribe again.
                if (screenDisposable != null) {
                    screenDisposable.dispose();
                    screenDisposable = null;
                }
                break;
            default:
                break;
        }
        return false;
    }

    public boolean isChangingConfigurations() {
        return changingConfigurations;
    }

    public boolean isAppStarted() {
        return appStarted;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // An activity with an equal hashCode replaces the earlier entry.
        activityStates.put(activity.hashCode(), new WeakReference<>(activity));
        // The first live activity cancels a pending disposal and resubscribes if the broadcast
        // stream was already released.
        if (activityStates.size() == 1) {
            cancelMessage(MESSAGE_REMOVE_SCREEN_STATE_OBSERVABLE);
            if (screenDisposable == null) {
                if (Log.isLoggable(TAG, Log.DEBUG)) {
                    Log.d(TAG, "Instantiate screen state observable");
                }
                screenDisposable = screenObservable.subscribe();
            }
        }
        dispatchActivityState(activity, ACTIVITY_CREATED);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivityCount++;
        // appStarted becomes true when the count goes from 0 to 1, except when the previous stop
        // was a configuration change.
        if (startedActivityCount == 1 && !changingConfigurations) {
            appStarted = true;
        }
        dispatchActivityState(activity, ACTIVITY_STARTED);
        // Cleared after the check, so only the start right after a configuration-change stop is
        // exempt.
        changingConfigurations = false;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumedActivityCount++;
        // Reuses the weak reference stored at creation; an activity not recorded there gives null.
        resumedActivity = activityStates.get(Integer.valueOf(activity.hashCode()));
        // Ignored while the screen is off or locked; a later ACTION_USER_PRESENT retries it while
        // an activity stays resumed.
        updateState(SESSION_STATE_FOREGROUND);
        dispatchActivityState(activity, ACTIVITY_RESUMED);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        resumedActivityCount--;
        if (resumedActivityCount < 0) {
            resumedActivityCount = 0;
        }
        // Cleared on every pause, even if another activity is still resumed, until the next resume
        // sets it.
        resumedActivity = null;
        dispatchActivityState(activity, ACTIVITY_PAUSED);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivityCount--;
        if (startedActivityCount < 0) {
            startedActivityCount = 0;
        }

        // Rotation example: the old activity stops with isChangingConfigurations true, so a count
        // of 0 neither ends the session nor clears appStarted, and the new activity's start leaves
        // appStarted unchanged.
        changingConfigurations = activity.isChangingConfigurations();
        if (startedActivityCount == 0 && !changingConfigurations) {
            appStarted = false;
            updateState(SESSION_STATE_BACKGROUND);
        }
        dispatchActivityState(activity, ACTIVITY_STOPPED);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activityStates.remove(Integer.valueOf(activity.hashCode()));
        // When the last activity is gone, the broadcast subscription is released after five
        // seconds unless another activity is created first.
        if (activityStates.size() == 0) {
            postDelayedMessage(MESSAGE_REMOVE_SCREEN_STATE_OBSERVABLE, SCREEN_STATE_RELEASE_DELAYED);
        }
        dispatchActivityState(activity, ACTIVITY_DESTROYED);
    }

    /**
     * The stream of session states
     *
     * @return Observable emitting states after subscription
     */
    public Observable<Integer> getSessionStates() {
        // Subscribers get only the states emitted after they subscribe; getState returns the
        // current one.
        return this.sessionStates;
    }

    // Applies the session state machine. A request equal to the current state, FOREGROUND while
    // the screen is inactive, and BACKGROUND before any session has started are all ignored.
    @SuppressLint("SwitchIntDef")
    private synchronized void updateState(int newState) {
        if (state == newState) {
            return;
        }

        if (newState == SESSION_STATE_FOREGROUND && !isScreenActive()) {
            return;
        }

        if (newState == SESSION_STATE_BACKGROUND && !sessionStarted) {
            return;
        }

        switch (state) {
            case SESSION_STATE_FOREGROUND:
                // Leaving FOREGROUND directly for STOPPED emits BACKGROUND first, so listeners see
                // BACKGROUND before STOPPED.
                if (newState == SESSION_STATE_STOPPED) {
                    state = SESSION_STATE_BACKGROUND;
                    notifySessionState();
                }
                break;
            case SESSION_STATE_BACKGROUND:
                // Returning within the timeout cancels it and emits MERGED, then stores FOREGROUND
                // without emitting it. Example: with a 2000 ms timeout, a resume at 1500 ms gives
                // MERGED; a resume at 2500 ms comes after STOPPED, so FOREGROUND is emitted.
                if (newState == SESSION_STATE_FOREGROUND && sessionStarted) {
                    cancelMessage(MESSAGE_SESSION_TIMEOUT);
                    state = SESSION_STATE_MERGED;
                    notifySessionState();
                    state = SESSION_STATE_FOREGROUND;
                    return;
                }
                break;
            case SESSION_STATE_STOPPED:
                if (newState == SESSION_STATE_BACKGROUND) {
                    return;
                }
                break;
        }

        state = newState;
        switch (state) {
            case SESSION_STATE_FOREGROUND:
                sessionStarted = true;
                break;
            case SESSION_STATE_BACKGROUND:
                // Replaces any pending timeout, so each BACKGROUND restarts the full delay.
                postDelayedMessage(MESSAGE_SESSION_TIMEOUT, timeout);
                break;
            case SESSION_STATE_STOPPED:
                // Clearing this turns later BACKGROUND requests into no-ops until a new
                // FOREGROUND.
                sessionStarted = false;
                break;
        }
        notifySessionState();
    }

    /**
     * Subscribe to receive updated activity state
     *
     * @return Observable that emits Activity event after subscription
     */
    public Observable<Pair<Integer, Activity>> getActivityStates() {
        return activities;
    }

    /**
     * Provide timeout between <i>Background-Foreground</i> session states
     *
     * @param timeout Timeout value
     */
    public void setTimeout(long timeout) {
        if (Log.isLoggable(TAG, Log.INFO)) {
            Log.i(TAG, "[Session] timeout set: " + timeout + "ms");
        }
        // Affects only timeouts posted after this call; a pending one keeps its old delay.
        this.timeout = timeout;
    }

    private void dispatchActivityState(Activity activity, int state) {
        if (Log.isLoggable(TAG, Log.INFO)) {
            String name = activity.getClass().getSimpleName();
            switch (state) {
                case ACTIVITY_CREATED:
                    Log.i(TAG, "[ActivityState] Created : " + name);
                    break;
                case ACTIVITY_DESTROYED:
                    Log.i(TAG, "[ActivityState] Destroyed : " + name);
                    break;
                case ACTIVITY_PAUSED:
                    Log.i(TAG, "[ActivityState] Paused : " + name);
                    break;
                case ACTIVITY_RESUMED:
                    Log.i(TAG, "[ActivityState] Resumed : " + name);
                    break;
                case ACTIVITY_STARTED:
                    Log.i(TAG, "[ActivityState] Started : " + name);
                    break;
                case ACTIVITY_STOPPED:
                    Log.i(TAG, "[ActivityState] Stopped : " + name);
                    break;
            }
        }

        // Skips building the pair when nobody is subscribed.
        if (activities.hasObservers()) {
            activities.onNext(new Pair<>(state, activity));
        }
    }

    private void postDelayedMessage(int what, long delay) {
        // Removing first keeps a single pending message per code and restarts its delay.
        handler.removeMessages(what);
        handler.sendEmptyMessageDelayed(what, delay);
    }

    private void cancelMessage(int what) {
        handler.removeMessages(what);
    }
}
