package com.brivirel.weatherlive.gltexture;

import com.brivirel.weatherlive.geometry.Frame;
import com.brivirel.weatherlive.render.animation.AnimationQueue;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * A full-screen textured quad driven by its animation queue. alpha is the opacity, the offset
 * (-1 to 1) pans the visible window across the part of the image wider than the surface, and
 * positionX is the z order (101 for the outgoing slide, 102 for the incoming one).
 */
public abstract class SlideDrawable {
    /**
     * Quad corners in clip space, in triangle-strip order: bottom left, bottom right, top left,
     * top right.
     */
    private static final FloatBuffer VERTICES = floats(new float[]{-1, -1, 1, -1, -1, 1, 1, 1});

    public float alpha;
    public float positionX;
    protected final AnimationQueue animation = new AnimationQueue();
    protected float offset;
    private int textureName;
    private float imageAspect = 1f;
    /**
     * A direct buffer per instance, because GL reads it from native memory at draw time.
     */
    private final FloatBuffer texCoords = floats(new float[8]);

    public abstract int getSlideId();

    public void setOffset(float offset) {
        this.offset = offset;
    }

    public boolean isFinished() {
        return animation.isComplete();
    }

    /**
     * Sets the texture to draw and the width/height ratio of its image; name 0 draws nothing.
     */
    public void setTexture(int textureName, float imageAspect) {
        this.textureName = textureName;
        this.imageAspect = imageAspect;
    }

    public void draw(GL10 gl, Frame frame, int count, int index) {
        // Animation values are applied before alpha is read, so the clamp sees this frame's value.
        animation.apply(this);
        float a = Math.max(0f, Math.min(1f, alpha));
        if (textureName == 0 || a == 0f || frame.height == 0) {
            return;
        }
        // Fraction of the image width that fits; e.g. a 1080x1920 surface (0.5625) and a 16:9
        // image (1.778) show about 0.32.
        float visible = Math.min(1f, frame.width / (float) frame.height / imageAspect);
        // Offset -1 shows the left edge, 0 the centre, 1 the right; e.g. visible 0.32 at offset 0
        // gives left 0.34.
        float left = (1f - visible) * (Math.max(-1f, Math.min(1f, offset)) + 1f) / 2f;
        float right = left + visible;
        // t is 1 at the bottom vertices and 0 at the top, which stands the bitmap's top-down rows
        // upright.
        texCoords.put(0, left).put(1, 1).put(2, right).put(3, 1).put(4, left).put(5, 0).put(6, right).put(7, 0);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureName);
        // Premultiplied colour, as the renderer blends with GL_ONE, GL_ONE_MINUS_SRC_ALPHA.
        gl.glColor4f(a, a, a, a);
        gl.glVertexPointer(2, GL10.GL_FLOAT, 0, VERTICES);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoords);
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
    }

    private static FloatBuffer floats(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
