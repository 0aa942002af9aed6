package com.brivirel.weatherlive.events;

/**
 * Posted on every touch of the main screen.
 */
public final class UserInteractionEvent {
    /**
     * One shared instance, since the event carries no data; posting allocates nothing.
     */
    public static final UserInteractionEvent INSTANCE = new UserInteractionEvent();

    private UserInteractionEvent() {
    }
}
