package com.brivirel.weatherlive.opengl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLU;
import android.opengl.GLUtils;
import android.os.SystemClock;
import android.util.Log;

import com.brivirel.weatherlive.WeatherApplication;
import com.brivirel.weatherlive.config.DeviceConfig;

import java.nio.IntBuffer;
import java.util.ArrayList;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

/**
 * Renderer driven by the project's GLSurfaceView: it draws the scene director's display list each
 * frame and uploads at most one queued texture per frame. The scene director and resource cache
 * must be set before the first frame.
 */
public class GLRenderer implements GLSurfaceView.Renderer {

    private ArrayList<Renderable> mDisplayList;

    private static final String TAG = GLRenderer.class.getSimpleName();

    private Context mContext;

    private long mFrameStartTime;
    private long mFrameEndTime;
    private long mCombinedFrameTime;
    private long mFpsTime;

    private int mFps = 0;

    private static final BitmapFactory.Options sBitmapOptions = new BitmapFactory.Options();

    SceneDirector mSceneDirector;
    private ResourceCache mResourceCache;

    /**
     * Frame grab handshake: getSnapshot sets the request flag and waits on mFrameGrabberLock until
     * the flag is cleared. shutdown also clears it and notifies, so a waiting caller is never left
     * blocked when the surface goes away.
     */
    private volatile boolean mFrameGrabRequested;
    private Bitmap mFrameToGrab;
    private volatile boolean mFrameGrabCompleted;
    private Object mFrameGrabberLock = new Object();

    private GLSurfaceView.Renderer.CustomColor clearColor;

    private boolean mDebugUpdated = false;
    private boolean mIsLargeScreen;

    int height = 0;

    static {
        sBitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
    }

    public GLRenderer(Context context) {
        super();

        mContext = context;

        clearColor = new GLSurfaceView.Renderer.CustomColor(0, 0, 0, 1);

        mFrameStartTime = SystemClock.elapsedRealtime();

        // On S5-resolution screens the per-frame clear is skipped when there is something to draw,
        // so the display list must cover the whole surface there or old pixels remain.
        if (WeatherApplication.getConfig().getResolution() == DeviceConfig.ScreenResolution.S5) {
            mIsLargeScreen = true;
        } else {
            mIsLargeScreen = false;
        }
    }

    public void setSceneDirector(SceneDirector sceneDirector) {
        mSceneDirector = sceneDirector;
    }

    public void setResourceCache(ResourceCache cache) {
        mResourceCache = cache;
    }

    @Override
    public int[] getConfigSpec() {
        // No depth buffer is requested; sizeChanged and makeCreate disable depth testing, and draw
        // order alone decides overlap. The surface uses 8 bits per RGBA channel.
        int[] configSpec = {
            EGL10.EGL_DEPTH_SIZE, 0,
            EGL10.EGL_RED_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_ALPHA_SIZE, 8, EGL10.EGL_NONE
        };

        return configSpec;
    }

    public void setDisplayList(ArrayList<Renderable> spriteArray) {
        mDisplayList = spriteArray;
    }

    private int[] mTextureNameWorkspace = new int[1];
    private int[] mCropWorkspace = new int[4];

