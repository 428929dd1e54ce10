/*
 * Drives a SavedStateRegistryController for one owner. The controller is attached while the
 * owner's lifecycle is INITIALIZED, restored from a bundle before the owner reaches STARTED, and
 * later written out through saveState. performRestore attaches it on its own when
 * registerRecreator has not been called first.
 */
package savedstate.restart

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.savedstate.SavedStateRegistry
import androidx.savedstate.SavedStateRegistryController
import androidx.savedstate.SavedStateRegistryOwner

class SavedStateRestarter private constructor(
    private val owner: SavedStateRegistryOwner,
) {

    private val controller = SavedStateRegistryController.create(owner)
    val savedStateRegistry: SavedStateRegistry = controller.savedStateRegistry
    /**
     * Set once the controller is attached, so performRestore does not attach it a second time.
     */
    private var attached = false

    companion object {
        @JvmStatic
        fun create(owner: SavedStateRegistryOwner): SavedStateRestarter {
            return SavedStateRestarter(owner)
        }
    }

    fun registerRecreator() {
        val lifecycle = owner.lifecycle
        val state = lifecycle.currentState
        check(state == Lifecycle.State.INITIALIZED) {
            "Restarter must be created only during owner's initialization stage"
        }

        // adds the Recreator to the lifecycle and attaches the registry
        controller.performAttach()
        attached = true
    }

    fun performRestore(savedState: Bundle?) {
        if (!attached) {
            registerRecreator()
        }
        val lifecycle = owner.lifecycle
        // Passes for any state below STARTED, such as CREATED; at STARTED or RESUMED, check throws
        // IllegalStateException with this message.
        check(lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED).not()) {
            "performRestore cannot be called when owner is ${lifecycle.currentState}"
        }

        controller.performRestore(savedState)
    }

    fun saveState(outBundle: Bundle) {
        // Writes the registry's state into outBundle so that a later performRestore can read it
        // back.
        controller.performSave(outBundle)
    }

}
