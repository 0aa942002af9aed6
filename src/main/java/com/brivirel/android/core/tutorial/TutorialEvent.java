/*
 * Base for tutorial events: subclasses supply the event name, type goes straight into the data,
 * and name and screen ID go through putNullableString.
 */
package com.brivirel.android.core.tutorial;

import com.brivirel.android.event.AppEvent;

/**
 * Base class for tutorial events.
 */
public class TutorialEvent extends AppEvent {
    public TutorialEvent(String eventName, String type, String name, String screenId) {
        super(eventName, "Type");

        mData.putString("Type", type);
        putNullableString("Name", name);
        putNullableString("Screen ID", screenId);
    }
}
