/*
 * The full-name variant of ProfileFieldDialog opens with a person-name keyboard. send puts the
 * value in the first argument of UpdateProfileRequest and passes null for the other two;
 * EmailDialog uses the second argument instead.
 */
package app.profile

import android.app.Activity
import android.text.InputType
import api.ApiRequest
import api.UpdateProfileRequest
import ir.ixrevel.ixrevel.R

/** Edits the user's full name. */
class FullNameDialog(private val activity: Activity, current: String, refreshCallback: RefreshCallback) :
    ProfileFieldDialog(activity, current, refreshCallback, R.string.edit_full_name,
        InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PERSON_NAME) {

    override fun send(value: String, callback: ApiRequest.ResultCallback) {
        UpdateProfileRequest(activity, value, null, null, callback)
    }
}
