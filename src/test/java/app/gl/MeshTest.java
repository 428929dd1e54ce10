/*
 * Checks the geometry the GL meshes put in their buffers: a sphere's points and texture grid, and
 * a quad's positions, texture flip and scaling.
 */
package app.gl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.FloatBuffer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MeshTest {
    private static float[] read(FloatBuffer buffer) {
        float[] values = new float[buffer.capacity()];
        // Rewinds first, since the buffer may sit at another position, then reads all capacity
        // floats.
        buffer.position(0);
        buffer.get(values);
        return values;
    }

    @Test
    public void sphereVerticesLieOnTheSphereWithGridTextureCoordinates() {
        SphereMesh sphere = new SphereMesh(2f, 4, 2);
        float[] vertices = read(sphere.getVertexBuffer());
        float[] texCoords = read(sphere.getTexCoordBuffer());
        // For these arguments, 15 vertices fit five rings of three points; each takes 3 floats of
        // position and 2 of texture coordinates.
        assertEquals(15 * 3, vertices.length);
        assertEquals(15 * 2, texCoords.length);
        for (int v = 0; v < 15; v++) {
            float x = vertices[3 * v], y = vertices[3 * v + 1], z = vertices[3 * v + 2];
            assertEquals(2f, (float) Math.sqrt(x * x + y * y + z * z), 1e-4f);
        }
        assertEquals("first ring is the bottom pole", -2f, vertices[1], 1e-5f);
        // Index 14 is the last vertex, and +1 picks its y. With three points per ring, the checked
        // index 5 is ring 1, point 2, whose pair sits at 2*5 = 10 and 11.
        assertEquals("last ring is the top pole", 2f, vertices[14 * 3 + 1], 1e-5f);
        // vertex (slice 1, stack 2): u = 2/2, v = 1/4
        assertArrayEquals(new float[]{1f, 0.25f}, new float[]{texCoords[10], texCoords[11]}, 1e-6f);
    }

    @Test
    public void quadTakesItsRectAndScalesWithoutCompounding() {
        QuadMesh quad = new QuadMesh(true);
        // Corners run bottom-left, top-left, bottom-right, top-right over the full -1..1 range, z
        // always 0.
        assertArrayEquals(new float[]{-1, -1, 0, -1, 1, 0, 1, -1, 0, 1, 1, 0}, read(quad.getPositionBuffer()), 0f);
        assertArrayEquals("flipped top to bottom for bitmaps",
                new float[]{0, 1, 0, 0, 1, 1, 1, 0}, read(quad.getTexCoordBuffer()), 0f);
        assertArrayEquals(new float[]{0, 0, 0, 1, 1, 0, 1, 1}, read(new QuadMesh(false).getTexCoordBuffer()), 0f);

        // Two scale(2) calls give twice the rect, ±1 by ±0.5, not four times, so each scale works
        // from the rect that was set.
        quad.setRect(new RectF(-0.5f, 0.25f, 0.5f, -0.25f)).scale(2).scale(2);
        assertArrayEquals(new float[]{-1, -0.5f, 0, -1, 0.5f, 0, 1, -0.5f, 0, 1, 0.5f, 0},
                read(quad.getPositionBuffer()), 0f);
    }
}
