/*
 * Base for marker animations: animate reads the marker's MarkerStyle tag, builds one ValueAnimator
 * per instance on first use, lets the subclass prepare and then starts it, and each update calls
 * applyFrame with the stored marker and style.
 */
package com.brivirel.weatherlive.forecamap.overlay.animation;

import android.animation.ValueAnimator;

import com.google.android.gms.maps.model.Marker;

public abstract class MarkerAnimator implements ValueAnimator.AnimatorUpdateListener
{
    private ValueAnimator animator;
    private Marker marker;
    private MarkerStyle frame;

    public void animate(final Marker marker)
    {
        if (marker == null) return;
        //get available marker options
        final Object tag = marker.getTag();
        if (tag == null || tag.getClass() != MarkerStyle.class) return;

        //create animator if needed
        if (animator == null) {
            animator = createAnimator();
            animator.addUpdateListener(this);
        }

        //finish running animation
        if (animator.isRunning()) animator.end();

        this.marker = marker;
        this.frame = (MarkerStyle)tag;

        //prepare animation data
        if (!prepare(this.marker, frame)) return;

        //start animator
        animator.start();
    }

    @Override
    public void onAnimationUpdate(final ValueAnimator valueAnimator)
    {
        applyFrame(valueAnimator, marker, frame);
    }

    abstract ValueAnimator createAnimator();

    abstract void applyFrame(final ValueAnimator animator, final Marker marker, final MarkerStyle frame);

    abstract boolean prepare(final Marker marker, final MarkerStyle frame);
}
