package com.brivirel.weatherlive.geometry;

/**
 * Size of the surface a frame is drawn on, in pixels.
 */
public class Frame {
    public int width;
    public int height;

    /**
     * Written on the GL thread in onSurfaceChanged; both are 0 before the first change.
     */
    public void set(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
