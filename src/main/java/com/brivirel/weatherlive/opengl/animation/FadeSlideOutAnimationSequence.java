/*
 * AnimationSequence version of the slide-out, timed by the set that owns it and writing
 * translationX instead of x, with the same ease-in-out curve for position and alpha.
 */
package com.brivirel.weatherlive.opengl.animation;

import android.view.animation.AccelerateDecelerateInterpolator;

import com.brivirel.weatherlive.opengl.Renderable;

public class FadeSlideOutAnimationSequence extends AnimationSequence {

	@SuppressWarnings("unused")
	private static final String TAG = FadeSlideInAnimation.class.getSimpleName(); 
	private int mStartX;
	private int mEndX;
	private int mTranslationDistanceX;
	private static final AccelerateDecelerateInterpolator sInterpolator = new AccelerateDecelerateInterpolator();

	public FadeSlideOutAnimationSequence(long length, int startX, int endX) {
		super(length);
		mStartX = startX;
		mEndX = endX;
		// Signed, so an endX left of startX moves the object left: 0 to -100 gives -100, reached
		// when the eased progress is 1.
		mTranslationDistanceX = mEndX - mStartX;
	}

	@Override
	public void animate(Renderable obj) {

		// Alpha falls from 1 to 0 through the active window while translationX moves from startX
		// to endX.
		float dT = getPositionInTime();

		final float position = mStartX + mTranslationDistanceX
				* (sInterpolator.getInterpolation(dT));
		obj.alpha = 1.f - sInterpolator.getInterpolation(dT);
		obj.translationX = position;

	}
}
