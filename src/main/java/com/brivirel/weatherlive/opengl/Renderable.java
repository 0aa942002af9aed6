/*
 * Base class for a drawable sprite that pairs a GLResource with position, alpha and rotation
 * fields. The renderer calls draw once per frame for each display-list entry, after reloading any
 * dirty texture. draw binds the resource's texture and lets an attached AnimationSet update the
 * fields. It then draws either with the draw-texture extension or through the resource's Quad
 * mesh.
 */
package com.brivirel.weatherlive.opengl;

import android.graphics.Bitmap;

import com.brivirel.weatherlive.WeatherApplication;
import com.brivirel.weatherlive.opengl.animation.AnimationSet;
import com.brivirel.weatherlive.opengl.shape.Quad;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11Ext;

public abstract class Renderable {
    
    public static final float OUT_OF_SCENE = -10000;
    
    /*
     * Relative position
     */
    public float x, y, z, translationX;
    public float alpha = 0;
    public float rotation = 0;
    
    protected GLResource mResource;

    // Animations
    protected AnimationSet mObjectAnimation;
    
    protected boolean mIsDecoying;
    
    /**
     * Cached once per process on the first setResource call and shared by every instance.
     */
    private static int SCREEN_WIDTH = -1;

    public Renderable() {
    }
    
    public void setResource(GLResource resource) {
        mResource = resource;
        
        // For example, height 256 and imageHeight 200 give y = -56.
        y = -(mResource.height - mResource.imageHeight);
        
        // Touch access time
        mResource.touchAccessTime();
        
        if (SCREEN_WIDTH == -1) {
            SCREEN_WIDTH = WeatherApplication.getConfig().getScreenWidth();
        }
    }
    
    public GLResource getResource() {
        return mResource;
    }
    
    /**
     * setAnimation()
     * 
     * @param aSet
     *            AnimationSet instance.
     */
    public final void setAnimation(AnimationSet aSet) {
        mObjectAnimation = aSet;
    }

    /*
     * Setters and Getters
     */

    public void setZ(int aZ) {
        z = aZ;
    }

    /**
     * draw()
     * 
     * @param gl
     *            OpenGL context control
     */
    public final void draw(GL10 gl, int height) {

        int textureName = mResource.getTextureName();
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureName);

        // Animating before alpha is read lets changes to alpha or position take effect in this
        // same frame.
        if (mObjectAnimation != null) {
            mObjectAnimation.animate(this);
        }

        Quad mesh = mResource.getQuad();
        
        float talpha = alpha;
        
        // Alpha 1.0 becomes 0.9, so all four channels are 0.9. Scaling RGB by alpha fits the ONE,
        // ONE_MINUS_SRC_ALPHA blend set in sizeChanged.
        if (talpha > 0.9) {
            talpha = 0.9f; // cap opacity
        }
        
        gl.glColor4f(1f * talpha, 1f * talpha, 1f * talpha, 1f * talpha);
        
        // The extension uses window coordinates with the origin at the bottom, so height minus the
        // resource height puts the sprite's top at the top of the viewport.
        if (mesh == null) {
            ((GL11Ext) gl).glDrawTexfOES(x + translationX, height - mResource.height, z, mResource.width, mResource.height);
        } else {       
            // Reset modelview
            gl.glPushMatrix();
            
            // The identity matrix is loaded between push and pop so the mesh starts from a clean
            // modelview and the previous matrix is restored afterward.
            gl.glLoadIdentity();
            
            mesh.beforeDraw(gl);
            mesh.draw(gl);
            mesh.afterDraw(gl);
            
            gl.glPopMatrix();
        }
    }

    public final boolean isDirty() {
        return mResource.isDirty();
    }

    public Bitmap getBitmap() {
        return null;
    }

    public int getTextureName() {
        return mResource.getTextureName();
    }

    public void setTextureName(int textureName) {
        mResource.setTextureName(textureName);
    }
}
