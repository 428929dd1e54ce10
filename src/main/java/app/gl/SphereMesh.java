/*
 * Generates a UV sphere as indexed triangles. It builds one grid of vertices, each with a position
 * and a texture coordinate, then six indices per grid cell forming two triangles. All of it is
 * copied into native-order direct buffers that GLES20 can read. Callers bind positions and texture
 * coordinates to attribute handles, then call draw, which issues glDrawElements with indexCount
 * indices from the index buffer.
 */
package app.gl;

import android.opengl.GLES20;

import glutil.GlUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class SphereMesh {
    /**
     * Vertex positions, three floats per vertex.
     */
    private FloatBuffer vertexBuffer;  // vertex buffer

    /**
     * Texture coordinates, two floats per vertex.
     */
    private FloatBuffer texCoordBuffer;

    /**
     * Triangle indices.
     */
    private ShortBuffer indexBuffer;   // index buffer

    /**
     * Number of indices.
     */
    private int indexCount;

    public SphereMesh(float radius, int slices, int stacks) {
        // called in sequence: vertices, texcoords and indices.
        int i;
        int j;
        int offset = 0;
        int numSlices = slices;
        int numParallels = stacks;
        // The grid has slices+1 rows and stacks+1 columns because the seam and the poles get
        // duplicate vertices with their own texture coordinates. For example, slices=2 and
        // stacks=2 give 9 vertices and a 54-entry index array. Keep the vertex count at most 65536
        // so each index fits the unsigned 16-bit range the draw reads.
        int numVertices = (numSlices + 1) * (numParallels + 1);
        // the index array is sized per vertex; entries past the generated ones stay 0
        int numIndices = numVertices * 6;
        float betaStep = 1.0f / numSlices;
        float angleStep = 1.0f / numParallels;

        float x;
        float y;
        float z;
        float beta; // polar angle
        double alpha; // azimuth angle
        int texOffset = 0;
        int vertexOffset = 0;
        float[] vVertices = new float[3 * numVertices];
        float[] vTextures = new float[2 * numVertices];
        short[] vIndices = new short[numIndices];

        // Generate the vertices and texture coords.
        // beta runs from 0 to 180 degrees and alpha from 0 to 360 degrees
        for (i = 0; i < (numSlices + 1); i++) {
            for (j = 0; j < (numParallels + 1); j++) {
                // Outer index i sweeps the polar angle from 0 to pi and inner index j sweeps the
                // azimuth from 0 to 2pi. Because y = sin(beta - pi/2) equals -cos(beta), i = 0
                // gives the point (0, -radius, 0) and the last row gives (0, radius, 0).
                alpha = 6.2831855f * ((float) j) * angleStep;
                beta = 3.1415927f * ((float) i) * betaStep;
                x = (float) (Math.cos(alpha) * Math.sin(beta));
                y = (float) Math.sin(beta + -1.5707964f);
                z = (float) (Math.sin(alpha) * Math.sin(beta));

                // u follows the azimuth and v follows the polar angle, both in 0..1, so the
                // texture wraps once around the sphere and once from bottom to top.
                vTextures[texOffset++] = ((float) j) * angleStep;
                vTextures[texOffset++] = ((float) i) * betaStep;

                vVertices[vertexOffset++] = x * radius;
                vVertices[vertexOffset++] = y * radius;
                vVertices[vertexOffset++] = z * radius;
            }
        }

        // Generate the indices
        for (i = 0; i < numSlices; i++) {
            for (j = 0; j < numParallels; j++) {
                // Rows are stacks+1 vertices wide. With stacks=2, the cell at i=0, j=0 yields
                // triangles 0,3,1 and 1,3,4, which share the edge from 1 to 3.
                vIndices[offset++] = (short) (i * (numParallels + 1) + j);
                vIndices[offset++] = (short) ((i + 1) * (numParallels + 1) + j);
                vIndices[offset++] = (short) (i * (numParallels + 1) + (j + 1));
                vIndices[offset++] = (short) (i * (numParallels + 1) + (j + 1));
                vIndices[offset++] = (short) ((i + 1) * (numParallels + 1) + j);
                vIndices[offset++] = (short) ((i + 1) * (numParallels + 1) + (j + 1));
            }
        }

        // Create buffers
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(vVertices.length * 4);
        byteBuffer.order(ByteOrder.nativeOrder());
        vertexBuffer = byteBuffer.asFloatBuffer();
        vertexBuffer.put(vVertices);
        vertexBuffer.position(0);

        ByteBuffer byteBuffer2 = ByteBuffer.allocateDirect(vTextures.length * 4);
        byteBuffer2.order(ByteOrder.nativeOrder());
        texCoordBuffer = byteBuffer2.asFloatBuffer();
        texCoordBuffer.put(vTextures);
        texCoordBuffer.position(0);

        ByteBuffer byteBuffer3 = ByteBuffer.allocateDirect(vIndices.length * 2);
        byteBuffer3.order(ByteOrder.nativeOrder());
        indexBuffer = byteBuffer3.asShortBuffer();
        indexBuffer.put(vIndices);
        indexBuffer.position(0);

        indexCount = numIndices;
    }

    public void draw() {
        if (indexBuffer != null) {
            indexBuffer.position(0);
            GLES20.glDrawElements(
                    GLES20.GL_TRIANGLES,
                    indexCount,
                    GLES20.GL_UNSIGNED_SHORT,
                    indexBuffer
            );
        } else {
            GLES20.glDrawArrays(
                    GLES20.GL_TRIANGLES,
                    0,
                    indexCount
            );
        }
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

        FloatBuffer buffer = getVertexBuffer();
        if (buffer == null)
            return;

        buffer.position(0);
        GLES20.glVertexAttribPointer(maPositionHandle, 3, GLES20.GL_FLOAT, false, 0, buffer);
        GlUtils.checkGlError("glVertexAttribPointer maPosition");
        GLES20.glEnableVertexAttribArray(maPositionHandle);
        GlUtils.checkGlError("glEnableVertexAttribArray maPositionHandle");
    }

    public FloatBuffer getTexCoordBuffer() {
        return texCoordBuffer;
    }

    public FloatBuffer getVertexBuffer() {
        return vertexBuffer;
    }
}
