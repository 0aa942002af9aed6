package com.brivirel.weatherlive.forecamap;

/**
 * Told by {@link AmazonMap} when a finger goes down and when the map has come to rest.
 */
public interface PositionListener {
    /**
     * Called on each finger down on the map.
     */
    void onTouchDown();

    /**
     * Not called while a finger is on the map.
     */
    void onIdle();
}
