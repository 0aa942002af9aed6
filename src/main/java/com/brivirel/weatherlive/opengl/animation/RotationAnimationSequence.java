/*
 * Rotates a Renderable linearly from startAngle to endAngle over the sequence's window with alpha
 * held at 1, so 0 to 360 over 2000 ms gives 90 degrees at 500 ms.
 */
package com.brivirel.weatherlive.opengl.animation;

import com.brivirel.weatherlive.opengl.Renderable;

public class RotationAnimationSequence extends AnimationSequence {

	@SuppressWarnings("unused")
	private static final String TAG = RotationAnimationSequence.class.getSimpleName(); 
	private float mRotationLength;
	private float mStartAngle;
	private float mEndAngle;

	public RotationAnimationSequence(long length, float startAngle, float endAngle) {
		super(length);
		mLength = length;
		mRotationLength = endAngle - startAngle;
		mStartAngle = startAngle;
		mEndAngle = endAngle;
	}

	@Override
	public void animate(Renderable obj) {

		double dT = getPositionInTime();
		obj.rotation = (float) (mStartAngle + mRotationLength * dT);
		obj.alpha = 1;

	}

}
