package com.brivirel.weatherlive.slide;

/**
 * @category weatherlive
 *
 * Snapshot of the current slide positions
 * 
 */public class StateSnapshot
{
	/**
	 * Plain value holder; both fields are set once in the constructor.
	 */
	private int 		mSlideId;
	private long 		mPosition;

	/**
	 * Constructor
	 * 
	 * @param slideId
	 * 			id of slide
	 * @param timePosition
	 * 			position of slide in time
	 */
	public StateSnapshot(int slideId, long timePosition) 
	{
		mSlideId = slideId;
		mPosition = timePosition; 
	}
	
	public int getSlideId()
	{
		return mSlideId;
	}
	
	public long getPosition()
	{
		return mPosition;
	}
}
