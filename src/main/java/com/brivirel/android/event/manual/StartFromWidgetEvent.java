/*
 * Builds the "Start From Widget" event with its source in mData; the no-argument constructor
 * records "Default" as the source.
 */
package com.brivirel.android.event.manual;

import android.support.annotation.Keep;

import com.brivirel.android.event.AppEvent;

@Keep
public class StartFromWidgetEvent extends AppEvent implements SourceAware {

    public StartFromWidgetEvent() {
        this("Default");
    }

    public StartFromWidgetEvent(String source) {
        super("Start From Widget", "Source");
        mData.putString("Source", source);
    }
}
