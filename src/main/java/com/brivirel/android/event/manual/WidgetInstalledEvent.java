/*
 * Builds the "Widget Installed" event, storing its type under the lowercase key "type", which is
 * also handed to AppEvent; the type defaults to "Default".
 */
package com.brivirel.android.event.manual;

import android.support.annotation.Keep;

import com.brivirel.android.event.AppEvent;

@Keep
public class WidgetInstalledEvent extends AppEvent {

    private static final String TYPE = "type";

    public WidgetInstalledEvent() {
        this("Default");
    }

    public WidgetInstalledEvent(String type) {
        super("Widget Installed", TYPE);
        mData.putString(TYPE, type);
    }
}
