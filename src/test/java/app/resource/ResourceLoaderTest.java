/*
 * Checks that ResourceLoader.openResource returns a readable stream for a file on the test class
 * path, and null rather than an exception for a path that is not there.
 */
package app.resource;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ResourceLoaderTest {
    @Test
    public void opensResourcesOnTheClassPath() throws Exception {
        ResourceLoader loader = new ResourceLoader();
        try (java.io.InputStream in = loader.openResource("robolectric.properties")) {
            assertNotNull(in);
        }
        assertNull(loader.openResource("no/such/file.txt"));
    }
}
