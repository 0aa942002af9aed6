/*
 * Runnable that takes one ground overlay off the map; removeOverlays posts it so removal happens
 * on the handler's thread.
 */
package com.brivirel.weatherlive.forecamap.overlay;

import com.google.android.gms.maps.model.GroundOverlay;

class OverlayRemoveTask implements Runnable {

    final ForecastOverlay owner;
    final GroundOverlay overlay;
    OverlayRemoveTask(ForecastOverlay owner, GroundOverlay overlay) {
        this.owner = owner;
        this.overlay = overlay;
    }

    @Override
    public void run() {
        overlay.remove();
    }
}
