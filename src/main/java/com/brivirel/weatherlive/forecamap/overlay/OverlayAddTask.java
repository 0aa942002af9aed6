/*
 * Runnable that, unless the owning WeatherTileLayer is destroyed, adds a ground overlay built from
 * the given options to its map and keeps it in its overlay list.
 */
package com.brivirel.weatherlive.forecamap.overlay;

import com.google.android.gms.maps.model.GroundOverlayOptions;

class OverlayAddTask implements Runnable {

    final WeatherTileLayer owner;
    final GroundOverlayOptions options;
    OverlayAddTask(WeatherTileLayer owner, GroundOverlayOptions options) {
        this.owner = owner;
        this.options = options;
    }

    @Override
    public void run() {
        if (!owner.destroyed) {
            owner.overlays.add(owner.map.addGroundOverlay(options));
        }
    }
}
