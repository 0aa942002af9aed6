/*
 * Self-timed hold that writes a fixed alpha and translationX on each frame of its window, then
 * starts the chained next animation.
 */
package com.brivirel.weatherlive.opengl.animation;

import android.os.SystemClock;

import com.brivirel.weatherlive.opengl.Renderable;

public class NoAnimation extends ObjectAnimation {
	@SuppressWarnings("unused")
	private static final String TAG = NoAnimation.class.getSimpleName(); 
	private float mTranslation;
	private int mAlpha;
	private ObjectAnimation mNextAnimation;
	private long mStartTime;
	private long mLength;
	
	public NoAnimation(long length, float translation, int alpha) {
		mLength = length;
		mTranslation = translation;
		mAlpha = alpha;
	}

	public void start(long startAt) {
		final long now = SystemClock.uptimeMillis();
		mStartTime = SystemClock.uptimeMillis() + startAt;

		// Only a negative startAt larger than the length ends the window before now. Length 1000
		// with startAt -1500 ended 500 ms ago, so the next animation is started with offset 500.
		if (mStartTime + mLength < now) {
			if (mNextAnimation != null) {
				mNextAnimation.start(now - (mStartTime + mLength));
			}
		}
	}

	public void animate(Renderable obj) {
		final long now = SystemClock.uptimeMillis();

		if (mStartTime + mLength < now) {
			if (mNextAnimation != null) {
				mNextAnimation.start(0);
			}
		} else {

			double dT = ((double) now - mStartTime) / mLength;

			// The int alpha is written to the float field unchanged.
			obj.alpha = mAlpha;
			obj.translationX = mTranslation;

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
