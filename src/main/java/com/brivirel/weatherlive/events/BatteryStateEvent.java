package com.brivirel.weatherlive.events;

/**
 * The battery level (percent) as the main screen read it on resume.
 */
public class BatteryStateEvent {
    /**
     * Stored as given; not clamped to 0..100 here.
     */
    public final float level;

    public BatteryStateEvent(float level) {
        this.level = level;
    }
}
