/*
 * Self-timed linear rotation from startAngle to endAngle that forces alpha to 1 during its window,
 * then starts the chained next animation on each later call.
 */
package com.brivirel.weatherlive.opengl.animation;

import android.os.SystemClock;

import com.brivirel.weatherlive.opengl.Renderable;

/**
 * Rotation animation sequence
 *
 */
public class RotationAnimation extends ObjectAnimation {
	@SuppressWarnings("unused")
	private static final String TAG = RotationAnimation.class.getSimpleName(); 
	private long mStartTime;
	private long mLength;
	private float mStartAngle;
	private float mEndAngle;
	private ObjectAnimation mNextAnimation;
	private float mRotationLength;
	
	public RotationAnimation(long length, float startAngle, float endAngle) {
		mLength = length;
		// The sweep is the signed difference, so a rotation from 90 to 0 turns -90 and
		// ends at the end angle.
		mRotationLength = endAngle - startAngle;
		mStartAngle = startAngle;
		mEndAngle = endAngle;
	}

	public void start(long startAt) {
		mStartTime = SystemClock.uptimeMillis() + startAt;
	}

	public void animate(Renderable obj) {
		final long now = SystemClock.uptimeMillis();

		// The comparison is strict, so the frame exactly at the end still draws with dT 1.
		if (mStartTime + mLength < now) {
			if (mNextAnimation != null) {
				mNextAnimation.start(0);
			}
		} else {
			// Linear and unclamped, so dT is negative before the start: 0 to 90 over 1000 ms gives
			// -22.5 degrees 250 ms early and 45 degrees at 500 ms.
			double dT = ((double) now - mStartTime)/mLength;
			obj.rotation = (float) (mStartAngle + mRotationLength * dT);
			obj.alpha = 1;
		}
	}

	public ObjectAnimation setNextAnimation(ObjectAnimation anim) {
		mNextAnimation = anim;
		return mNextAnimation;
	}

	@Override
	public ObjectAnimation getNextAnimation() {

		return mNextAnimation;

	}
}
