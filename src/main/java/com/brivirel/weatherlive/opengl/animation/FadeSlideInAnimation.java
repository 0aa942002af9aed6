package com.brivirel.weatherlive.opengl.animation;

import android.os.SystemClock;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.brivirel.weatherlive.opengl.Renderable;

/**
 * Fade slide in animation
 *
 */
public class FadeSlideInAnimation extends ObjectAnimation {
	@SuppressWarnings("unused")
	private static final String TAG = FadeSlideInAnimation.class.getSimpleName(); 
	private long mPosition;
	private ObjectAnimation mNextAnimation;
	private long mStartTime;
	private long mLength;
	private int mStartX;
	private int mEndX;
	private int mTranslationDistanceX;
	private static final AccelerateDecelerateInterpolator sInterpolator = new AccelerateDecelerateInterpolator();
	
	public FadeSlideInAnimation(long length, int startX, int endX) {
		mLength = length;
		mStartX = startX;
		mEndX = endX;
		// Moves by the signed distance from startX to endX, so the object ends at endX.
		mTranslationDistanceX = mEndX - mStartX;
	}

	public void start(long startAt) {
		mStartTime = SystemClock.uptimeMillis() + startAt;
	}

	public void animate(Renderable obj) {
		final long now = SystemClock.uptimeMillis();

		// Once past the end the object keeps its last values, and the next animation is restarted
		// on every later frame.
		if (mStartTime + mLength < now) {
			if (mNextAnimation != null) {
				mNextAnimation.start(0);
			}
		} else {
			// dT is held at zero before start, and would divide by zero with a zero length.
			float dT = Math.max(0f, ((float) now - mStartTime)/mLength);
			final float position = mStartX + mTranslationDistanceX * (sInterpolator.getInterpolation(dT));
			obj.alpha = sInterpolator.getInterpolation(dT);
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
