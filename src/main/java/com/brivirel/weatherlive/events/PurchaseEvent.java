package com.brivirel.weatherlive.events;

/**
 * Asks the main screen to start a purchase; source names where the request came from.
 */
public class PurchaseEvent {
    /**
     * Passed through unchanged; null or empty is not checked.
     */
    public final String source;

    public PurchaseEvent(String source) {
        this.source = source;
    }
}
