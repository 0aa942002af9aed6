/*
 * Plays a list of timed sequences back to back on one Renderable and layers a life status on top
 * that fades its alpha in or out. startAtPosition lays the sequences end to end from a common
 * start, so sequences must be added before it runs. Each animate call applies the active sequence
 * first and then the fade, which caps or overrides the alpha the sequence just wrote.
 */
package com.brivirel.weatherlive.opengl.animation;

import android.os.SystemClock;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.brivirel.weatherlive.opengl.Renderable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Class contains animation sequence scheme
 * 
 */
public class AnimationSet {

	private ArrayList<AnimationSequence> mAnimations = new ArrayList<AnimationSequence>();
	private long mAnimationStartT;
	private WeakReference<LifeStatusListener> mLifeStatusListener;
	private static final AccelerateDecelerateInterpolator sDecoyInterpolator = new AccelerateDecelerateInterpolator();
	private long mDecoyStartT;
	private long mBornStartT;
	
	private float mExtraAlpha;
	/**
	 * Cached so the list is scanned only when this sequence stops being active; once the last one
	 * ends, the scan finds none and the object keeps its last values.
	 */
	private AnimationSequence mCurrentAnimation;
	public enum LifeStatus {
		NORMAL,
		BORNING,
		QUICKBORNING,
		DECOYING,
		DEAD
	}
	
	private LifeStatus mStatus = LifeStatus.NORMAL;
	
	public AnimationSet() {
	}
	
	public void start() {
		startAtPosition(0);
	}
	
	public void startAtPosition(long startAt) {
		
		final long start = SystemClock.uptimeMillis() + startAt;
		mAnimationStartT = start;
		
		long time = start;
		// Each sequence starts where the previous one ends: lengths 1000 and 500 from start S give
		// the windows S to S+1000 and S+1000 to S+1500.
		for (AnimationSequence anim : mAnimations) {
			
			anim.setStartTime(time);
			time+= anim.getLength();
		}
	}
	
	public void addAnimation(AnimationSequence s) {
		mAnimations.add(s);
	}
	
	public void startDying(Renderable object) {
		// QUICKBORNING, DECOYING and DEAD ignore the call, so a fade-out already running is not
		// restarted.
		if (mStatus == LifeStatus.NORMAL || mStatus == LifeStatus.BORNING) {
			mDecoyStartT = SystemClock.uptimeMillis();
			mStatus = LifeStatus.DECOYING;
			mExtraAlpha = object.alpha;
		}
	}
	
	public boolean isDead() {
		return mStatus == LifeStatus.DEAD;
	}

	public void startBorning(Renderable object) {
		// The status is set unconditionally, so this also takes a DEAD object out of the forced
		// zero alpha.
		mBornStartT = SystemClock.uptimeMillis();
		mStatus = LifeStatus.BORNING;
	}
	
	public void startQuickBorning(Renderable object) {
		mBornStartT = SystemClock.uptimeMillis();
		mStatus = LifeStatus.QUICKBORNING;
	}
	
	public void animate(Renderable object) {
		
		if (mCurrentAnimation == null || !mCurrentAnimation.isAnimationActive()) {
			mCurrentAnimation = getActiveAnimation();
		}
		if (mCurrentAnimation != null) {
			mCurrentAnimation.animate(object);
		}
		
		if (mStatus == LifeStatus.DECOYING) {
		
			final long now = SystemClock.uptimeMillis();
			
			if (mDecoyStartT + 3000 > now) {
				
				float dT = ((float) now - mDecoyStartT)/3000f;
				
				// Subtracts the eased progress from the alpha captured at startDying: starting
				// from 1, the result is 0.5 at 1500 ms.
				final float a = mExtraAlpha - sDecoyInterpolator.getInterpolation(dT);
				
				object.alpha = a;
			} else {
				mStatus = LifeStatus.DEAD;
				object.alpha = 0f;
			}
		} else if (mStatus == LifeStatus.BORNING) {
			
			final long now = SystemClock.uptimeMillis();
			
			if (mBornStartT + 3000 > now) {
				
				float dT = ((float) now - mBornStartT)/3000f;
				
				final float a1 = object.alpha;
				final float a2 = sDecoyInterpolator.getInterpolation(dT);
				
				// Taking the minimum keeps the sequence's alpha as a ceiling while the eased ramp
				// rises from 0 to 1.
				object.alpha = Math.min(a1, a2);
			} else {
				mStatus = LifeStatus.NORMAL;
			}
			
		} else if (mStatus == LifeStatus.QUICKBORNING) {
			
			final long now = SystemClock.uptimeMillis();
			
			if (mBornStartT + 1500 > now) {
				
				float dT = ((float) now - mBornStartT)/1500f;
				
				final float a1 = object.alpha;
				final float a2 = sDecoyInterpolator.getInterpolation(dT);
				
				object.alpha = Math.min(a1, a2);
			} else {
				mStatus = LifeStatus.NORMAL;
			}
			
		}
		
		if (mStatus == LifeStatus.DEAD) {
			object.alpha = 0f;
		}
	}

	private AnimationSequence getActiveAnimation() {

		for (AnimationSequence s : mAnimations) {

			if (s.isAnimationActive()) {
				return s;
			}
		}

		return null;
	}
}
