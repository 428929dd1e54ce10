/*
 * Tests that `SavedStateRestarter` gives an owner a working `SavedStateRegistry`. State that a
 * provider saves in one `Owner` is restored in a new `Owner` from the same bundle.
 * `registerRecreator` is expected to fail once the lifecycle has left INITIALIZED. A second test
 * checks that `SavedStateViews` sets the view-tree owner where androidx's own lookup finds it.
 */
package savedstate.restart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.app.Application;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.savedstate.SavedStateRegistry;
import androidx.savedstate.SavedStateRegistryOwner;
import androidx.savedstate.ViewTreeSavedStateRegistryOwner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SavedStateRestarterTest {
    static class Owner implements SavedStateRegistryOwner {
        /**
         * `createUnsafe` skips the main-thread checks. It is declared before `restarter`, so it
         * already exists when `create(this)` runs.
         */
        final LifecycleRegistry lifecycle = LifecycleRegistry.createUnsafe(this);
        final SavedStateRestarter restarter = SavedStateRestarter.create(this);

        @Override public Lifecycle getLifecycle() { return lifecycle; }
        @Override public SavedStateRegistry getSavedStateRegistry() { return restarter.getSavedStateRegistry(); }
    }

    @Test
    public void stateSavedByOneOwnerIsRestoredInTheNext() {
        Owner first = new Owner();
        // A null bundle restores a first start with nothing saved.
        first.restarter.performRestore(null);
        first.getSavedStateRegistry().registerSavedStateProvider("draft", () -> {
            Bundle state = new Bundle();
            state.putString("text", "hello");
            return state;
        });
        // Moved past CREATED before saving, as an owner would be.
        first.lifecycle.setCurrentState(Lifecycle.State.RESUMED);
        Bundle saved = new Bundle();
        // Collects the "draft" provider's bundle into `saved`.
        first.restarter.saveState(saved);

        Owner second = new Owner();
        // Restoring must happen before the lifecycle moves on, which is why it precedes the state
        // change.
        second.restarter.performRestore(saved);
        second.lifecycle.setCurrentState(Lifecycle.State.CREATED);
        // The key can be consumed once the owner is CREATED, and it returns the bundle the first
        // owner saved.
        assertEquals("hello", second.getSavedStateRegistry().consumeRestoredStateForKey("draft").getString("text"));
        assertThrows("attached only while INITIALIZED", IllegalStateException.class,
                second.restarter::registerRecreator);
    }

    @Test
    public void viewTreeOwnerIsFoundByAndroidx() {
        Owner owner = new Owner();
        View view = new View(RuntimeEnvironment.getApplication());
        SavedStateViews.setViewTreeSavedStateRegistryOwner(view, owner);
        // androidx's lookup returning the same owner shows that `SavedStateViews` stores it where
        // androidx reads it.
        assertSame(owner, ViewTreeSavedStateRegistryOwner.get(view));
    }
}
