/*
 * Runnable that makes one ground overlay fully transparent; advanceFrame posts it to hide the
 * outgoing frame's tiles.
 */
package com.brivirel.weatherlive.forecamap.overlay;

import com.google.android.gms.maps.model.GroundOverlay;

class OverlayHideTask implements Runnable {

    final ForecastOverlay owner;
    final GroundOverlay overlay;
    OverlayHideTask(ForecastOverlay owner, GroundOverlay overlay) {
        this.owner = owner;
        this.overlay = overlay;
    }

    @Override
    public void run() {
        overlay.setTransparency(1f);
    }
}
