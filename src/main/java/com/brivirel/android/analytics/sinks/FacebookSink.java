/*
 * Logs events through Facebook's AppEventsLogger, which is created only once the Facebook SDK
 * reports itself initialized. Content events send a copy of their data with four content keys
 * renamed to Facebook's standard names; other events pass their data bundle unchanged. User
 * properties are ignored.
 */
package com.brivirel.android.analytics.sinks;

import android.content.Context;
import android.os.Bundle;

import com.brivirel.android.event.AppEvent;
import com.brivirel.android.event.content.ContentEvent;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

class FacebookSink implements EventSink {

    private final Context context;
    private AppEventsLogger logger;

    FacebookSink(Context context) {
        this.context = context;
    }

    /**
     * Returns null until the SDK is initialized, so send tries again on every call and drops
     * events until then; the check inside the lock stops a second logger being built once one is
     * set.
     */
    private AppEventsLogger getLogger() {
        if (logger != null) {
            return logger;
        }
        synchronized (FacebookSink.class) {
            if (logger == null && FacebookSdk.isInitialized()) {
                logger = AppEventsLogger.newLogger(context);
            }
        }
        return logger;
    }

    private Bundle toBundle(AppEvent event) {
        if (event instanceof ContentEvent) {
            Bundle bundle = new Bundle();
            // Copying keeps the renames off the event's own bundle, which the other sinks also
            // read.
            bundle.putAll(event.getData());

            renameBundleKey(bundle, "Content ID", "content_ids");
            renameBundleKey(bundle, "Content Name", "content_name");
            renameBundleKey(bundle, "Content Category", "content_category");
            renameBundleKey(bundle, "Content Type", "content_type");

            return bundle;
        } else {
            return event.getData();
        }
    }

    /**
     * A missing or non-string value leaves the bundle unchanged; for example, Content ID abc
     * becomes content_ids abc.
     */
    private void renameBundleKey(Bundle bundle, String from, String to) {
        String value = bundle.getString(from);
        if (value == null) {
            return;
        }
        bundle.remove(from);
        bundle.putString(to, value);
    }

    @Override
    public void send(AppEvent event) {
        AppEventsLogger logger = getLogger();
        if (logger == null) {
            return;
        }
        logger.logEvent(event.getName(), toBundle(event));
    }

    @Override
    public void setUserProperty(String name, String value) {
        // unused
    }
}
