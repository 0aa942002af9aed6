package com.brivirel.android.core.tutorial;

/**
 * The event sent when tutorial has been shown.
 */
public class TutorialShownEvent extends TutorialEvent {
    /**
     * Position is added after the base fields and may be null.
     */
    public TutorialShownEvent(String type, String name, String screenId, String position) {
        super("Tutorial Shown", type, name, screenId);
        putNullableString("Position", position);
    }
}
