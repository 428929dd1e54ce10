/*
 * Runs each submitted Callable on a single background thread and hands its result to its Callback
 * on the main thread. submit queues the work, runAndNotify runs it off the main thread, and
 * mainHandler posts notifyResult back to the main looper.
 */
package app.dialog;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AsyncExecutor {
    public interface Callback {
        void onResult(Object obj);
    }

    /**
     * There is one worker thread, so tasks run one after another in the order they were submitted.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    // Runs the task on the background thread and delivers its result (or null on failure) on the main thread
    private void runAndNotify(Callable callable, Callback callback) {
        Object res = null;
        try {
            res = callable.call();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The lambda can capture only an effectively final local, and res is reassigned inside the
        // try.
        final Object finalRes = res;
        mainHandler.post(() -> notifyResult(callback, finalRes));

    }

    private static void notifyResult(Callback callback, Object finalRes) {
        callback.onResult(finalRes);
    }

    public void submit(Callable callable, Callback callback) {
        executor.execute(() -> runAndNotify(callable, callback));
    }
}
