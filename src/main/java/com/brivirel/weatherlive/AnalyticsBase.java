/*
 * Shared analytics base. It supplies the launch token from the app config and forwards events to
 * the SDK. Its interceptor adds the user's layout and report mode, as readable labels, to the
 * "Session Properties" event. The values are read from the UserSettings and SessionState
 * singletons when each event passes, so the attached labels reflect that moment.
 */
package com.brivirel.weatherlive;

import com.brivirel.android.BrivirelSdk;
import com.brivirel.android.event.AppEvent;
import com.brivirel.android.event.AppEventListener;
import com.brivirel.weatherlive.remoteconfig.SessionState;
import com.brivirel.weatherlive.scroll.ScrollMode;
import com.brivirel.weatherlive.layout.support.WidgetType;

public abstract class AnalyticsBase {

    protected String adjustToken(AppConfig appConfig) {
        return appConfig.getConfig().getAdjustTokenLaunch();
    }

    public void logEvent(AppEvent event) {
        BrivirelSdk.logEvent(event);
    }

    protected static class SessionPropertiesInterceptor implements AppEventListener {
        @Override
        public void onEvent(AppEvent event) {
            // Every other event passes through unchanged.
            if (!"Session Properties".equals(event.getName())) {
                return;
            }
            final UserSettings userSettings = UserSettings.getInstance();
            final SessionState sessionState = SessionState.getInstance();
            event.attach("Layout", layoutName(userSettings.getLayout()));
            event.attach("Report_Weather", reportName(sessionState.getReportType()));
        }

        private String layoutName(WidgetType type) {
            // A null layout makes this switch throw NullPointerException, and the event callback
            // with it.
            switch (type) {
                case TEXT_ONLY:
                    return "Text Only";
                case CIRCLE:
                    return "Circle";
                case WIDGET_CURRENT_STATE:
                    return "Hybrid";
                default:
                    // Any layout not matched above gets a bracketed label built from its title
                    // field, so a new constant still yields a value.
                    return "Legacy [" + type.title + "]";
            }
        }

        private String reportName(ScrollMode scrollMode) {
            switch (scrollMode) {
                case NONE:
                    return "None";
                case SCREEN:
                    return "Link 3 Elements";
                case SCROLL:
                    return "Scroll 2 Rows";
                default:
                    // Any mode not matched above falls back to its constant name in brackets.
                    return "Legacy [" + scrollMode.name() + "]";
            }
        }
    }
}