    @Override
    public void drawFrame(GL10 gl) {

        // Sample the beginning of this frame time
        mFrameStartTime = SystemClock.uptimeMillis();
        long now = SystemClock.uptimeMillis();

        boolean minorCleanup = false;

        // Update our FPS
        mFps++;

        // Once per second, the FPS and combined frame-time counters reset and minorCleanup is
        // flagged for this frame. For example, with mFpsTime at 5000 and now at 6001, the counters
        // restart and cleanup runs.
        if (now > (mFpsTime + 1000)) {

            mFpsTime = now;
            mFps = 0;
            mCombinedFrameTime = 0;

            minorCleanup = true;
        }

        // Run the sceneDirector
        mSceneDirector.update(gl);

        if (mDisplayList != null && mDisplayList.size() > 0) {
            
            // Clear the frame
            gl.glMatrixMode(GL10.GL_MODELVIEW);

            if (!mIsLargeScreen) {
                gl.glClearColor(clearColor.r, clearColor.g, clearColor.b, clearColor.a);
                gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
            }
            
            // Render and load textures
            for (int i = 0; i < mDisplayList.size(); i++) {
                drawSprite(gl, mDisplayList.get(i));
            }
        } else {
            // With an empty or absent display list the frame is always cleared, even on large
            // screens, so nothing stale is shown.
            gl.glClearColor(clearColor.r, clearColor.g, clearColor.b, clearColor.a);
            gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
        }

        if (mFrameGrabRequested) {
            grabFrame(gl);
        }

        // Handle resources...
        GLResource sprite = mResourceCache.getResourceFromLoadQueue();

        // Load a texture, if present
        if (sprite != null) {
            // Only one texture is loaded per frame, spreading upload cost over frames. Each load
            // is followed by a cleanup pass of size 1 in the cache.
            loadTexture(gl, sprite);
            mResourceCache.minorCleanup(gl, 1);
        }

        if (minorCleanup) {
            mSceneDirector.minorCleanup();
        }
        
        // Sample the ending of this frame time
        mFrameEndTime = SystemClock.uptimeMillis();
        mCombinedFrameTime += (mFrameEndTime - mFrameStartTime);
    }

    /**
     * drawSprite() - Draws a sprite, first reloading its texture if it is
     * dirty.
     */
    private final void drawSprite(GL10 gl, Renderable sprite) {

        // Check if it's valid?
        if (sprite != null) {

            // Replace the texture if it changed
            if (sprite.isDirty()) {
                // The old texture name is deleted before the reload generates a new one, so a
                // dirty sprite never leaks its previous texture.
                int[] temp = new int[1];
                temp[0] = sprite.getTextureName();
                gl.glDeleteTextures(1, temp, 0);
                loadTexture(gl, sprite.getResource());
            }

            // Passes the viewport height saved by sizeChanged. draw_tex coordinates use that
            // height to place the sprite.
            sprite.draw(gl, height);
        }
    }

    @Override
    public void sizeChanged(GL10 gl, int width, int height) {

        gl.glViewport(0, 0, width, height);
        this.height = height;

        // Use flat shading
        gl.glShadeModel(GL10.GL_FLAT);

        // Enable blending so we may correctly render transparency
        gl.glEnable(GL10.GL_BLEND);
        // ONE / ONE_MINUS_SRC_ALPHA is premultiplied-alpha blending. It matches Renderable.draw,
        // which scales all four color components by alpha.
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

        // Default color to white, because many functions change
        // this and then never reset the color to default
        gl.glColor4x(0x10000, 0x10000, 0x10000, 0x10000);

        // Enable texturing support
        gl.glEnable(GL10.GL_TEXTURE_2D);

        // Reset Projection Matrix
        gl.glMatrixMode(GL10.GL_PROJECTION);
        // The projection stays identity. Sprites drawn with glDrawTexfOES use window coordinates
        // and do not depend on it.
        gl.glLoadIdentity();
    }

    private void makeCreate(GL10 gl) {

        // Prefer speed for perspective correction
        gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_FASTEST);
        gl.glDisable(GL10.GL_DITHER);

        // Setup default view
        GLU.gluLookAt(gl, 0f, 0f, -5f, 0f, 0f, 0f, 0f, 1.0f, 0.0f);

        gl.glClearColor(0.5f, 0.5f, 0.5f, 1f);
        gl.glShadeModel(GL10.GL_FLAT);
        gl.glDisable(GL10.GL_DEPTH_TEST);

