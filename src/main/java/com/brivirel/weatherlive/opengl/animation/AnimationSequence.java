package com.brivirel.weatherlive.opengl.animation;

import android.os.SystemClock;

import com.brivirel.weatherlive.opengl.Renderable;

/**
 * Basic class for animation sequence
 * 
 */
public abstract class AnimationSequence {

	protected long mStartTime;
	protected long mLength;

	public AnimationSequence(long length) {
		mLength = length;
	}
	
	public long getLength() {
		return mLength;
	}

	public void setStartTime(long startTime) {
		mStartTime = startTime;
	}
	
	/**
	 * Do animation transformation to this {@link Renderable} object
	 * 
	 * @param obj object to animate
	 */

	public abstract void animate(Renderable obj);

	/**
	 * True only strictly between start and start plus length, so at the exact boundary
	 * milliseconds no sequence is active.
	 */
	public boolean isAnimationActive() {
		return SystemClock.uptimeMillis() > mStartTime
				&& mStartTime + mLength > SystemClock.uptimeMillis();
	}
	
	/**
	 * Fraction of the length elapsed; it is below 0 before start, above 1 after the end, and a
	 * zero length divides by zero.
	 */
	protected final float getPositionInTime() {
		return ((float) SystemClock.uptimeMillis() - mStartTime) / mLength;
	}
}
