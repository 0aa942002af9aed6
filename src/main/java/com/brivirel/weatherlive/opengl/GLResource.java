package com.brivirel.weatherlive.opengl;

import android.graphics.Bitmap;
import android.os.SystemClock;

import com.brivirel.weatherlive.opengl.shape.Quad;

import javax.microedition.khronos.opengles.GL10;

/**
 * Holds one image in RAM until it is uploaded, then its GL texture name. Each allocation and
 * release in RAM or VRAM is reported to the owning ResourceCache so it can track totals.
 */
public class GLResource {

    private static int sObjIDSequence = 0;
    private static int sObjCount = 0;

    /**
     * Original bitmap of sprite
     */
    private Bitmap mBitmap;
    private int mTextureName = -1;

    /**
     * ID of the sprite.
     */
    private int mResourceId;

    /**
     * Is OpenGL texture "dirty?"
     */
    private boolean dirty;

    /**
     * Height of the Sprite
     */
    public float height;

    /**
     * Width of the Sprite
     */
    public float width;

    /**
     * Height of the Sprite (from original image data)
     */
    public float imageHeight;

    /**
     * Width of the Sprite (from original image data)
     */
    public float imageWidth;

    private ResourceCache mCache;

    /**
     * Time point when the object was accessed last time
     */
    public long mAccessTime;
    
    private Quad mMesh;
    private Grid mGrid;

    public GLResource(Bitmap image, ResourceCache cache) {
        mBitmap = image;
        mCache = cache;
        
        // Every GLResource counts as a RAM allocation from construction on; cleanup reports the
        // matching release only if the bitmap is still held.
        cache.onResouceAllocatedInRam();
    }

    /**
     * Updates the time index for this particular Sprite.
     */
    public void touchAccessTime() {
        mAccessTime = SystemClock.elapsedRealtime();
    }

    public final long getAccessTime() {
        return mAccessTime;
    }
    
    public void cleanup(GL10 gl) {
        
        if (gl != null) {
            // -1 marks "no texture". Resetting to -1 after deleting keeps a repeated cleanup from
            // deleting the name twice or reporting the VRAM release again.
            if (getTextureName() != -1) {

                int[] temp = new int[1];
                temp[0] = getTextureName();
                gl.glDeleteTextures(1, temp, 0);
                setTextureName(-1);
                mCache.onResouceDeallocatedInVRAM();
            }
        }

        // This runs even when gl is null, so RAM accounting is released although a texture may
        // remain.
        if (mBitmap != null) {
            mBitmap = null;
            mCache.onResouceDeallocatedInRAM();
        }

    }

    /* Getters and Setters */

    /**
     * setResourceId
     * 
     * @param resourceId
     *            resourceID from Resource pool
     */
    public final void setResourceId(int resourceId) {
        mResourceId = resourceId;
    }

    /**
     * getResourceId
     * 
     * @return resourceID from the Resource pool, set by setResourceId
     */
    public final int getResourceId() {
        return mResourceId;
    }

    public boolean hasBitmap() {
        return mBitmap != null;
    }

    public final void setTextureName(int textureName) {
        mTextureName = textureName;
    }

    public final int getTextureName() {
        return mTextureName;
    }
    
    public final void onResourceMovedToVRAM() {
        mCache.onResouceAllocatedInVRAM();
    }
    
    public final void setGrid(Grid grid) {
        mGrid = grid;
    }
    
    public final Grid getGrid() {
        return mGrid;
    }
    
    public final void setQuad(Quad mesh) {
        mMesh = mesh;
    }
    
    public final Quad getQuad() {
        return mMesh;
    }
    
    public final Bitmap getBitmap() {
        return mBitmap;
    }
    
    public final void setBitmap(Bitmap bmp) {
        mBitmap = bmp;
    }
    
    public final boolean isDirty() {
        return dirty;
    }
    
    public final void setDirty(boolean val) {
        dirty = val;
    }
}
