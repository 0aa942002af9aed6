/*
 * Event whose Orientation value is "Landscape" only for landscape and "Portrait" otherwise, so its
 * unique name reads, for example, "Orientation Used Landscape".
 */
package com.brivirel.android.event.orientation;

import android.content.res.Configuration;

import com.brivirel.android.event.AppEvent;

class OrientationEvent extends AppEvent {
    OrientationEvent(int orientation) {
        super("Orientation Used", "Orientation");
        mData.putString("Orientation", orientation == Configuration.ORIENTATION_LANDSCAPE
                ? "Landscape"
                : "Portrait");
    }
}
