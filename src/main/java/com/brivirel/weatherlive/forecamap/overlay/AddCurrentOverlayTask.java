/*
 * Runnable posted to the handler that adds a prepared ground overlay to the map and records it in
 * the owner's current set, unless the owner was released.
 */
package com.brivirel.weatherlive.forecamap.overlay;

import com.google.android.gms.maps.model.GroundOverlayOptions;

class AddCurrentOverlayTask implements Runnable {

    final ForecastOverlay owner;
    final GroundOverlayOptions options;
    AddCurrentOverlayTask(ForecastOverlay owner, GroundOverlayOptions options) {
        this.owner = owner;
        this.options = options;
    }

    @Override
    public void run() {
        if (!owner.destroyed) {
            owner.currentOverlays.add(owner.map.addGroundOverlay(options));
        }
    }
}
