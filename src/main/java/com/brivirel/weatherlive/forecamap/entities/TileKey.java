/*
 * Immutable identity of one tile: grid column and row, zoom, overlay type and animation frame,
 * plus a string key that GroundOverlay uses for its memory and disk cache lookups and that
 * hashCode uses. Equality also accepts a GroundOverlayContainer by comparing against that
 * container's own key.
 */
package com.brivirel.weatherlive.forecamap.entities;

import com.brivirel.weatherlive.forecamap.GroundOverlayContainer;

public final class TileKey {

    public final String key;

    public final int zoom;

    public final int x;

    public final int y;

    public final long frame;

    public final int type;

    public TileKey(int x, int y, int zoom, int type, long frame) {
        // The fields are joined as plain digits in x, y, zoom, frame, type order; x=3, y=5,
        // zoom=4, type=1, frame=7 gives "35471".
        this.key = "" + x + y + zoom + frame + type;
        this.x = x;
        this.y = y;
        this.zoom = zoom;
        this.frame = frame;
        this.type = type;
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        boolean eq = false;
        if (o != null) {
            // fast case.
            if (o == this) {
                return true;
            }
            // get tile from any source (GroundOverlayContainer, other TileKey)
            TileKey tile;
            if (o instanceof TileKey) {
                tile = (TileKey) o;
            } else if (o instanceof GroundOverlayContainer) {
                GroundOverlayContainer overlay = (GroundOverlayContainer) o;
                tile = overlay.getKey();
            } else {
                return eq;
            }

            eq = this.x == tile.x && this.y == tile.y && this.zoom == tile.zoom
                    && this.type == tile.type && this.key.equals(tile.key);
        }
        return eq;
    }
}
