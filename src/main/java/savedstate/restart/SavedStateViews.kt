package savedstate.restart

import android.view.View
import androidx.savedstate.R
import androidx.savedstate.SavedStateRegistryOwner as SavedStateOwner

object SavedStateViews {

    @JvmStatic
    fun View.setViewTreeSavedStateRegistryOwner(owner: SavedStateOwner?) {
        // Uses the androidx tag key so androidx view-tree lookups find this owner; null clears it.
        setTag(R.id.view_tree_saved_state_registry_owner, owner)
    }
}
