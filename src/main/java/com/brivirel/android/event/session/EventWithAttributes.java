/*
 * Declares an event named Session Properties that starts with no data.
 */
package com.brivirel.android.event.session;

import com.brivirel.android.event.AppEvent;

public class EventWithAttributes extends AppEvent {

    public EventWithAttributes() {
        super("Session Properties");
    }
}
