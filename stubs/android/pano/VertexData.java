package pano;

/**
 * Stands in for the texture-coordinate tables of the vendored 360° viewer library (not served).
 * The coordinates (u, v) follow the corner order of a full-screen quad drawn as a triangle strip:
 * bottom-left, top-left, bottom-right, top-right.
 */
public final class VertexData {
    /** The texture as GL lays it out, v = 0 at the bottom. */
    public static final float[] PLAIN = {0, 0, 0, 1, 1, 0, 1, 1};

    private VertexData() {
    }

    /** {@link #PLAIN} turned as {@code type} says, then mirrored left-right and/or top-bottom. */
    public static float[] build(CoordType type, boolean flipHorizontal, boolean flipVertical) {
        // NORMAL is the only orientation, and it leaves the table as it is
        float[] coords = PLAIN.clone();
        for (int i = 0; i < coords.length; i += 2) {
            if (flipHorizontal) {
                coords[i] = 1 - coords[i];
            }
            if (flipVertical) {
                coords[i + 1] = 1 - coords[i + 1];
            }
        }
        return coords;
    }
}
