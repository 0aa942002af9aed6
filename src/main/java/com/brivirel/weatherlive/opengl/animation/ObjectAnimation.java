package com.brivirel.weatherlive.opengl.animation;

import com.brivirel.weatherlive.opengl.Renderable;

/**
 * Basic class for animation sequence
 * 
 */
public abstract class ObjectAnimation {

	/**
	 * Start animation
	 * 
	 * @param startAt default shift
	 */
	public abstract void start(long startAt);
	
	/**
	 * Do animation transformation to this {@link Renderable} object
	 * 
	 * @param obj object to animate
	 */
	
	public abstract void animate(Renderable obj);

	/**
	 * Implementations return the argument, so calls can be chained to build a sequence.
	 */
	public abstract ObjectAnimation setNextAnimation(ObjectAnimation objectAnimation);

	public abstract ObjectAnimation getNextAnimation();


	
}
