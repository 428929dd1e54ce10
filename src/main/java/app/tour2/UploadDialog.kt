/*
 * Shows the upload price and the user's remaining credits for the tour's kind, asks for the lens
 * height for 3D tours, and offers a publish choice. onConfirm is called only after the input
 * passes the check. The billing JSON is read leniently: a missing "cost" or "services" object, or
 * a missing key, shows 0.
 */
package app.tour2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import dialogs.DialogBuilder
import ir.ixrevel.ixrevel.R
import ir.ixrevel.ixrevel.utils.AppUtils
import org.json.JSONObject

/**
 * Confirms the upload of a tour with its billing (tours/billing: "cost" and the user's "services"
 * credits per service). A 3D tour also needs the height of the camera's lens, in centimetres.
 * The user can publish the tour on the platform. The answer goes to onConfirm(lens height or -1,
 * publish).
 */
class UploadDialog(
    private val context: Context,
    private val is3D: Boolean,
    private val billing: JSONObject,
    private val onConfirm: (Int, Boolean) -> Unit
) {

    fun show() {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_upload, null)
        // The same key is looked up in both maps, so the cost and the credits shown always refer
        // to one service.
        val service = if (is3D) "Tour3D" else "Tour"
        view.findViewById<TextView>(R.id.uploadCost).text = context.getString(
            R.string.upload_cost,
            billing.optJSONObject("cost")?.optInt(service) ?: 0,
            billing.optJSONObject("services")?.optInt(service) ?: 0
        )
        val lensHeight = view.findViewById<EditText>(R.id.lensHeight)
        // The field is only hidden for a 2D tour, and its content is never checked for one.
        if (!is3D) lensHeight.visibility = View.GONE
        val publish = view.findViewById<CheckBox>(R.id.publish)
        // the button closes the dialog itself, so that a missing lens height keeps it open
        DialogBuilder(context, R.string.upload_title, null, true)
            .setView(view)
            .setPositiveButton(R.string.upload_confirm) { dialog ->
                val height = AppUtils.toLatinDigits(lensHeight.text.toString().trim()).toIntOrNull() ?: 0
                if (is3D && height <= 0) {
                    lensHeight.error = context.getString(R.string.lens_height_required)
                    return@setPositiveButton
                }
                dialog.dismiss()
                // A 2D tour sends -1 in place of a height; a 3D tour always sends a height of at
                // least 1.
                onConfirm(if (is3D) height else -1, publish.isChecked)
            }
            .setNegativeButton(R.string.cancel, null)
            .build().show()
    }
}
