/*
 * Analytics event named "Charging Screen Launched" that adds no parameters of its own to mData.
 */
package com.brivirel.android.event.manual;

import android.support.annotation.Keep;

import com.brivirel.android.event.AppEvent;

@Keep
public class ChargingScreenLaunchedEvent extends AppEvent {

    public ChargingScreenLaunchedEvent() {
        super("Charging Screen Launched");
    }
}
