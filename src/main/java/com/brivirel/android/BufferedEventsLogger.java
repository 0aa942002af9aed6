/*
 * Buffers interceptors, user properties and events until the SDK config arrives, then forwards
 * everything to a delegate sink. The constructor subscribes to config readiness, and applyConfig
 * builds the delegate and replays the three buffers; after that, each public method forwards
 * directly. Every entry point and applyConfig share the instance lock, so a call cannot slip into
 * a buffer while it is being replayed and then be lost.
 */
package com.brivirel.android;

import com.brivirel.android.event.AppEvent;
import com.brivirel.android.event.AppEventListener;
import com.brivirel.android.event.AppEventSink;
import com.brivirel.android.analytics.LoggerFactory;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class BufferedEventsLogger implements AppEventSink {
    private List<UserProperty> userProperties = new ArrayList<>();
    private List<AppEvent> cachedEvents = new ArrayList<>();
    private List<AppEventListener> interceptors = new ArrayList<>();
    private AppEventSink delegate;

    BufferedEventsLogger() {
        // Registers during construction, which runs from BrivirelSdk's static initializer before any
        // init call can complete.
        BrivirelSdk.addConfigListener(this::applyConfig);
    }

    /**
     * Interceptors are attached first so they are in place for the replayed events, and properties
     * are sent before cached events. Each buffer then becomes an immutable empty list; the add
     * paths cannot reach those lists because delegate is now non-null.
     */
    private synchronized void applyConfig(SdkConfig config) {
        delegate = LoggerFactory.create(config);
        attachInterceptors(delegate);
        interceptors = Collections.emptyList();

        sendUserProperties(delegate);
        userProperties = Collections.emptyList();

        sendCachedEvents(delegate);
        cachedEvents = Collections.emptyList();
    }

    /**
     * Events are replayed in arrival order, and an event logged twice is sent twice.
     */
    private void sendCachedEvents(AppEventSink logger) {
        for (AppEvent event : cachedEvents) {
            Timber.d("Log event %s", event);
            logger.handleEvent(event);
        }
    }

    private void sendUserProperties(AppEventSink logger) {
        for (UserProperty property : userProperties) {
            Timber.d("Set user property %s=%s", property.name, property.value);
            logger.setParameter(property.name, property.value);
        }
    }

    private void attachInterceptors(AppEventSink logger) {
        for (AppEventListener listener : interceptors) {
            Timber.d("Attach interceptor %s", listener);
            logger.addListener(listener);
        }
    }

    @Override
    public synchronized void addListener(AppEventListener listener) {
        if (delegate == null) {
            Timber.d("Cache interceptor %s", listener);
            interceptors.add(listener);
        } else {
            Timber.d("Attach interceptor %s", listener);
            delegate.addListener(listener);
        }
    }

    @Override
    public synchronized void setParameter(String name, String value) {
        if (delegate == null) {
            Timber.d("Cache user property %s=%s", name, value);
            userProperties.add(new UserProperty(name, value));
        } else {
            Timber.d("Set user property %s=%s", name, value);
            delegate.setParameter(name, value);
        }
    }

    @Override
    public synchronized void handleEvent(AppEvent event) {
        if (delegate == null) {
            Timber.d("Cache event %s", event);
            cachedEvents.add(event);
        } else {
            Timber.d("Log event %s", event);
            delegate.handleEvent(event);
        }
    }

    /**
     * Immutable name/value pair, kept only while properties are buffered.
     */
    private static final class UserProperty {
        public final String name;
        public final String value;

        private UserProperty(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }
}
