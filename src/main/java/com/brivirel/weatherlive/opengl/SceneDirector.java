/*
 * Chooses which slides are shown and builds the display list the renderer draws. setAnimation
 * turns the currently displayed slides into fading decoys, replaces the active slides with those
 * the animation generates, and sets a resync flag. update then rebuilds the list either on that
 * flag or every 22 seconds, showing the decoys that are still alive plus a current and next pair
 * taken from the active slides. Slides without a GL resource get one from the shared
 * ResourceCache, which queues it for loading.
 */
package com.brivirel.weatherlive.opengl;

import android.os.SystemClock;
import android.util.Log;

import com.brivirel.weatherlive.slide.Slide;
import com.brivirel.weatherlive.slide.StateSnapshot;
import com.brivirel.weatherlive.slide.WeatherAnimation;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;

import javax.microedition.khronos.opengles.GL10;

public class SceneDirector {

	final private static String TAG = SceneDirector.class.getSimpleName();
	private static final long TRANSFER_MINIMUM_DELAY = 2000;
	private static final Comparator<Renderable> Z_COMPARATOR = new Comparator<Renderable>() {
		@Override
		public int compare(Renderable object1, Renderable object2) {
			return (object1.z < object2.z) ? -1 : ((object1.z > object2.z) ? 1 : 0);
		}	
	};

	public enum State {
		ROTATION_INIT,
		ROTATION,
		SLIDE_INIT,
		SLIDE_SHOW
	}
	/* Director State */
	public State mState = State.SLIDE_INIT;

	private boolean mIsSlideResync;
	private long mCurrentFrameSTime;
	/**
	 * Set with System.currentTimeMillis by setAnimation; it starts at zero, so
	 * isReadyForAnimationChange is true before the first animation.
	 */
	long mWeatherChangedTStamp;
	boolean mIsFirstLaunch;
	
	private ArrayList<Slide> mActiveSlides = new ArrayList<Slide>();
	private ArrayList<Slide> mDecoyingSlides = new ArrayList<Slide>();
	private int mCurrentSlideIndex = -1;
	private int mNextSlideIndex;

	private ArrayList<Renderable> mDisplayList = new ArrayList<Renderable>();

	/**
	 * Set to true once loaded slides have been appended to the active slides
	 */
	private boolean mIsSlideLoadFinished;

	private ResourceCache mCache;

	protected StateSnapshot mPrevState;
	protected Renderable mPrevSnapshotSprite;

	private long mPrevSnapshotRotationSTime;
	
	public SceneDirector(ResourceCache cache) {
		mCache = cache;
		mIsFirstLaunch = true;
	}

	public ArrayList<Renderable> getDisplayList() {
		return mDisplayList;
	}
	
	/**
	 * The cast assumes every entry is a Slide, which holds because rebuildDisplayList adds only
	 * slides.
	 */
	public void minorCleanup() {
		Iterator<Renderable> iter = mDisplayList.iterator();
		while(iter.hasNext()) {
			Slide s = (Slide)iter.next();
			if(s.isDead()) {
				iter.remove();
			}
		}
	}

	/**
	 * Switches to the next pair of slides when the switch interval has passed
	 * or a resync was requested.
	 */
	public void update(GL10 gl10) 
	{
		long now = SystemClock.uptimeMillis();
		
		if(mDisplayList.size() != 0 || mActiveSlides.size() != 0) {
			// mCurrentFrameSTime starts at zero, so without a resync the first switch happens once
			// uptime passes 22 seconds.
			if(mIsSlideResync || mCurrentFrameSTime + 22000L < now) {

				synchronized (mDisplayList) {
					mCurrentFrameSTime = now;

					if(mIsSlideResync) {
						mCurrentSlideIndex = 0;
					} else {
						mCurrentSlideIndex++;
					}
					
					// Wraps the index; with 3 active slides, index 2 goes to 3 and back to 0, and
					// the next index is then 1.
					if(mCurrentSlideIndex == mActiveSlides.size())
					{
						mCurrentSlideIndex = 0;
					}
					
					mNextSlideIndex	 = mCurrentSlideIndex + 1 < mActiveSlides.size() ? mCurrentSlideIndex + 1 : 0;

					// set next and prev and slide active
					rebuildDisplayList(mIsSlideResync);
					mIsSlideResync = false;
				}
			}
		}
	}

	/**
	 * Decoys that are still alive stay in the list ahead of the new pair, so a fade-out can finish
	 * across a switch.
	 */
	private final void rebuildDisplayList(boolean born) {
		//check if we have slides from previous transition
		
		mDisplayList.clear();
		for(Slide decoy : mDecoyingSlides) {
			if(!decoy.isDead()) {
				mDisplayList.add(decoy);
			}
		}		
		
		if(mActiveSlides.size() > 0) {
			Slide prev = mActiveSlides.get(mCurrentSlideIndex);
			Slide next = mActiveSlides.get(mNextSlideIndex); 
			
			if(!prev.hasGLResource())
				prev.setGLResource(mCache.getResource(prev.getId()));
			if(!next.hasGLResource())
				next.setGLResource(mCache.getResource(next.getId()));

			prev.startAsPrev(0);
			next.startAsNext(0);
			
			// The first build uses the quick birth animation, and later resyncs use the normal
			// one; a plain timed switch uses neither.
			if(mIsFirstLaunch)
			{
				mIsFirstLaunch = false;
				prev.startQuickBorning();
				next.startQuickBorning();
			}
			else if(born)
			{
				prev.startBorning();
				next.startBorning();
			}
			
			mDisplayList.add(prev);
			mDisplayList.add(next);

		}
	}

	public boolean isReadyForAnimationChange() {
		long now = System.currentTimeMillis();
		return (mWeatherChangedTStamp + TRANSFER_MINIMUM_DELAY <= now);
	}
	
	public void setAnimation(WeatherAnimation animation) {
		Log.v(TAG, "Weather animation changed :"+animation.toString());

		synchronized (mDisplayList) {
			// Each displayed slide gets z set to its list position plus one (1, 2, …) and starts
			// decaying, replacing any earlier decoys.
			if(mDisplayList.size() > 0) {

				mDecoyingSlides.clear();
				Slide t;
				for(int i=0; i<mDisplayList.size(); i++) {
					t = (Slide) mDisplayList.get(i);
					t.setZ(i+1);
					t.startDecoy();
					mDecoyingSlides.add(t);
				}
				
				Log.v(TAG, "Decoy size is:"+mDecoyingSlides.size());				
			}
			
			mActiveSlides.clear();
			mActiveSlides.addAll(animation.generateSlides(mCache));
			// The new slides appear only on the next update, which sees this flag and restarts at
			// index 0.
			mIsSlideResync = true;
		}

		animation.setPlaying(true);
		mWeatherChangedTStamp = System.currentTimeMillis();
	}

	/**
	 * Appends loaded slides to the active slides and marks loading as finished
	 */
	public void onSlideLoadFinished(ArrayList<Slide> slides) {
		mActiveSlides.addAll(slides);
		mIsSlideLoadFinished = true;
	}

}
