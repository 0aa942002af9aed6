/*
 * Style stored as a marker tag: an icon resource and two scale bounds, set once in the
 * constructor.
 */
package com.brivirel.weatherlive.forecamap.overlay.animation;

public class MarkerStyle
{
    public final int iconResId;
    public final float minScale;
    public final float maxScale;

    public MarkerStyle(final int iconResId, float minScale, float maxScale)
    {
        this.iconResId = iconResId;
        this.minScale = minScale;
        this.maxScale = maxScale;
    }
}
