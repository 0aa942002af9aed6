package com.brivirel.weatherlive.forecamap.entities;

import android.graphics.Rect;

/**
 * Class to hold current tile box data.
 */
public abstract class TileBox {

    /**
     * Rect of the tile in shifted micro-degrees where top is at most bottom, so rects from other
     * tiles can be compared with contains().
     */
    public abstract Rect normilizeGeoRect();

    public abstract Object getBottomGeoPoint();

    public abstract Object getTopGeoPoint();
}
