/*
 * Each analytics destination implements this: it forwards one event or sets one user property.
 */
package com.brivirel.android.analytics.sinks;

import com.brivirel.android.event.AppEvent;

public interface EventSink {

    void send(AppEvent event);

    void setUserProperty(String name, String value);

}
