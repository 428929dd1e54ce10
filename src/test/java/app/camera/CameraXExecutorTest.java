/*
 * Checks that CameraXExecutor hands out one shared instance whose tasks run on threads named
 * CameraX-camerax_io_0 or _1.
 */
package app.camera;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

public class CameraXExecutorTest {
    @Test
    public void oneSharedPoolWithNamedThreads() throws Exception {
        assertSame(CameraXExecutor.getInstance(), CameraXExecutor.getInstance());
        CompletableFuture<String> name = new CompletableFuture<>();
        CameraXExecutor.getInstance().execute(() -> name.complete(Thread.currentThread().getName()));
        // The five-second timeout makes a pool that never runs the task fail the test rather than
        // hang it.
        assertTrue(name.get(5, TimeUnit.SECONDS).matches("CameraX-camerax_io_[01]"));
    }
}
