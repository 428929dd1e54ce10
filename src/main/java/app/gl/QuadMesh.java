/*
 * Builds a screen-space quad as four vertices drawn as a triangle strip, and holds client-side
 * position and texture-coordinate buffers for GLES20. Callers bind positions and texture
 * coordinates to shader attribute handles, then call draw. setRect and scale rebuild only the
 * position buffer; texture coordinates are fixed at construction.
 */
package app.gl;

import android.graphics.RectF;
import android.opengl.GLES20;

import pano.BufferUtils;
import glutil.GlUtils;
import pano.VertexData;

import java.nio.FloatBuffer;

import pano.CoordType;

public class QuadMesh {

    /**
     * Four corners with z = 0, in strip order bottom-left, top-left, bottom-right, top-right,
     * covering clip space from -1 to 1. The array reference is final, but setRect rewrites its
     * contents.
     */
    private final float[] vertices = {-1, -1, 0, -1, 1, 0, 1, -1, 0, 1, 1, 0};

    private FloatBuffer texCoordBuffer;
    private FloatBuffer positionBuffer;


    public QuadMesh(boolean flipVertical) {
        positionBuffer = BufferUtils.createFloatBuffer(vertices, 0);
        if (flipVertical)
            texCoordBuffer = BufferUtils.createFloatBuffer(VertexData.build(CoordType.NORMAL, false, true), 0);
        else texCoordBuffer = BufferUtils.createFloatBuffer(VertexData.PLAIN, 0);
    }


    /**
     * Replaces the x and y of each corner and keeps z, so later scale calls start from this rect
     * rather than from the unit square.
     */
    public QuadMesh setRect(RectF rect) {
        vertices[0] = rect.left;
        vertices[1] = rect.bottom;

        vertices[3] = rect.left;
        vertices[4] = rect.top;

        vertices[6] = rect.right;
        vertices[7] = rect.bottom;

        vertices[9] = rect.right;
        vertices[10] = rect.top;

        positionBuffer = BufferUtils.createFloatBuffer(vertices, 0);
        return this;
    }


    /**
     * Scales a copy and leaves vertices unchanged, so calls do not compound: scale(0.5) called
     * twice still gives corners at ±0.5.
     */
    public QuadMesh scale(float scale) {

        float[] vert = new float[vertices.length];
        System.arraycopy(vertices, 0, vert, 0, vertices.length);

        for (int i = 0; i < vert.length; i++) {
            vert[i] *= scale;
        }
        positionBuffer = BufferUtils.createFloatBuffer(vert, 0);
        return this;
    }


    public void bindTexCoords(int maTextureHandle) {

        FloatBuffer buffer = getTexCoordBuffer();
        if (buffer == null)
            return;

        buffer.position(0);
        GLES20.glVertexAttribPointer(maTextureHandle, 2, GLES20.GL_FLOAT, false, 0, buffer);
        GlUtils.checkGlError("glVertexAttribPointer maTextureHandle");
        GLES20.glEnableVertexAttribArray(maTextureHandle);
        GlUtils.checkGlError("glEnableVertexAttribArray maTextureHandle");
    }


    public void bindPositions(int maPositionHandle) {

        FloatBuffer buffer = getPositionBuffer();
        if (buffer == null)
            return;

        buffer.position(0);
        GLES20.glVertexAttribPointer(maPositionHandle, 3, GLES20.GL_FLOAT, false, 0, buffer);
        GlUtils.checkGlError("glVertexAttribPointer maPosition");
        GLES20.glEnableVertexAttribArray(maPositionHandle);
        GlUtils.checkGlError("glEnableVertexAttribArray maPositionHandle");
    }


    public void draw() {
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }


    public FloatBuffer getTexCoordBuffer() {
        return texCoordBuffer;
    }


    public FloatBuffer getPositionBuffer() {
        return positionBuffer;
    }
}
