/*
 * Lets an object take Glide LifecycleListeners that will hear its start, stop and destroy, and
 * drop them again.
 */
package requests;

import com.bumptech.glide.manager.LifecycleListener;

/** Interface for registering and unregistering {@link LifecycleListener}s. */
public interface Lifecycle {
    /**
     * Registers a listener for lifecycle callbacks; removeListener undoes it.
     */
    void addListener(LifecycleListener listener);
    void removeListener(LifecycleListener listener);
}
