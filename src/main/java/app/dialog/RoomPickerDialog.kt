/*
 * Shows a dialog with a grid of rooms, each drawn as plain text, plus a cancel button. Tapping a
 * room passes that list element to the callback and then closes the dialog, while cancel only
 * closes it.
 */
package app.dialog

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.GridView
import app.callback.ResultCallback
import ir.ixrevel.ixrevel.R

class RoomPickerDialog constructor(context: Context, rooms: List<*>, onSelect: ResultCallback) : AlertDialog(context) {
    init {
        // The context must be an Activity to reach its inflater; any other Context makes this cast
        // throw ClassCastException.
        val inflater: LayoutInflater = (context as Activity).layoutInflater
        val view = inflater.inflate(R.layout.room_picker_dialog, null)
        setView(view)

        if (window != null) {
            // Replaces the default dialog background so only the inflated layout is visible, and
            // stretches the dialog to full width.
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        val icons = view.findViewById<GridView>(R.id.simpleGridView)
        val cancel = view.findViewById<Button>(R.id.cancel)

        // simple_list_item_1 renders each room by its toString(), so a list of any element type
        // can be shown.
        val adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, rooms)
        icons.adapter = adapter

        cancel.setOnClickListener { onCancelClick(this, it) }
        icons.setOnItemClickListener { parent, view, position, id ->
            onRoomClick(onSelect, rooms, this, parent, view, position, id)
        }
    }
}

private fun onCancelClick(dialog: RoomPickerDialog, v: View) {
    dialog.dismiss()
}

private fun onRoomClick(
    onSelect: ResultCallback,
    rooms: List<*>,
    dialog: RoomPickerDialog,
    parent: AdapterView<*>,
    view: View,
    position: Int,
    id: Long
) {
    // The position indexes the same list the adapter was built from, so it picks the tapped room.
    // The callback runs before the dialog is dismissed.
    onSelect.invoke(rooms[position])
    dialog.dismiss()
}
