/*
 * show builds a dialog around one EditText that starts with the current value and the subclass's
 * input type. On OK, a non-blank trimmed value goes to the subclass's send. Only a successful
 * reply closes the dialog, shows a toast and calls the refresh callback, so an error leaves the
 * dialog open with the typed value for another try.
 */
package app.profile

import android.app.Activity
import android.widget.EditText
import api.ApiRequest
import dialogs.DialogBuilder
import ir.ixrevel.ixrevel.R
import ir.ixrevel.ixrevel.utils.AppUtils

/**
 * Edits one field of the profile: the new value is sent (PATCH profile) and, once saved, the
 * profile screen refreshes.
 */
abstract class ProfileFieldDialog(
    private val activity: Activity,
    private val current: String,
    private val refreshCallback: RefreshCallback,
    private val title: Int,
    private val inputType: Int
) {
    /** Sends the value in this dialog's field of the profile. */
    protected abstract fun send(value: String, callback: ApiRequest.ResultCallback)

    fun show() {
        val input = EditText(activity)
        input.inputType = inputType
        input.setText(current)
        DialogBuilder(activity, title, null, true)
            .setView(input)
            .setPositiveButton(R.string.ok) { dialog ->
                val value = input.text.toString().trim()
                // A blank value marks the field and returns before send. The dialog stays open
                // because the positive listener, not the dialog, decides when to close.
                if (value.isEmpty()) {
                    input.error = activity.getString(R.string.field_required)
                    return@setPositiveButton
                }
                send(value, object : ApiRequest.ResultCallback {
                    // An error does nothing, so the dialog stays open and the value can be sent
                    // again.
                    override fun onError(errorCode: Int, errorMessage: String?) {}

                    override fun onSuccess(body: String?) {
                        dialog.dismiss()
                        AppUtils.showToast(activity, R.string.message_profile_updated)
                        refreshCallback.onRefresh()
                    }
                })
            }
            .setNegativeButton(R.string.cancel, null)
            .build().show()
    }
}
