/*
 * Shows an alert dialog with one text box. On OK it trims the name and inserts it as a Locality of
 * the given category through a new LocalityViewModel. An empty name, or an insert that reports no
 * new row, shows a toast instead. The positive button closes the dialog either way, and Cancel
 * does nothing.
 */
package rooms

import android.app.Application
import android.content.Context
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import ir.ixrevel.ixrevel.R
import ir.ixrevel.ixrevel.utils.AppUtils
import locality.Locality
import locality.LocalityViewModel

/**
 * Asks for a new room name and keeps it as a Locality of the category; the editor's room buttons
 * and spinner observe the table and show it.
 */
class AddLocalityDialog(private val context: Context, private val category: String) {

    fun show() {
        val input = EditText(context)
        input.setHint(R.string.room_name)
        AlertDialog.Builder(context)
            .setTitle(R.string.add_room)
            .setView(input)
            .setPositiveButton(R.string.ok) { _, _ -> add(input.text.toString().trim()) }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    private fun add(name: String) {
        if (name.isEmpty()) {
            AppUtils.showToast(context, R.string.field_required)
            return
        }
        // Built from the application context for this one insert and not kept afterwards.
        val viewModel = LocalityViewModel(context.applicationContext as Application)
        // the unique index on (name, category) refuses a name the category already has
        if (viewModel.insert(Locality(category, name)) <= 0) AppUtils.showToast(context, R.string.room_exists)
    }
}
