package com.brivirel.view.clock;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Makes the target digits the current ones once the digit animation has ended.
 */
class ClockAnimationListener extends AnimatorListenerAdapter {

    /**
     * Holds the clock strongly for as long as the animator keeps this listener.
     */
    final AnimatedDigitalClockView clock;

    ClockAnimationListener(final AnimatedDigitalClockView clock) {
        this.clock = clock;
    }

    @Override
    public void onAnimationEnd(final Animator animation){
        // Only after the animation does the target become current, so drawDigit draws a single,
        // still digit again.
        System.arraycopy(clock.targetDigits, 0, clock.currentDigits, 0, clock.targetDigits.length);
        clock.animationProgress = 0.0f;
        clock.invalidate();
    }
}
