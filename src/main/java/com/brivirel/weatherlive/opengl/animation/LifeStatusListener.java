/*
 * Single-method callback that is handed a GLResource through onDead.
 */
package com.brivirel.weatherlive.opengl.animation;

import com.brivirel.weatherlive.opengl.GLResource;

public interface LifeStatusListener {

	void onDead(GLResource object);

}
