/*
 * Adds an extension that stores a saved-state registry owner in a view's tag under the library's
 * view-tree owner id; passing null clears it.
 */
package savedstate.restart

import android.view.View
import androidx.savedstate.R
import androidx.savedstate.SavedStateRegistryOwner

object SavedStateViews {

    @JvmStatic
    fun View.setViewTreeSavedStateRegistryOwner(owner: SavedStateRegistryOwner?) {
        setTag(R.id.view_tree_saved_state_registry_owner, owner)
    }
}
