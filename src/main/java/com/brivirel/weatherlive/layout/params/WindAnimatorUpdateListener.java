/*
 * Turns each frame of a value animator into a rotation step for the owning wind element's icon.
 * The step is the change in animated value since the previous frame times 360 degrees, and it is
 * boosted by the owner's speedFactor when that is non-zero.
 */
package com.brivirel.weatherlive.layout.params;

import android.animation.ValueAnimator;

import animation.bezier.DefaultBezierInterpolator;

class WindAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final PanelBlockBigWindWeatherParamElem owner;
    private float lastFraction;
    private DefaultBezierInterpolator interpolator;

    WindAnimatorUpdateListener(final PanelBlockBigWindWeatherParamElem owner) {
        this.owner = owner;
        lastFraction = 0;
        interpolator = new DefaultBezierInterpolator();
    }

    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Float values, or this cast throws ClassCastException. Example:
        // a previous value of 0.20 and a current value of 0.25 give deltaRot 0.05, which is 18
        // degrees.
        float fraction = (float) animation.getAnimatedValue();
        float deltaRot = fraction - lastFraction;
        float rotVelocity = (float) (360. * deltaRot);
        lastFraction = fraction;
        if (owner.speedFactor != 0) {
            final float halfCircle;
            // halfCircle rises from 0 to 1 over the first half of the cycle and falls back to 0
            // over the second half. For example, 0.25 and 0.75 both give 0.5, so the boost is
            // largest mid-cycle.
            if (fraction <= 0.5) {
                //0..0.5
                halfCircle = 2 * fraction;
            } else {
                //0.5..1
                halfCircle = 2 - 2 * fraction;
            }
            // With speedFactor 1, the step is multiplied by 1 plus the interpolated halfCircle. A
            // negative speedFactor shrinks the step instead.
            rotVelocity += owner.speedFactor * rotVelocity * interpolator.getInterpolation(halfCircle);
        }
        owner.rotateIcon(rotVelocity);
    }
}
