package com.brivirel.android.event.action;

import com.brivirel.android.event.AppEvent;

/**
 * Aggregated event for all button taps
 */

public class ButtonTapEvent extends AppEvent {

    public ButtonTapEvent(String type) {
        super("Button Tap");

        // All taps share one event name and are told apart by the "Type" value.
        mData.putString("Type", type);
    }
}
