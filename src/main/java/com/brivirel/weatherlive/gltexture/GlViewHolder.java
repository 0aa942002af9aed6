/*
 * Owns a GLSurfaceView that renders only on request and acts as its renderer. On each requested
 * frame it uploads decoded bitmaps from the TextureCache, lets the SlideRenderer advance, then
 * draws a sorted copy of the active slides with their textures and drops finished ones.
 * renderBitmap lets another thread copy such a frame into a Bitmap, handing the target to the GL
 * thread through grabLock.
 */
package com.brivirel.weatherlive.gltexture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.opengl.GLSurfaceView;

import com.brivirel.weatherlive.geometry.Frame;
import com.brivirel.weatherlive.slide.WeatherSlide;

import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The GL surface of the slide background with its texture cache and slide renderer. Each frame
 * uploads the decoded slides, lets the renderer advance, and draws the active slides in z order.
 */
public class GlViewHolder implements GLSurfaceView.Renderer {
    /**
     * Sorts by ascending positionX, so the slide with the larger value is drawn last and lies on
     * top.
     */
    private static final Comparator<WeatherSlide> Z_ORDER = new Comparator<WeatherSlide>() {
        @Override
        public int compare(WeatherSlide a, WeatherSlide b) {
            return Float.compare(a.positionX, b.positionX);
        }
    };

    private final GLSurfaceView surfaceView;
    private final TextureCache textureCache = new TextureCache();
    private final SlideRenderer slideRenderer;
    private final Frame frame = new Frame();
    private final ArrayList<WeatherSlide> drawList = new ArrayList<>();
    private final Object grabLock = new Object();
    private Bitmap grabTarget;

    public GlViewHolder(Context context) {
        surfaceView = new GLSurfaceView(context);
        surfaceView.setEGLContextClientVersion(1);
        surfaceView.setRenderer(this);
        // Frames happen only after requestRender, which renderBitmap relies on to get a fresh
        // frame.
        surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        slideRenderer = new SlideRenderer(textureCache, surfaceView);
    }

    public GLSurfaceView getSurfaceView() {
        return surfaceView;
    }

    public TextureCache getTextureCache() {
        return textureCache;
    }

    public SlideRenderer getSlideRenderer() {
        return slideRenderer;
    }

    /**
     * Draws the next GL frame into bitmap, from its top left corner; waits up to 2 s for it.
     */
    public void renderBitmap(Bitmap bitmap) {
        synchronized (grabLock) {
            grabTarget = bitmap;
            surfaceView.requestRender();
            try {
                // wait releases grabLock so onDrawFrame can enter its synchronized block; if no
                // frame comes within 2000 ms the bitmap is left unchanged.
                grabLock.wait(2000);
            } catch (InterruptedException ignored) {
            }
            // Cleared even after a timeout or interrupt, so a later frame no longer writes into
            // the caller's bitmap.
            grabTarget = null;
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Texture names from a former surface are invalid, so the cache forgets them before
        // anything is drawn.
        textureCache.onSurfaceCreated();
        gl.glDisable(GL10.GL_DEPTH_TEST);
        gl.glDisable(GL10.GL_DITHER);
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glClearColor(0, 0, 0, 1);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        gl.glViewport(0, 0, width, height);
        gl.glMatrixMode(GL10.GL_PROJECTION);
        // Identity matrices make the -1 to 1 vertex range fill the whole viewport.
        gl.glLoadIdentity();
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
        frame.set(width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        textureCache.uploadPending(gl);
        slideRenderer.drawFrame(gl);
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
        // The list is refilled every frame and sorted as a copy, leaving the renderer's own slide
        // order untouched.
        drawList.clear();
        drawList.addAll(slideRenderer.getActiveSlides());
        Collections.sort(drawList, Z_ORDER);
        for (int i = 0; i < drawList.size(); i++) {
            WeatherSlide slide = drawList.get(i);
            slide.setTexture(textureCache.getTextureName(slide.getSlideId()), textureCache.getAspect(slide.getSlideId()));
            slide.draw(gl, frame, drawList.size(), i);
        }
        slideRenderer.removeFinishedSlides();
        synchronized (grabLock) {
            // The grab runs after drawing, so it captures the frame just drawn.
            if (grabTarget != null) {
                grab(gl, grabTarget);
                grabLock.notifyAll();
            }
        }
    }

    private void grab(GL10 gl, Bitmap target) {
        int w = frame.width, h = frame.height;
        IntBuffer buffer = IntBuffer.allocate(w * h);
        gl.glReadPixels(0, 0, w, h, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, buffer);
        int[] rgba = buffer.array();
        int[] argb = new int[w * h];
        // GL rows run bottom up and hold RGBA bytes; a Bitmap wants top-down ARGB ints.
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int p = rgba[y * w + x];
                // Swaps the red and blue bytes and flips the rows: an int 0xFF0000FF read from
                // opaque red becomes 0xFFFF0000, and row y lands at h - 1 - y.
                argb[(h - 1 - y) * w + x] = (p & 0xff00ff00) | ((p << 16) & 0x00ff0000) | ((p >> 16) & 0xff);
            }
        }
        Bitmap shot = Bitmap.createBitmap(argb, w, h, Bitmap.Config.ARGB_8888);
        new Canvas(target).drawBitmap(shot, 0, 0, null);
        shot.recycle();
    }
}
