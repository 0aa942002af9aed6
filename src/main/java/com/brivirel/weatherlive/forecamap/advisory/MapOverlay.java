/*
 * Keeps the map an overlay is on: attach stores it before calling onAttach, and detach calls
 * onDetach before clearing it, so both hooks can use getMap.
 */
package com.brivirel.weatherlive.forecamap.advisory;

import com.google.android.gms.maps.GoogleMap;

public abstract class MapOverlay {

    private GoogleMap map;

    public void attach(GoogleMap map) {
        this.map = map;
        this.onAttach();
    }

    protected abstract void onAttach();

    public GoogleMap getMap() {
        return map;
    }

    public void detach() {
        this.onDetach();
        this.map = null;
    }

    protected abstract void onDetach();

}