        // Turn on textures
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glDisable(GL10.GL_LIGHTING);
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
    }

    @Override
    public void surfaceCreated(GL10 gl) {
        makeCreate(gl);
    }

    @Override
    public void shutdown(GL10 gl) {
        Log.v(TAG, "Render cleanup");
        mResourceCache.cleanup(gl);

        // Releases a thread blocked in getSnapshot; the renderer will not serve the request after
        // shutdown.
        if (mFrameGrabRequested) {
            mFrameGrabRequested = false;
            synchronized (mFrameGrabberLock) {
                mFrameGrabberLock.notifyAll();
            }
        }
    }

    /**
     * Returns -1 when context or gl is null, and then nothing is uploaded. On success the bitmap
     * is bound as a new 2D texture and its name is returned.
     */
    protected int loadBitmap(Context context, GL10 gl, Bitmap bitmap) {

        int textureName = -1;

        if (context != null && gl != null) {

            // Have OpenGL generate a texture name for us
            gl.glGenTextures(1, mTextureNameWorkspace, 0);

            // Get the texture name
            textureName = mTextureNameWorkspace[0];

            // Bind the texture name
            gl.glBindTexture(GL10.GL_TEXTURE_2D, textureName);

            // Setup texture parameters
            // Set filtering
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);

            // Set wrapping mode
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);

            // Load the generated bitmap onto the texture
            gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);
            GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);

            mCropWorkspace[0] = 0; // u
            // The crop rect starts at v = height with a negative height, which flips the image
            // vertically for glDrawTexfOES. For a 64x32 bitmap the rect is {0, 32, 64, -32}.
            mCropWorkspace[1] = bitmap.getHeight(); // v
            mCropWorkspace[2] = bitmap.getWidth(); // width
            mCropWorkspace[3] = -bitmap.getHeight(); // height

            // Set cropping boundaries. (Set this to be sized of the Bitmap)
            ((GL11) gl).glTexParameteriv(GL10.GL_TEXTURE_2D, GL11Ext.GL_TEXTURE_CROP_RECT_OES, mCropWorkspace, 0);

            // A GL error is only logged; the texture name is still returned and used.
            int error = gl.glGetError();

            if (error != GL10.GL_NO_ERROR) {
                Log.e(TAG, "Texture Load GLError: " + error);
            }
        }

        // Return the bitmap's new name
        return textureName;
    }

    public void setClearColor(GLSurfaceView.Renderer.CustomColor newColor) {
        clearColor = newColor;
    }

    private void loadTexture(GL10 gl, GLResource sprite) {

        if (sprite.getBitmap() != null) {

            // Get bitmap
            int lastTextureId = loadBitmap(mContext, gl, sprite.getBitmap());

            // Now keep track of the texture name, so we may
            // delete it later
            sprite.setTextureName(lastTextureId);

            // Now flag as now clean
            sprite.setDirty(false);

            // The bitmap reference is dropped after upload. A later reload needs a new bitmap set
            // on the resource, or loadTexture does nothing.
            sprite.setBitmap(null);
            sprite.onResourceMovedToVRAM();
        }
    }

    private void grabFrame(GL10 gl) {
        int w = mFrameToGrab.getWidth();
        int h = mFrameToGrab.getHeight();
        int[] pixels = new int[w * h];
        gl.glReadPixels(0, 0, w, h, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, IntBuffer.wrap(pixels));
        int[] argb = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int p = pixels[y * w + x];
                argb[(h - 1 - y) * w + x] = (p & 0xff00ff00) | ((p << 16) & 0x00ff0000) | ((p >> 16) & 0xff);
            }
        }
        mFrameToGrab.setPixels(argb, 0, w, 0, 0, w, h);
        synchronized (mFrameGrabberLock) {
            mFrameGrabCompleted = true;
            mFrameGrabRequested = false;
            mFrameGrabberLock.notifyAll();
        }
    }

    public boolean getSnapshot(Bitmap bmp) {

        // Did we previously request a sample?
        if (mFrameGrabRequested) {
            mFrameGrabRequested = false;

            // Wake up waiting grab thread
            synchronized (mFrameGrabberLock) {
                mFrameGrabberLock.notifyAll();
            }
        }

        // Make our request
        mFrameToGrab = bmp;
        mFrameGrabCompleted = false;
        mFrameGrabRequested = true;

        // Loops until the flag is cleared by a served frame, by shutdown, by a newer getSnapshot
        // call, or by an interrupt. The result is whatever mFrameGrabCompleted holds at that moment.
        while (mFrameGrabRequested) {
            synchronized (mFrameGrabberLock) {
                try {
                    if (mFrameGrabRequested) mFrameGrabberLock.wait();
                } catch (InterruptedException e) {
                    mFrameGrabRequested = false;
                }
            }
        }

        return mFrameGrabCompleted;
    }
}
