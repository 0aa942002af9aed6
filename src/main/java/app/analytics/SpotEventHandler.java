/*
 * Declares a callback that takes a spot type, a name and the related request.
 */
package app.analytics;

import app.session.SpotRequest;

import com.brivirel.am3.model.SpotType;

public class SpotEventHandler {
    public void onSpotEvent(SpotType type, String name, SpotRequest show) {
        throw null;
    }
}
