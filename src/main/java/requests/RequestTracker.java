package requests;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.util.Util;

/**
 * A class for tracking, canceling, and restarting in progress, completed,
 * and failed requests.
 */
public class RequestTracker {
    // Tracked requests, held weakly.
    private final Set<Request> requests =
            Collections.newSetFromMap(new WeakHashMap<Request, Boolean>());
    // Requests that are queued to be run again.
    private final List<Request> pendingRequests = new ArrayList<>();
    /**
     * While true, new and restarted requests are queued in pendingRequests instead of begun.
     */
    private boolean paused;

    /**
     * Starts tracking the given request.
     */
    public void runRequest(Request request) {
        // Tracked even while paused, so resumeRequests can find and begin it later.
        requests.add(request);
        if (!paused) {
            request.begin();
        } else {
            // Cleared before queueing so a paused request holds no work until it is resumed.
            request.clear();
            if (Log.isLoggable("RequestTracker", Log.VERBOSE)) {
                Log.v("RequestTracker", "Paused, delaying request");
            }
            pendingRequests.add(request);
        }
    }

    /**
     * Stops tracking the given request, clears it, and returns {@code true} if the
     * request was removed or {@code false} if the request was not found. A {@code null}
     * request counts as removed.
     */
    public boolean removeRequest(Request request) {
        if (request == null) {
            return true;
        }
        // A request can be in both the weak set and the pending list; it counts as ours if either
        // held it.
        boolean isOwnedByUs = requests.remove(request);
        // Avoid short circuiting.
        isOwnedByUs = pendingRequests.remove(request) || isOwnedByUs;
        if (isOwnedByUs) {
            request.clear();
        }
        return isOwnedByUs;
    }

    /**
     * Removes all the pending and running requests, clears them, and stops tracking them.
     */
    public void clearRequests() {
        // removeRequest changes requests during this loop, so the loop runs over Util.getSnapshot
        // rather than the set itself.
        for (Request request : Util.getSnapshot(requests)) {
            removeRequest(request);
        }
        // Empties the pending list even for entries removeRequest did not reach.
        pendingRequests.clear();
    }

    /** Restarts failed requests and cancels and restarts in progress requests. */
    public void restartRequests() {
        for (Request request : Util.getSnapshot(requests)) {
            // Only requests that are neither complete nor cleared are restarted; the rest are left
            // as they are.
            if (!request.isComplete() && !request.isCleared()) {
                request.clear();
                if (!paused) {
                    request.begin();
                } else {
                    pendingRequests.add(request);
                }
            }
        }
    }

    /**
     * Clears any running or completed requests and queues them to be run again.
     */
    public void pauseRequests() {
        paused = true;

        for (Request request : Util.getSnapshot(requests)) {
            // Completed requests are cleared too, so they load again after resumeRequests.
            if (request.isRunning() || request.isComplete()) {
                request.clear();
                pendingRequests.add(request);
            }
        }
    }

    /**
     * Pauses any running requests.
     */
    public void pauseAllRequests() {
        paused = true;

        for (Request request : Util.getSnapshot(requests)) {
            if (request.isRunning()) {
                // Unlike pauseRequests, running requests are paused rather than cleared, and
                // completed ones are left untouched.
                request.pause();
                pendingRequests.add(request);
            }
        }
    }

    /**
     * Starts any requests that are neither completed nor running.
     */
    public void resumeRequests() {
        paused = false;
        for (Request request : Util.getSnapshot(requests)) {
            // Begins every tracked request that is neither complete nor running, not only the
            // pending ones; the pending list is then dropped.
            if (!request.isComplete() && !request.isRunning()) {
                request.begin();
            }
        }
        pendingRequests.clear();
    }

    @Override
    public String toString() {
        return super.toString() + "{" + "numRequests=" + requests.size() + ", isPaused=" + paused + "}";
    }
}
