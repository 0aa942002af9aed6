/*
 * Sends each app event to every analytics sink built from the SDK config, after tagging premium
 * events with the segment ID and notifying one optional listener. Events of the am3 model type
 * skip the sinks and go only to the session facade. Parameters set here become user properties on
 * each sink.
 */
package com.brivirel.android.analytics;

import app.session.AmFacade;

import com.brivirel.am3.model.Am3Event;
import com.brivirel.android.SdkConfig;
import com.brivirel.android.analytics.sinks.EventSink;
import com.brivirel.android.analytics.sinks.SinkFactory;
import com.brivirel.android.event.AppEvent;
import com.brivirel.android.event.AppEventListener;
import com.brivirel.android.event.AppEventSink;
import com.brivirel.android.event.manual.PremiumEvent;

import java.util.Set;

final class DefaultAppEventSink implements AppEventSink {

    private final Set<EventSink> sinks;
    private final String segmentId;
    private AppEventListener listener;

    /**
     * setParameter has to run after sinks is assigned because it loops over them; a null track ID
     * sets no LDtrackID property.
     */
    DefaultAppEventSink(SdkConfig config) {
        sinks = SinkFactory.createSinks(config);
        segmentId = config.getLdTrackId();
        if (segmentId != null) {
            setParameter("LDtrackID", segmentId);
        }
    }

    private void attachSegmentId(AppEvent event) {
        if (segmentId != null && event instanceof PremiumEvent) {
            event.attach("Segment ID", segmentId);
        }
    }

    @Override
    public void handleEvent(AppEvent event) {
        // Tagging comes first so that the listener and the sinks all see the Segment ID.
        attachSegmentId(event);

        if (listener != null) {
            listener.onEvent(event);
        }

        // am3 events go straight to the session SDK, bypassing the other sinks
        if (event instanceof Am3Event) {
            AmFacade.logEvent(event);
            return;
        }

        for (EventSink sink : sinks) {
            sink.send(event);
        }
    }

    @Override
    public void setParameter(String name, String value) {
        for (EventSink sink : sinks) {
            sink.setUserProperty(name, value);
        }
    }

    /**
     * Only one listener is held, so a later call replaces the earlier one.
     */
    @Override
    public void addListener(AppEventListener listener) {
        this.listener = listener;
    }
}
