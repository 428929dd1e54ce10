/*
 * Tests that `TargetTracker` passes `onStart`, `onStop` and `onDestroy` to each registered target.
 * `LoggingTarget` writes "name:event" into a shared list, so the list shows which targets were
 * called and in what order. The test registers one target twice, then removes it and clears the
 * tracker between lifecycle calls.
 */
package requests;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TargetTrackerTest {
    static class LoggingTarget extends CustomTarget<Object> {
        final List<String> events;
        final String name;

        LoggingTarget(List<String> events, String name) {
            this.events = events;
            this.name = name;
        }

        @Override public void onStart() { events.add(name + ":start"); }
        @Override public void onStop() { events.add(name + ":stop"); }
        @Override public void onDestroy() { events.add(name + ":destroy"); }
        @Override public void onResourceReady(Object resource, Transition<? super Object> transition) { }
        @Override public void onLoadCleared(Drawable placeholder) { }
    }

    @Test
    public void forwardsLifecycleToEachTargetOnce() {
        List<String> events = new ArrayList<>();
        TargetTracker tracker = new TargetTracker();
        LoggingTarget a = new LoggingTarget(events, "a");
        LoggingTarget b = new LoggingTarget(events, "b");
        tracker.addListener(a);
        // Adding `a` a second time must not make it get events twice.
        tracker.addListener(a);
        tracker.addListener(b);

        tracker.onStart();
        // One start each for `a` and `b`, so a target added twice is held once.
        assertEquals(2, events.size());
        tracker.removeListener(a);
        // `a` was removed, so only `b` stops.
        tracker.onStop();
        tracker.clearListeners();
        tracker.onDestroy();
        assertEquals("b:stop", events.get(2));
        // After `clearListeners`, `onDestroy` reaches no target, so the list stays at 3 events.
        assertEquals(3, events.size());
        assertEquals(0, tracker.getListeners().size());
    }
}
