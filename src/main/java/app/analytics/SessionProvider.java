/*
 * Process-wide holder that creates and finishes Session objects in response to SessionTracker
 * streams and fans out their state changes. init must run first: it stores the credentials and
 * subscribes to the tracker. Session state 101 creates and starts a session, 202 finishes it, and
 * activity events update appForeground and let the session restore its message. The provider
 * passes itself to Session.start as the StateListener and forwards each transition to every
 * listener added through addListener.
 */
package app.analytics;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;

import app.session.SessionStatus;
import app.session.StateListener;
import app.tracking.AppPrefs;

import com.brivirel.android.prefs.AnalyticsPrefs;
import com.brivirel.android.sessiontracker.SessionTracker;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SessionProvider implements StateListener {

    private static SessionProvider instance;
    private SpotTarget credentials;
    private Session.PendingTasks pendingTasks;
    private List<StateListener> listeners;
    private boolean appForeground;
    private Session session;
    private SessionTracker sessionTracker;
    private Handler handler = new Handler(Looper.getMainLooper());

    private SessionProvider() {
    }

    /**
     * Created lazily without synchronization.
     */
    public static SessionProvider getInstance() {
        if (instance == null) {
            instance = new SessionProvider();
        }
        return instance;
    }

    /**
     * The pending tasks go to the new session, then the field is cleared so a later session does
     * not replay them.
     */
    private void createSession() {
        session = new Session(pendingTasks);
        session.start(credentials, this);
        pendingTasks = null;
    }

    private void destroySession() {
        session.finish();
        session = null;
    }

    public Session getSession() {
        return session;
    }

    public void removeListener(StateListener listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    @SuppressLint("CheckResult")
    public void init(SpotTarget credentials) {
        this.credentials = credentials;

        sessionTracker = SessionTracker.getInstance();
        sessionTracker.getSessionStates()
                .doOnNext(state -> {
                    switch (state) {
                        case 101:
                            createSession();
                            // The timeout comes from the retry delay stored by an earlier config
                            // load. This session's own config is still loading at this point.
                            sessionTracker.setTimeout(AppPrefs.getRetryDelay());
                            break;
                        case 202:
                            destroySession();
                            break;
                    }
                }).subscribe();

        sessionTracker.getActivityStates()
                .doOnNext(pair -> {
                    switch (pair.first) {
                        case 101: {
                            int activityCount = sessionTracker.getStartedActivityCount();
                            // Only the first started activity, outside a configuration change,
                            // marks the app as foreground.
                            if (activityCount == 1 && !sessionTracker.isChangingConfigurations()) {
                                appForeground = true;
                            }
                            break;
                        }
                        case 200:
                            appForeground = false;
                            break;
                        case 102:
                            if (session != null) {
                                session.restoreMessage();
                            }
                            break;
                        case 201:
                            appForeground = false;
                            break;
                    }
                }).subscribe();
    }

    /**
     * Resetting the static flag lets the next start send the app-start event again. Without a
     * session, only the credentials change, and the next state 101 uses them. Otherwise the new
     * session copies messagesEnabled before the old one finishes. Its FINISHED transition is not
     * forwarded, because finish detaches the listener first.
     */
    public void restartSession(SpotTarget credentials, String oldApiKey) {
        AnalyticsSender.enabled = false;

        if (session == null) {
            this.credentials = credentials;
            return;
        }

        Session newSession = new Session(session);

        session.finish();

        session = newSession;
        this.credentials = credentials;

        AnalyticsPrefs analyticsPrefs = AnalyticsPrefs.getInstance(AmContext.getApplication());
        analyticsPrefs.getFourthStoredValue().set(AnalyticsPrefs.nullToEmpty(oldApiKey));

        session.start(this.credentials, this);
    }

    /**
     * A CopyOnWriteArrayList lets listeners be added or removed while onStateChanged is iterating.
     */
    public void addListener(StateListener listener) {
        if (listeners == null) {
            listeners = new CopyOnWriteArrayList<>();
        }
        listeners.add(listener);
    }

    @Override
    public void onStateChanged(SessionStatus newState, SessionStatus oldState) {
        if (listeners != null) {
            for (StateListener listener : listeners) {
                listener.onStateChanged(newState, oldState);
            }
        }
    }


}
