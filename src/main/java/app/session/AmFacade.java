/*
 * Static entry point over the analytics session. start initializes AmContext and the session
 * provider once, and the other methods forward to SessionProvider, the current Session or
 * AdjustTracker. Methods that need a session check for one first, and when none exists they skip
 * the work, return SessionStatus.EMPTY or log an error.
 */
package app.session;

import android.app.Application;

import app.analytics.AmConfig;
import app.analytics.AmContext;
import app.analytics.AnalyticsSender;
import app.analytics.Session;
import app.analytics.SessionProvider;
import app.analytics.SpotTarget;
import app.tracking.AdjustTracker;
import app.tracking.Logger2;

import com.brivirel.android.event.AppEvent;
import com.brivirel.am3.model.SpotEvent;
import com.brivirel.am3.model.SpotType;

public class AmFacade {

    public static void start(Application application, AmConfig amConfig, SpotTarget target) {
        // A second start is ignored once AmContext holds an application, so a later config or
        // target has no effect.
        if (AmContext.getApplication() != null) {
            return;
        }

        // AmContext is filled before the session provider is initialized with the target.
        AmContext.init(application, amConfig);
        SessionProvider.getInstance().init(target);
    }

    public static void setCampaign(SpotTarget target, String source) {
        SessionProvider.getInstance().restartSession(target, source);
    }

    public static void log(String message) {
        AdjustTracker.saveCampaign(message);
    }

    public static void showCustom(String name) {
        showSpot(SpotType.CUSTOM, name, null);
    }

    public static void addStateListener(StateListener listener) {
        SessionProvider.getInstance().addListener(listener);
    }

    public static void removeStateListener(StateListener listener) {
        SessionProvider.getInstance().removeListener(listener);
    }

    public static SessionStatus getState() {
        Session session = SessionProvider.getInstance().getSession();
        if (session != null) {
            return session.getState();
        }
        return SessionStatus.EMPTY;
    }

    public static void logEvent(AppEvent event) {
        Session session = SessionProvider.getInstance().getSession();
        if (session != null) {
            AnalyticsSender analytics = session.getMessageLoader();
            // Spot events go to their dedicated handler and every other event takes the generic
            // path. Events logged while no session exists are dropped.
            if (event instanceof SpotEvent) {
                analytics.processSpotEvent((SpotEvent) event);
            } else {
                analytics.processEvent(event);
            }
        }
    }

    private static void showSpot(SpotType type, String name, SpotEventListener listener) {
        Session session = SessionProvider.getInstance().getSession();
        if (session != null) {
            session.showSpot(type, name, listener);
        } else {
            Logger2.error("No active session");
        }
    }

}
