/*
 * Runs submitted tasks on one shared, lazily created pool of two named threads. getInstance hands
 * every caller the same instance, building it at most once through double-checked locking, and
 * execute simply passes each task on to that pool.
 */
package app.camera;

import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class CameraXExecutor implements Executor {
    /**
     * Volatile so that a thread reading a non-null value outside the lock also sees the fully
     * built instance.
     */
    private static volatile Executor instance;
    private final ExecutorService executor = Executors.newFixedThreadPool(2, new ThreadFactory() {
        private final AtomicInteger counter = new AtomicInteger(0);

        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable);
            // The counter starts at 0, so threads are named CameraX-camerax_io_0, then
            // CameraX-camerax_io_1, and so on.
            thread.setName(String.format(Locale.US, "CameraX-camerax_io_%d", this.counter.getAndIncrement()));
            return thread;
        }
    });

    static Executor getInstance() {
        Executor executor;
        // Fast path with no lock once the instance exists.
        Executor existing = instance;
        if (existing != null) {
            return existing;
        }
        synchronized (CameraXExecutor.class) {
            // Re-read under the lock, because another thread may have created the instance after
            // the first check.
            executor = instance;
            if (executor == null) {
                executor = new CameraXExecutor();
                instance = executor;
            }
        }
        return executor;
    }

    @Override
    public void execute(Runnable command) {
        this.executor.execute(command);
    }
}
