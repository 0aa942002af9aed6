package com.brivirel.weatherlive.slide;

import com.brivirel.weatherlive.WeatherApplication;
import com.brivirel.weatherlive.config.DeviceConfig;
import com.brivirel.weatherlive.opengl.GLResource;
import com.brivirel.weatherlive.opengl.Renderable;
import com.brivirel.weatherlive.opengl.animation.AnimationSet;
import com.brivirel.weatherlive.opengl.animation.FadeSlideInAnimationSequence;
import com.brivirel.weatherlive.opengl.animation.FadeSlideOutAnimationSequence;
import com.brivirel.weatherlive.opengl.animation.NoAnimationSequence;

/**
 * @category weatherlive
 *
 * Object for displaying slide on 3D scene
 */
public class Slide extends Renderable 
{
	/**
	 * Neither counter is read or written anywhere in this class.
	 */
	private static int sObjCount;
	private static int sObjIDSequence;
	
	/** Z-index prev slide*/
	public static final int 	Z_PREV_INDEX = 101;
	
	/** Z-index next slide*/
	public static final int 	Z_NEXT_INDEX = 102;
	
	/** Screen width*/
	static int 		DISPLAY_WIDTH = -1;
	
	/** Width of animation in pixels */
	static int 		OVERLAP_WIDTH = -1;  
	
	/** Slide ID*/
	private int mId;
	
	/** 
	 * Constructor
	 * 
	 * @param resource
	 * 			Resource which will be displayed
	 * @param id
	 * 			ID of slide
	 */
	public Slide(GLResource resource, int id)
	{
		super();
		mResource = resource;
		mId = id;
		
		// -1 marks the shared widths as unset; only the first constructed slide reads the screen
		// width, and every later slide reuses it.
		if(DISPLAY_WIDTH == -1)
		{
			DeviceConfig config = WeatherApplication.single().getDeviceConfig();  
			/** Screen width */
			DISPLAY_WIDTH = config.getScreenWidth();
			
			/** Width of animation in pixels */
			OVERLAP_WIDTH = DISPLAY_WIDTH / 3;  
		}
	}
	
	/**
	 * Get slide ID
	 * 
	 * @return ID of this slide
	 */
	public int getId()
	{
		return mId;
	}
	
	/**
	 * Is <code>GLResource</code> object was set
	 * 
	 * @return true if resource was set
	 */
	public boolean hasGLResource()
	{
		return (mResource != null);
	}
	
	/**
	 * Set <code>GLResource</code> for this slide
	 * 
	 * @param res 
	 * 		<code>GLResource</code> object (single frame)
	 */
	public void setGLResource(GLResource res)
	{
		mResource = res;
	}
	
	
	/** 
	 * Time position should be set (millis)
	 * @param timePosition
	 */
	public final void startAsPrev(long timePosition)
	{
		// The previous slide sits below the next one (101 under 102) so the incoming slide fades
		// in on top.
		z = Z_PREV_INDEX;
		int width = Slide.OVERLAP_WIDTH;

		// Starts one overlap width to the left and slides right to 0 while fading out; for width
		// 360 it moves from -360 to 0.
		final int displayX = -width;

		final int finishX = 0;
		final int duration = 20000;
		int fadeOffset = 1000;

		mObjectAnimation = new AnimationSet();
		// A 1 s hold, 20 s slide, then 1 s hold; alpha is 255 before the move and 0 after it.
		mObjectAnimation.addAnimation(new NoAnimationSequence(fadeOffset, displayX, 255));
		mObjectAnimation.addAnimation(new FadeSlideOutAnimationSequence(duration, displayX, finishX));
		mObjectAnimation.addAnimation(new NoAnimationSequence(fadeOffset, finishX, 0));
		mObjectAnimation.startAtPosition(timePosition);
		
	}
	
	/** 
	 * Time position should be set (millis)
	 * 
	 * @param timePosition
	 */
	public void startAsNext(long timePosition)
	{
		z = Z_NEXT_INDEX;
		int width = Slide.OVERLAP_WIDTH;
		// Starts two overlap widths to the left and ends at one width, fully opaque; for width 360
		// it moves from -720 to -360 while fading in from 0.
		final int startX = -width*2;
		
		final int displayX = -width;
		
		final int finishX = displayX;
		final int duration = 20000;
		int fadeOffset = 1000;
		
		mObjectAnimation = new AnimationSet();
		mObjectAnimation.addAnimation(new NoAnimationSequence(fadeOffset, startX, 0));
		mObjectAnimation.addAnimation(new FadeSlideInAnimationSequence(duration, startX, finishX));
		mObjectAnimation.addAnimation(new NoAnimationSequence(fadeOffset, finishX, 255));
		mObjectAnimation.startAtPosition(timePosition);
	}
	
	/**
	 * Run slide decay animation
	 */
	public void startDecoy()
	{
		// Each start method does nothing until startAsPrev or startAsNext has created the
		// animation set.
		if(mObjectAnimation != null)
		{
			mObjectAnimation.startDying(this);
		}
	}
	/** 
	 * Run slide animation with longer duration after initial slides
	 */
	public void startBorning()
	{
		if(mObjectAnimation != null)
		{
			mObjectAnimation.startBorning(this);
		}
	}
	
	/** 
	 * Run slide animation with shorter duration after initial slides
	 */
	public void startQuickBorning()
	{
		if(mObjectAnimation != null)
		{
			mObjectAnimation.startQuickBorning(this);
		}
	}
	
	/**
	 * Is slide dead (animation finished)
	 * 
	 * @return true if slide final position reached;
	 */
	public boolean isDead()
	{
		// A slide that was never started counts as alive.
		boolean result = false;
		if(mObjectAnimation != null) 
		{
			result = mObjectAnimation.isDead();
		}
		
		
		return result;
	}
}
