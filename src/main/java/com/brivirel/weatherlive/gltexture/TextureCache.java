package com.brivirel.weatherlive.gltexture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;

import com.brivirel.weatherlive.support.AppStorage;

import java.io.File;
import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;

/**
 * GL textures of the slides, by slide id. The GL thread asks for a slide with requestLoad, the
 * loader thread decodes it in uploadIfReady, and the GL thread uploads it in uploadPending on its
 * next frame. The texture names are valid only while the surface that made them lives.
 */
public class TextureCache {

    /**
     * Called on the loader thread, not the GL thread.
     */
    public interface OnBitmapLoadListener {
        void onFrameReady(int slideId);
    }

    private final Object lock = new Object();
    private final SparseIntArray textures = new SparseIntArray();
    private final SparseArray<Float> aspects = new SparseArray<>();
    private final SparseArray<OnBitmapLoadListener> requested = new SparseArray<>();
    private final SparseArray<Bitmap> decoded = new SparseArray<>();
    /**
     * Volatile because isReady reads it without the lock.
     */
    private volatile boolean ready;
    /**
     * Scratch name for the gen and delete calls; used only under the lock.
     */
    private final int[] names = new int[1];

    /**
     * E.g. slide 7 gives "7.sld"; webpName gives "7.webp".
     */
    public static String sldName(int slideId) {
        return slideId + ".sld";
    }

    public static String webpName(int slideId) {
        return slideId + ".webp";
    }

    /**
     * True from a surface's creation until cancel.
     */
    public boolean isReady() {
        return ready;
    }

    /**
     * Called on the GL thread when a new surface exists; the textures of the old one are gone.
     */
    public void onSurfaceCreated() {
        // Names are only forgotten, not deleted, because they went with the old context.
        synchronized (lock) {
            textures.clear();
            aspects.clear();
            ready = true;
        }
    }

    public boolean isLoaded(int slideId) {
        synchronized (lock) {
            // 0 means no texture, since GL never hands out name 0.
            return textures.get(slideId) != 0;
        }
    }

    public int getTextureName(int slideId) {
        synchronized (lock) {
            return textures.get(slideId);
        }
    }

    public float getAspect(int slideId) {
        synchronized (lock) {
            Float aspect = aspects.get(slideId);
            // Defaults to 1, a square, until the texture is uploaded.
            return aspect == null ? 1f : aspect;
        }
    }

    public void requestLoad(int slideId, OnBitmapLoadListener listener) {
        synchronized (lock) {
            // Ignored while the slide is already requested or decoded; the first listener is kept.
            if (requested.indexOfKey(slideId) < 0 && decoded.indexOfKey(slideId) < 0) {
                requested.put(slideId, listener);
                lock.notifyAll();
            }
        }
    }

    public boolean isLoadRequested() {
        synchronized (lock) {
            return requested.size() > 0;
        }
    }

    /**
     * Decodes the first requested slide, from the slide folder or else from the bundled assets,
     * and asks its listener for a frame that uploads it. A slide that cannot be read is dropped.
     */
    public void uploadIfReady(Context context) {
        int slideId;
        OnBitmapLoadListener listener;
        // Only the id is taken under the lock; decoding runs outside it so the GL thread is not
        // blocked.
        synchronized (lock) {
            if (requested.size() == 0) {
                return;
            }
            slideId = requested.keyAt(0);
            listener = requested.valueAt(0);
        }
        Bitmap bitmap = null;
        try {
            File file = new File(AppStorage.getInstance().getSlideDir(), sldName(slideId));
            if (file.exists()) {
                bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            } else {
                InputStream in = context.getAssets().open(AppStorage.getInstance().getSlideFileName() + "/" + sldName(slideId));
                try {
                    bitmap = BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
            }
        } catch (Exception | OutOfMemoryError e) {
            // OutOfMemoryError is caught too; the slide is then dropped without its listener being
            // called, not retried.
            bitmap = null;
        }
        synchronized (lock) {
            if (requested.indexOfKey(slideId) < 0) {
                // cancelled meanwhile
                if (bitmap != null) bitmap.recycle();
                return;
            }
            requested.remove(slideId);
            if (bitmap != null) {
                decoded.put(slideId, bitmap);
            }
        }
        // Called outside the lock, so the listener can call back into this cache.
        if (bitmap != null && listener != null) {
            listener.onFrameReady(slideId);
        }
    }

    /**
     * GL thread: turns the decoded bitmaps into textures.
     */
    public void uploadPending(GL10 gl) {
        synchronized (lock) {
            while (decoded.size() > 0) {
                int slideId = decoded.keyAt(0);
                Bitmap bitmap = decoded.valueAt(0);
                // Removed before upload, so each bitmap is uploaded and recycled once.
                decoded.removeAt(0);
                gl.glGenTextures(1, names, 0);
                gl.glBindTexture(GL10.GL_TEXTURE_2D, names[0]);
                gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
                gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
                gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
                gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
                GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
                textures.put(slideId, names[0]);
                // Width over height, e.g. 2048x1024 gives 2.0; the max guards a zero height.
                aspects.put(slideId, bitmap.getWidth() / (float) Math.max(1, bitmap.getHeight()));
                // Recycled at once; from here the texture holds the pixels.
                bitmap.recycle();
            }
        }
    }

    /**
     * GL thread: deletes the textures of the slides not in keep.
     */
    public void evictUnused(GL10 gl, SparseBooleanArray keep) {
        synchronized (lock) {
            // Walks backwards so removeAt does not shift entries not yet visited; keys missing
            // from keep read as false and are deleted.
            for (int i = textures.size() - 1; i >= 0; i--) {
                if (!keep.get(textures.keyAt(i))) {
                    names[0] = textures.valueAt(i);
                    gl.glDeleteTextures(1, names, 0);
                    aspects.remove(textures.keyAt(i));
                    textures.removeAt(i);
                }
            }
        }
    }

    /**
     * Waits up to timeout ms for a load request.
     */
    public void waitFor(long timeout) {
        synchronized (lock) {
            // Returns at once when work is queued; otherwise requestLoad or cancel wakes it early.
            if (requested.size() == 0) {
                try {
                    lock.wait(timeout);
                } catch (InterruptedException e) {
                    // woken for shutdown; the caller checks its state
                }
            }
        }
    }

    /**
     * Drops the pending requests and decoded bitmaps and wakes a waiting loader.
     */
    public void cancel() {
        synchronized (lock) {
            requested.clear();
            for (int i = 0; i < decoded.size(); i++) {
                decoded.valueAt(i).recycle();
            }
            decoded.clear();
            // Textures stay; only onSurfaceCreated or evictUnused drop them.
            ready = false;
            lock.notifyAll();
        }
    }
}
