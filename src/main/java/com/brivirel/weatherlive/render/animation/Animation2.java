/*
 * Base for timed effects on a SlideDrawable. A subclass writes the drawable in apply, and timing
 * comes from setStartTime plus duration measured against uptimeMillis.
 */
package com.brivirel.weatherlive.render.animation;

import android.os.SystemClock;

import com.brivirel.weatherlive.gltexture.SlideDrawable;

public abstract class Animation2 {
    protected long startTime;
    protected long duration;
    public static long INFINITE = Long.MAX_VALUE;

    public Animation2(long duration) {
        this.duration = duration;

    }

    public long getDuration() {
        return duration;
    }

    protected final float getProgress() {
        // Not clamped: with start 1000, duration 500 and now 1250 this gives 0.5, and before the
        // start it is negative.
        return (float) (SystemClock.uptimeMillis() - startTime) / (float) duration;
    }

    public boolean isRunning() {
        return hasStarted() && !isFinished();
    }

    public boolean isFinished() {
        // An INFINITE duration never finishes, which also avoids overflow in startTime + duration.
        return duration != INFINITE && startTime + duration < SystemClock.uptimeMillis();
    }

    public abstract void apply(SlideDrawable slideDrawable);

    public boolean hasStarted() {
        return SystemClock.uptimeMillis() > startTime;
    }

    public boolean isInfinite() {
        return duration == INFINITE;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    protected float clamp(float progress, float min, float max) {
        return Math.max(Math.min(progress, max), min);
    }
}
