/*
 * Scales a marker icon up from normal size to 1.3 times.
 */
package com.brivirel.weatherlive.forecamap.overlay.animation;

public class GrowMarkerAnimator extends ScaleMarkerAnimator
{
    public GrowMarkerAnimator()
    {
        super(1f, 1.3f);
    }
}
