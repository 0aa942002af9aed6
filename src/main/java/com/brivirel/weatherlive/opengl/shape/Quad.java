package com.brivirel.weatherlive.opengl.shape;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * A textured rectangle in the current model coordinates, drawn as a triangle strip.
 */
public class Quad {
    private final FloatBuffer vertices;
    private final FloatBuffer texCoords;

    public Quad(float left, float bottom, float right, float top) {
        vertices = floats(left, bottom, right, bottom, left, top, right, top);
        texCoords = floats(0, 1, 1, 1, 0, 0, 1, 0);
    }

    public void beforeDraw(GL10 gl) {
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertices);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoords);
    }

    public void draw(GL10 gl) {
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
    }

    public void afterDraw(GL10 gl) {
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
    }

    private static FloatBuffer floats(float... values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
