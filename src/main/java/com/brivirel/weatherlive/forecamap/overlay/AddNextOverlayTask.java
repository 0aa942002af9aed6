/*
 * Runnable posted to the handler that adds a prepared ground overlay to the map and records it in
 * the owner's next-frame set, unless the owner was released.
 */
package com.brivirel.weatherlive.forecamap.overlay;

import com.google.android.gms.maps.model.GroundOverlayOptions;

class AddNextOverlayTask implements Runnable {

    final ForecastOverlay owner;
    final GroundOverlayOptions options;
    AddNextOverlayTask(ForecastOverlay owner, GroundOverlayOptions options) {
        this.owner = owner;
        this.options = options;
    }

    @Override
    public void run() {
        if (!owner.destroyed) {
            owner.nextOverlays.add(owner.map.addGroundOverlay(options));
        }
    }
}
