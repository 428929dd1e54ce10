/*
 * Handles the answer to the profile update that follows an avatar upload. Either way it closes the
 * progress dialog first, then reports failure as an app message or success as a toast.
 */
package app.profile

import android.app.ProgressDialog

import ir.ixrevel.ixrevel.R
import ir.ixrevel.ixrevel.utils.AppUtils

import api.ApiRequest

class AvatarUploadCallback(private val dialog: ProgressDialog?, private val fragment: ProfileEditFragment) : ApiRequest.ResultCallback {
    override fun onError(errorCode: Int, errorMessage: String) {
        AppUtils.dismissProgress(dialog)
        AppUtils.showAppMessage(fragment.requireContext(), fragment.getString(R.string.failed_upload_file))
    }

    override fun onSuccess(response: String) {
        AppUtils.dismissProgress(dialog)
        AppUtils.showToast(fragment.requireContext(), R.string.profile_updated)
    }
}
