/*
 * Holds a Renderable at a fixed alpha and translationX, rewriting both on every frame that the
 * owning set finds it active.
 */
package com.brivirel.weatherlive.opengl.animation;

import com.brivirel.weatherlive.opengl.Renderable;

public class NoAnimationSequence extends AnimationSequence {
	
	@SuppressWarnings("unused")
	private static final String TAG = NoAnimationSequence.class.getSimpleName();
	private float mX;
	private int mAlpha;

	public NoAnimationSequence(long length, float x, int alpha) {
		super(length);
		mX = x;
		mAlpha = alpha;
		
	}

	@Override
	public void animate(Renderable obj) {

		
		obj.alpha = mAlpha;
		obj.translationX = mX;

	}
}
