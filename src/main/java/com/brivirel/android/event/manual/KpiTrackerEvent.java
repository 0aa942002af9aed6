package com.brivirel.android.event.manual;

import com.brivirel.android.event.AppEvent;

/**
 * The event contains the name of the interaction type.
 */
public class KpiTrackerEvent extends AppEvent {

    /**
     * The type value is stored as given, with no fallback for null or empty.
     */
    public KpiTrackerEvent(String type) {
        super("KPI Tracker");
        mData.putString("Type", type);
    }
}
