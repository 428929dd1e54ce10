/*
 * Base for GL shader programs. The constructor reads the vertex and fragment shader source from
 * assets and needs no GL context. initProgram then compiles and links the source and finds the
 * aPosition and aTextureCoord attributes. useProgram makes the program current. The last two must
 * run on the GL thread, with initProgram first.
 */
package app.gl2;

import android.content.Context;
import android.opengl.GLES20;

import glutil.GlUtils;

public abstract class ShaderProgram {
    private int aPositionLocation;
    private int aTextureCoordLocation;
    private int program;
    private String vertexShaderSource;
    private String fragmentShaderSource;

    public ShaderProgram(Context context, String vertexShader, String fragmentShader) {
        vertexShaderSource = GlUtils.readShaderAsset(context, vertexShader);
        fragmentShaderSource = GlUtils.readShaderAsset(context, fragmentShader);
    }

    public void initProgram() {
        program = GlUtils.createProgram(vertexShaderSource, fragmentShaderSource);

        // A program id of 0 means creation failed. The method then returns without throwing and
        // leaves both attribute locations at 0.
        if (program == 0) {
            return;
        }

        aPositionLocation = GLES20.glGetAttribLocation(getProgram(), "aPosition");
        GlUtils.checkGlError("glGetAttribLocation aPosition");

        // -1 means the linked program has no active attribute of that name, so vertex data could
        // not be bound and it fails at once.
        if (aPositionLocation == -1) {
            throw new RuntimeException("Could not get attrib location for aPosition");
        }

        aTextureCoordLocation = GLES20.glGetAttribLocation(getProgram(), "aTextureCoord");
        GlUtils.checkGlError("glGetAttribLocation aTextureCoord");

        if (aTextureCoordLocation == -1) {
            throw new RuntimeException("Could not get attrib location for aTextureCoord");
        }
    }

    public void useProgram() {
        GLES20.glUseProgram(getProgram());
        GlUtils.checkGlError("glUseProgram");
    }

    public int getAPositionLocation() {
        return aPositionLocation;
    }

    public int getProgram() {
        return program;
    }

    public int getATextureCoordLocation() {
        return aTextureCoordLocation;
    }
}
