/*
 * Shader program built from the pass-through shader assets. After the base class links the
 * program, initProgram also looks up the sTexture and uMVPMatrix uniforms for callers to bind. The
 * getters return real locations only after initProgram has run with a current GL context.
 */
package app.gl2;

import android.content.Context;
import android.opengl.GLES20;

import glutil.GlUtils;

public class PassThroughFilter extends ShaderProgram {
    private int sTextureLocation;
    private int uMVPMatrixLocation;

    public PassThroughFilter(Context context) {
        super(
                context,
                "filter/vsh/pass_through.glsl",
                "filter/fsh/pass_through.glsl"
        );
    }

    @Override
    public void initProgram() {
        super.initProgram();

        // glGetUniformLocation returns -1 for a name that is not an active uniform. Unlike the
        // attribute lookups, that case is not treated as an error.
        sTextureLocation = GLES20.glGetUniformLocation(getProgram(), "sTexture");
        GlUtils.checkGlError("glGetUniformLocation uniform sTexture");

        uMVPMatrixLocation = GLES20.glGetUniformLocation(getProgram(), "uMVPMatrix");
        GlUtils.checkGlError("glGetUniformLocation uMVPMatrix");
    }

    public int getUMVPMatrixLocation() {
        return uMVPMatrixLocation;
    }

    public int getSTextureLocation() {
        return sTextureLocation;
    }
}
