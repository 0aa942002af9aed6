/*
 * Runnable that makes one ground overlay opaque with transparency 0; advanceFrame posts it to
 * reveal the incoming frame's tiles.
 */
package com.brivirel.weatherlive.forecamap.overlay;

import com.google.android.gms.maps.model.GroundOverlay;

class OverlayShowTask implements Runnable {

    final ForecastOverlay owner;
    final GroundOverlay overlay;
    OverlayShowTask(ForecastOverlay owner, GroundOverlay overlay) {
        this.owner = owner;
        this.overlay = overlay;
    }

    @Override
    public void run() {
        overlay.setTransparency(0f);
    }
}
