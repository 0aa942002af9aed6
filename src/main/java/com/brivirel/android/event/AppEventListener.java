/*
 * Callback contract for receiving each AppEvent passed to a listener.
 */
package com.brivirel.android.event;

public interface AppEventListener {

    void onEvent(AppEvent event);
}
