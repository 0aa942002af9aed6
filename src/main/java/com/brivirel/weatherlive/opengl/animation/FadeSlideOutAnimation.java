/*
 * Self-timed fade-out that moves a Renderable's x from startX to endX while alpha falls from 1 to
 * 0 on an ease-in-out curve. start sets the window, and once the window has passed, each animate
 * call starts the chained next animation at the current time.
 */
package com.brivirel.weatherlive.opengl.animation;

import android.os.SystemClock;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.brivirel.weatherlive.opengl.Renderable;

/**
 * Fade slide out animation
 *
 */
public class FadeSlideOutAnimation extends ObjectAnimation {
	@SuppressWarnings("unused")
	private static final String TAG = FadeSlideInAnimation.class.getSimpleName();
	private long mPosition;
	public static final int CURRENT_FADEIN_AJUSTMENT = 0;
	public static final int NEXT_FADEIN_AJUSTMENT = 0;
	private long mStartTime;
	private long mLength;
	private int mStartX;
	private int mEndX;
	private int mTranslationDistanceX;
	private ObjectAnimation mNextAnimation;
	private static final AccelerateDecelerateInterpolator sInterpolator = new AccelerateDecelerateInterpolator();

	public FadeSlideOutAnimation(long length, int startX, int endX) {
		mLength = length;
		mStartX = startX;
		mEndX = endX;
		mTranslationDistanceX = mEndX - mStartX;
	}

	public void start(long startAt) {
		mStartTime = SystemClock.uptimeMillis() + startAt;
	}

	public void animate(Renderable obj) {
		final long now = SystemClock.uptimeMillis();

		if (mStartTime + mLength < now) {
			if (mNextAnimation != null) {
				mNextAnimation.start(0);
			}
		} else {
			// Clamped at 0, so before the start the object holds alpha 1 at startX. With length
			// 400 and a move from 0 to 300, dT is 0.25 at 100 ms and eases to about 0.15, giving x
			// about 44 and alpha about 0.85.
			float dT = Math.max(0f, ((float) now - mStartTime)/mLength);
			final float position = mStartX + mTranslationDistanceX * (sInterpolator.getInterpolation(dT));
			obj.alpha = 1.f - sInterpolator.getInterpolation(dT);
			obj.x = position;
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
