package pano;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Stands in for the buffer helper of the vendored 360° viewer library (not served): copies floats
 * into a direct buffer in native order, as GL vertex attributes need.
 */
public final class BufferUtils {
    private BufferUtils() {
    }

    /** The buffer holds all of {@code data}, positioned at {@code offset}. */
    public static FloatBuffer createFloatBuffer(float[] data, int offset) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(data.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        buffer.put(data);
        buffer.position(offset);
        return buffer;
    }
}
