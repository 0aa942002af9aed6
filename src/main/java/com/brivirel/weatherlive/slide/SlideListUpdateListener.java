package com.brivirel.weatherlive.slide;

import java.util.ArrayList;

/**
 * Interface for listening changes of slide list. Slide List are changed in OpenGL thread.
 * 
 * @category weatherlive
 *
 */
public interface SlideListUpdateListener 
{
	/**
	 * List of slide change event. 
	 * @param list
	 * 			New list of slide. Slides are borned and dying.
	 * @param isBorning
	 * 			true if new slides are borned. false if new weather starts. 
	 */
	void onListChanged(ArrayList<Slide> list, boolean isBorning);
	
	/**
	 * First slides was loaded. 
	 * @param arrayList
	 * 			List of displayed slide
	 */
	void onSlideLoadFinished(ArrayList<Slide> arrayList);
}
