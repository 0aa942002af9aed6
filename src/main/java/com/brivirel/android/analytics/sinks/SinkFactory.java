/*
 * Builds the fixed set of five analytics sinks, wrapped so that callers cannot add or remove
 * sinks.
 */
package com.brivirel.android.analytics.sinks;

import android.app.Application;

import com.brivirel.android.SdkConfig;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class SinkFactory {

    public static Set<EventSink> createSinks(SdkConfig config) {
        Application app = config.getApplication();
        // A HashSet gives no fixed order between sinks, and each call builds fresh sinks with
        // their own listeners and subscriptions.
        Set<EventSink> sinks = new HashSet<>();
        sinks.add(new FacebookSink(app));
        sinks.add(new FirebaseSink(app));
        sinks.add(new QueueingSink());
        sinks.add(new AdjustSink(config));
        sinks.add(new RepositorySink());
        return Collections.unmodifiableSet(sinks);
    }

}
