/*
 * Tests `RequestTracker` with `FakeRequest`, which only records the calls made to it. Before each
 * test one request is left running and another marked complete. The tests then check what each
 * pause mode does to the two, what resume begins again, and that clear forgets every request. The
 * counters `begun` and `paused` show how often the tracker called `begin` and `pause`.
 */
package requests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bumptech.glide.request.Request;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestTrackerTest {
    /** A request that only records what the tracker does to it. */
    static class FakeRequest implements Request {
        boolean running, complete, cleared;
        int begun, paused;

        FakeRequest(boolean complete) {
            this.complete = complete;
        }

        /**
         * `begin` also resets `cleared`, so a request that was cleared and then begun again counts
         * as live.
         */
        @Override public void begin() { running = true; cleared = false; begun++; }
        @Override public void clear() { running = false; complete = false; cleared = true; }
        @Override public void pause() { running = false; paused++; }
        @Override public boolean isRunning() { return running; }
        @Override public boolean isComplete() { return complete; }
        @Override public boolean isCleared() { return cleared; }
        /**
         * Only a completed request has an image to keep.
         */
        @Override public boolean isAnyResourceSet() { return complete; }
        /**
         * Identity only, so two fakes are never treated as the same request.
         */
        @Override public boolean isEquivalentTo(Request other) { return this == other; }
    }

    private final RequestTracker tracker = new RequestTracker();
    private final FakeRequest running = new FakeRequest(false);
    private final FakeRequest done = new FakeRequest(true);

    @Before
    public void runOneRequestAndFinishAnother() {
        tracker.runRequest(running);
        // Both requests are begun once here.
        tracker.runRequest(done);
        done.running = false;
        // Marks `done` as finished, as if its image had loaded.
        done.complete = true;
    }

    @Test
    public void pauseAllStopsRunningRequestsOnlyAndResumeBeginsThemAgain() {
        tracker.pauseAllRequests();
        // The running request is paused, not cleared.
        assertEquals(1, running.paused);
        assertFalse(running.cleared);
        assertTrue("a completed request keeps its image", done.complete);
        FakeRequest late = new FakeRequest(false);
        tracker.runRequest(late);
        // Added while paused, it is queued and not begun.
        assertEquals("queued while paused", 0, late.begun);

        tracker.resumeRequests();
        assertTrue(running.running);
        assertTrue(late.running);
        // Resume begins `running` and `late` but not the complete `done`, so `done.begun` stays at
        // the 1 from setup.
        assertEquals(1, done.begun);
    }

    @Test
    public void pauseClearsRunningAndCompletedRequests() {
        // Unlike `pauseAllRequests`, this clears even the complete request.
        tracker.pauseRequests();
        assertTrue(running.cleared);
        assertTrue(done.cleared);
        tracker.resumeRequests();
        // Cleared, `done` is begun again on resume: 1 from setup plus 1 now.
        assertEquals(2, done.begun);
    }

    @Test
    public void clearRemovesAndClearsEveryRequest() {
        tracker.clearRequests();
        assertTrue(running.cleared);
        assertTrue(done.cleared);
        // False because `clearRequests` also stopped tracking the request.
        assertFalse("no longer tracked", tracker.removeRequest(running));
        // The tracker is expected to answer true for null.
        assertTrue(tracker.removeRequest(null));
    }
}
