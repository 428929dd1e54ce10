/*
 * The email variant of ProfileFieldDialog opens with an email keyboard. send puts the value in the
 * second argument of UpdateProfileRequest and passes null for the other two; FullNameDialog uses
 * the first argument instead.
 */
package app.profile

import android.app.Activity
import android.text.InputType
import api.ApiRequest
import api.UpdateProfileRequest
import ir.ixrevel.ixrevel.R

/** Edits the user's email address. */
class EmailDialog(private val activity: Activity, current: String, refreshCallback: RefreshCallback) :
    ProfileFieldDialog(activity, current, refreshCallback, R.string.edit_email,
        InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS) {

    override fun send(value: String, callback: ApiRequest.ResultCallback) {
        UpdateProfileRequest(activity, null, value, null, callback)
    }
}
