/*
 * Slides a Renderable's translationX from startX to endX while fading its alpha in, with both
 * following the same ease-in-out curve over the sequence's length.
 */
package com.brivirel.weatherlive.opengl.animation;

import android.view.animation.AccelerateDecelerateInterpolator;

import com.brivirel.weatherlive.opengl.Renderable;

/**
 * Fade slide in animation sequence
 * 
 */
public class FadeSlideInAnimationSequence extends AnimationSequence {
	
	@SuppressWarnings("unused")
	private static final String TAG = FadeSlideInAnimationSequence.class.getSimpleName(); 
	private int mStartX;
	private int mEndX;
	private int mTranslationDistanceX;
	private static final AccelerateDecelerateInterpolator sInterpolator = new AccelerateDecelerateInterpolator();

	public FadeSlideInAnimationSequence(long length, int startX, int endX) {
		super(length);
		mStartX = startX;
		mEndX = endX;
		// The distance is signed, so movement always goes from startX toward endX.
		mTranslationDistanceX = mEndX - mStartX;
	}

	@Override
	public void animate(Renderable obj) {

		// getPositionInTime is not clamped. With startX -200, endX 0 and length 1000, the value at
		// 500 ms is 0.5, which gives translationX -100 and alpha 0.5.
		float dT = getPositionInTime();

		final float position = mStartX + mTranslationDistanceX
				* (sInterpolator.getInterpolation(dT));
		obj.alpha = sInterpolator.getInterpolation(dT);
		obj.translationX = position;

	}
}
