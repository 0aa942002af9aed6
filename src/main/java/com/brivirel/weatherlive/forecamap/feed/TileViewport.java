/*
 * Base for map areas that can be expressed as integer rectangles through toRect.
 */
package com.brivirel.weatherlive.forecamap.feed;

import android.graphics.Rect;

public abstract class TileViewport {

    public abstract Rect toRect();
}
