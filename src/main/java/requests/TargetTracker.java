/*
 * One LifecycleListener standing in for many Targets. The owner registers this tracker once, and
 * each start, stop or destroy it receives goes to every Target tracked at that moment. Targets are
 * added and removed explicitly, and an entry also drops out once its Target is garbage collected.
 */
package requests;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.util.Util;

/**
 * Holds a weakly referenced set of {@link Target}s and forwards {@link LifecycleListener}
 * callbacks to them.
 */
public final class TargetTracker implements LifecycleListener {
    /**
     * Weak keys let targets be garbage collected without explicit removal; adding the same target
     * twice keeps one entry.
     */
    private final Set<Target> listeners =
            Collections.newSetFromMap(new WeakHashMap<Target, Boolean>());

    @Override
    public void onDestroy() {
        // Callbacks run over Util.getSnapshot rather than the live set.
        for (Target listener : Util.getSnapshot(listeners)) {
            listener.onDestroy();
        }
    }

    @Override
    public void onStart() {
        // Targets are called in the WeakHashMap's iteration order, which is not the order they
        // were added.
        for (Target listener : Util.getSnapshot(listeners)) {
            listener.onStart();
        }
    }

    @Override
    public void onStop() {
        for (Target listener : Util.getSnapshot(listeners)) {
            listener.onStop();
        }
    }

    public void clearListeners() {
        // Clearing only forgets the targets; none of them is sent onStop or onDestroy.
        listeners.clear();
    }

    public List<Target> getListeners() {
        // Returns Util.getSnapshot of the set, not the set itself.
        return Util.getSnapshot(listeners);
    }

    public void addListener(Target listener) {
        // Adding a target that is already tracked does nothing.
        listeners.add(listener);
    }

    public void removeListener(Target listener) {
        // Removing a target that is not tracked does nothing.
        listeners.remove(listener);
    }
}
