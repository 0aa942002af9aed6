/*
 * Destination that AppEvent.register hands events to, which also accepts listeners and parameters.
 */
package com.brivirel.android.event;

public interface AppEventSink {

    void handleEvent(AppEvent event);

    void addListener(AppEventListener listener);

    void setParameter(String key, String value);
}
