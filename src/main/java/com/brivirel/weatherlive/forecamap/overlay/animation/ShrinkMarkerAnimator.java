/*
 * Scales a marker icon from 1.3 times back down to normal size.
 */
package com.brivirel.weatherlive.forecamap.overlay.animation;

public class ShrinkMarkerAnimator extends ScaleMarkerAnimator
{
    public ShrinkMarkerAnimator()
    {
        super(1.3f, 1f);
    }
}
