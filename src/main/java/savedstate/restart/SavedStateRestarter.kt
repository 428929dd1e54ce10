package savedstate.restart

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.savedstate.Recreator
import androidx.savedstate.SavedStateRegistry

/**
 * Holds the owner's SavedStateRegistry; it must be attached to the lifecycle before any restore.
 */
class SavedStateRestarter private constructor(
    private val owner: SavedStateOwner,
) {

    val savedStateRegistry: SavedStateRegistry = SavedStateRegistry()
    private var restored = false

    companion object {
        @JvmStatic
        fun create(owner: SavedStateOwner): SavedStateRestarter {
            return SavedStateRestarter(owner)
        }
    }

    /**
     * Only valid while INITIALIZED, so the Recreator observes the lifecycle from its start.
     */
    fun registerRecreator() {
        val lifecycle = owner.lifecycle
        val state = lifecycle.currentState
        check(state == Lifecycle.State.INITIALIZED) {
            "Restarter must be created only during owner's initialization stage"
        }

        lifecycle.addObserver(Recreator(owner))
        savedStateRegistry.performAttach(lifecycle)
        restored = true
    }

    fun performRestore(savedState: Bundle?) {
        // Attaches here if registerRecreator was not called yet.
        if (!restored) {
            registerRecreator()
        }
        val lifecycle = owner.lifecycle
        // Restore is allowed only before STARTED, so state is in place before it is read.
        check(lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED).not()) {
            "performRestore cannot be called when owner is ${lifecycle.currentState}"
        }

        savedStateRegistry.performRestore(savedState)
    }

    fun saveState(outBundle: Bundle) {
        savedStateRegistry.performSave(outBundle)
    }

}
