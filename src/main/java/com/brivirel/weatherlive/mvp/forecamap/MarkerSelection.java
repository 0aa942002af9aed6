package com.brivirel.weatherlive.mvp.forecamap;

import com.brivirel.weatherlive.forecamap.overlay.animation.GrowMarkerAnimator;
import com.brivirel.weatherlive.forecamap.overlay.animation.ShrinkMarkerAnimator;
import com.google.android.gms.maps.model.Marker;

/**
 * The selected storm marker is shown enlarged; removing it shrinks it back.
 */
class MarkerSelection {
    /**
     * One grow and one shrink animator are shared by every marker passed to add and remove.
     */
    private final GrowMarkerAnimator grow = new GrowMarkerAnimator();
    private final ShrinkMarkerAnimator shrink = new ShrinkMarkerAnimator();

    void add(Marker marker) {
        grow.animate(marker);
    }

    void remove(Marker marker) {
        shrink.animate(marker);
    }
}
