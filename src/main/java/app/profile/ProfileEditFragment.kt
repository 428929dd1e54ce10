/*
 * Shows and edits the user's profile. onCreateView binds the views, stores the avatar cache path
 * and calls loadProfile, which sends two independent requests: one fills the service counts
 * through UserProfile.instance, and the other fills name, email, agency details and the avatar.
 * Tapping the avatar opens the image picker, and onImagePicked copies the picked image into the
 * avatar cache file. uploadAvatar then gets an access token and file name, uploads that file on a
 * worker thread and saves the returned value through UpdateProfileRequest. avatarUrl is shared by
 * loading, upload and deletion, and it decides whether a long press offers deletion.
 */
package app.profile

import android.app.Activity
import android.app.ProgressDialog
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.github.dhaval2404.imagepicker.ImagePicker
import com.google.firebase.crashlytics.FirebaseCrashlytics

import ir.ixrevel.ixrevel.R
import ir.ixrevel.ixrevel.utils.AppUtils
import de.hdodenhof.circleimageview.CircleImageView
import ir.ixrevel.ixrevel.utils.textfieldboxes.TextFieldBoxes

import api.ApiRequest
import api.GetProfileRequest
import api.GiftCodeRequest
import api.UpdateProfileRequest
import api.UploadAvatarRequest

import app.dialog.UserProfile

import dialogs.CustomDialog
import dialogs.DialogBuilder

import upload.Uploader

import org.json.JSONObject

import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.util.Locale

class ProfileEditFragment : Fragment() {
    // views
    private lateinit var profileImage: CircleImageView
    private var agencyLogo: CircleImageView? = null
    private lateinit var fullName: TextView
    private var tourCount: TextView? = null
    private var tour3DCount: TextView? = null
    private var monthlyCloudCount: TextView? = null
    private lateinit var email: TextView
    private var agencyName: TextView? = null
    private var agencyPhone: TextView? = null
    private var agencyContainer: LinearLayout? = null
    private var codeField: TextFieldBoxes? = null
    private var applyCodeButton: Button? = null
    private var optionsButton: Button? = null


    /**
     * Set by a loaded profile or a finished upload, and cleared by RemoveAvatarCallback on
     * success. While it is null or empty, a long press on the avatar does nothing.
     */
    private var avatarUrl: String? = null
    /**
     * Set in onCreateView from the avatar cache file, so launchImagePicker must not run before
     * onCreateView.
     */
    private var cachePath: String? = null
    private var imageUri: Uri? = null
    /**
     * Registered as a field initializer so the launcher exists before the fragment is created, as
     * the Activity Result API requires. Every picker result is routed to onImagePicked.
     */
    private val imagePickerLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result -> onImagePicked(result) }
    fun launchImagePicker() {
        imageUri = Uri.fromFile(File(cachePath))
        // The picker crops to a square, limits the result to 400 by 400 and compresses it.
        // createIntent hands the intent back so it is launched through imagePickerLauncher instead
        // of the library's own start.
        ImagePicker.with(this@ProfileEditFragment)
                .compress(300)
                .maxResultSize(400, 400)
                .cropSquare()
                .createIntent {
                    imagePickerLauncher.launch(it)
                }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_profile, container, false)

        // Bind UI elements
        profileImage = view.findViewById(R.id.agentImage)
        agencyLogo = view.findViewById(R.id.agency_logo)
        fullName = view.findViewById(R.id.fullName)
        email = view.findViewById(R.id.email)
        codeField = view.findViewById(R.id.redeem_code)
        applyCodeButton = view.findViewById(R.id.apply_code_button)
        tourCount = view.findViewById(R.id.tour_count)
        tour3DCount = view.findViewById(R.id.tour_3d_count)
        monthlyCloudCount = view.findViewById(R.id.house_count)
        agencyName = view.findViewById(R.id.agency_name)
        agencyPhone = view.findViewById(R.id.agency_mobile)
        agencyContainer = view.findViewById(R.id.agency_container)
        optionsButton = view.findViewById(R.id.options_button)

        // The same file is the copy target in onImagePicked and the upload source in uploadAvatar.
        val cacheImage = AppUtils.getAvatarFile(requireContext())
        cachePath = cacheImage.path

        // A code is sent only if the field passes validate(1) and its text is non-null.
        applyCodeButton?.setOnClickListener { _ ->
            if (codeField?.validate(1)==true) {
                codeField?.text?.let { applyDiscountCode(it) }
            }
        }
        optionsButton?.setOnClickListener { _ ->
            AppUtils.checkForUpdates(requireContext(), false)
        }

        // Set Click Listeners

        profileImage.setOnClickListener {
            launchImagePicker()
        }
        // Returning false leaves the long press unconsumed when there is no avatar to delete.
        profileImage.setOnLongClickListener {
            if (avatarUrl.isNullOrEmpty()) return@setOnLongClickListener false
            DialogBuilder(activity, getString(R.string.delete), getString(R.string.are_you_sure_delete_avatar) , false)
                    .setPositiveButton(R.string.yes) { dialog: CustomDialog ->
                        deleteAvatar()
                        // The placeholder is shown at once, before the delete request answers, so
                        // it stays even if the server refuses. avatarUrl is cleared only by
                        // RemoveAvatarCallback.onSuccess.
                        profileImage.setImageResource(R.drawable.circle_border)
                        dialog.dismiss()
                    }
                    .setNegativeButton(R.string.cancel, null).build().show()
            true
        }
        // Both edit dialogs get this callback, which reruns the full loadProfile.
        val refreshCallback = RefreshCallback {
            loadProfile()
        }
        fullName.setOnClickListener {
            FullNameDialog(requireActivity(), fullName.text.toString(),refreshCallback).show() }
        email.setOnClickListener {
            EmailDialog(requireActivity(), email.text.toString(),refreshCallback).show() }

        // Load profile data
        loadProfile()

        return view
    }

    /**
     * Locale.US keeps the digits Latin whatever the device locale is, so a count of 12 shows as
     * "12". If UserProfile.instance is null, the views keep their old text.
     */
    private fun showServiceCounts() {
        if (UserProfile.instance != null) {
            tourCount?.text = String.format(Locale.US, "%d" ,UserProfile.instance.tourCount)
            tour3DCount?.text = String.format(Locale.US, "%d" ,UserProfile.instance.tour3DCount)
            monthlyCloudCount?.text = String.format(Locale.US, "%d" ,UserProfile.instance.monthlyCloudCount)
        }

    }

    /**
     * The two requests are not ordered, and either may answer first. Each one only touches its own
     * views.
     */
    private fun loadProfile() {
        // This response fills the service counts. The other fields are filled from
        // GetProfileRequest below.
        UserProfile.requestProfile(requireActivity(), object : ApiRequest.ResultCallback {
            override fun onError(errorCode: Int, errorMessage: String) {
                AppUtils.showToast(activity, "" + errorMessage)
            }

            override fun onSuccess(response: String) {
                showServiceCounts()
            }
        })
        // Errors are ignored here, so on failure every field keeps its current text.
        GetProfileRequest(activity, object : ApiRequest.ResultCallback {
            override fun onError(errorCode: Int, errorMessage: String) {}
            override fun onSuccess(responseString: String) {
                try {
                    val result = JSONObject(responseString)
                    if (result.has("fullName") && !TextUtils.isEmpty(result.getString("fullName")))
                        // Server values for name and email go into the text, which the edit
                        // dialogs start from.
                        fullName.text = result.getString("fullName")

                    if (result.has("email") && !TextUtils.isEmpty(result.getString("email")))
                        email.text = result.getString("email")

                    // The agency fields are only ever written with non-empty values, so an absent
                    // key leaves what was shown before.
                    if (result.has("agencyName") && !TextUtils.isEmpty(result.getString("agencyName")))
                        agencyName!!.text = result.getString("agencyName")

                    if (result.has("agencyPhoneNumber") && !TextUtils.isEmpty(result.getString("agencyPhoneNumber")))
                        agencyPhone!!.text = result.getString("agencyPhoneNumber")

                    // The container is hidden only when both agency texts are empty after the
                    // updates above. INVISIBLE keeps its space in the layout.
                    if (TextUtils.isEmpty(agencyName!!.text) && TextUtils.isEmpty(agencyPhone!!.text))
                        agencyContainer!!.visibility = View.INVISIBLE

                    if (result.has("agencyLogoUrl") && !TextUtils.isEmpty(result.getString("agencyLogoUrl"))) {
                        val logoUrl = result.getString("agencyLogoUrl")
                        // If the logo fails to load, Glide shows the circle_border drawable in its
                        // place.
                        Glide.with(activity!!).load(logoUrl).error(Glide.with(activity!!).load(R.drawable.circle_border)).into(agencyLogo!!)
                    } else
                        agencyLogo!!.visibility = View.INVISIBLE

                    // avatarUrl changes only when the server sends a non-empty value, so a missing
                    // key keeps the previous one.
                    if (result.has("avatarUrl") && !TextUtils.isEmpty(result.getString("avatarUrl"))) {
                        avatarUrl = result.getString("avatarUrl")
                        Glide.with(activity!!).load(avatarUrl).error(Glide.with(activity!!).load(R.drawable.circle_border)).into(profileImage)
                    }
                } catch (ex: Exception) {
                    AppUtils.logException(ex)
                }
            }
        })
    }

    /**
     * On success, the three counts are copied into UserProfile.instance and redrawn. A missing key
     * throws into the catch, and any counts already assigned stay changed. Errors from the request
     * are ignored.
     */
    private fun applyDiscountCode(code: String) {
        // The typed code passes through AppUtils.toLatinDigits before it is sent.
        GiftCodeRequest(requireContext(), AppUtils.toLatinDigits(code), object: ApiRequest.ResultCallback {
            override fun onSuccess(responseString: String) {
                try {
                    val json = JSONObject(responseString)
                    UserProfile.instance?.tourCount = json.getJSONObject("services").getInt("Tour")
                    UserProfile.instance?.tour3DCount = json.getJSONObject("services").getInt("Tour3D")
                    UserProfile.instance?.monthlyCloudCount = json.getJSONObject("extensions").getInt("MonthlyCloud")
                    AppUtils.showToast(activity, "کد هدیه با موفقیت اعمال شد")
                    showServiceCounts()
                } catch (ex:Exception) {
                    AppUtils.logException(ex)
                    FirebaseCrashlytics.getInstance().recordException(ex)
                }
            }
            override fun onError(errorCode: Int, errorMessage: String) {
            }
        })
    }


    /**
     * A picked image is shown and uploaded, a picker error is shown as a toast, and any other
     * result code counts as cancelled.
     */
    private fun onImagePicked(result: ActivityResult) {
        val resultCode = result.resultCode
        val data = result.data
        when (resultCode) {
            Activity.RESULT_OK ->  {
                val fileUri = data?.data
                // On RESULT_OK this expects an intent with a URI. The image is copied into the
                // avatar file because uploadAvatar reads that file, not the URI.
                AppUtils.copyUriToFile(requireActivity(), fileUri!!, AppUtils.getAvatarFile(requireContext()).path)
                // ImageView skips setImageURI when the URI equals the current one, so clearing it
                // first forces a reload of a re-picked image.
                profileImage.setImageURI(null)
                profileImage.setImageURI(fileUri)
                uploadAvatar()
            }
            ImagePicker.RESULT_ERROR ->
                AppUtils.showToast(requireContext(), ImagePicker.getError(data))
            else ->
                AppUtils.showToast(requireContext(), "Task Cancelled")
        }
    }

    /**
     * There are three steps. UploadAvatarRequest returns JSON holding access_token and filename;
     * Uploader.upload sends the avatar file and returns a pair of result and HTTP status; then
     * UpdateProfileRequest stores the result as the avatar. The progress dialog stays open until
     * AvatarUploadCallback or a failure path closes it.
     */
    private fun uploadAvatar() {
        val dialog = AppUtils.showProgressDialog(activity, getString(R.string.please_wait))
        UploadAvatarRequest(requireContext(), object : ApiRequest.ResultCallback {
            override fun onError(errorCode: Int, message: String?) {
                AppUtils.dismissProgress(dialog)
                AppUtils.showToast(requireContext(), R.string.error_upload_file)
            }

            override fun onSuccess(response: String?) {
                val json = JSONObject(response)
                val accessToken = json.getString("access_token")
                val fileName = json.getString("filename")
                // The blocking transfer runs on its own thread, off the thread that delivered this
                // callback.
                Thread {
                    try {
                        val response = Uploader.upload(AppUtils.getAvatarFile(requireContext()), fileName, accessToken) { transferred: Long, done: Long -> onProgress(transferred, done) }
                        val status = response.second
                        // Only 2xx statuses count as success. For example, 201 passes, while 300
                        // or 404 throws and takes the failure path below.
                        if (status < HttpURLConnection.HTTP_OK || status >= HttpURLConnection.HTTP_MULT_CHOICE) {
                            throw IOException("upload answered $status")
                        }
                        try {
                            avatarUrl = response.first
                            UpdateProfileRequest(activity, null, null, avatarUrl, AvatarUploadCallback(dialog, this@ProfileEditFragment))
                        } catch (ex: Exception) {
                            AppUtils.logException(ex)
                            AppUtils.dismissProgress(dialog)
                        }
                    } catch (ex: Exception) {
                        AppUtils.logException(ex)
                        // A failed upload is reported on the UI thread, which owns the dialog.
                        activity?.let { a ->
                            a.runOnUiThread {
                                AppUtils.dismissProgress(dialog)
                                AppUtils.showAppMessage(a, a.getString(R.string.failed_upload_file))
                            }
                        }
                    }
                }.start()
            }

            private fun onProgress(transferred: Long, done: Long) {
            }
        })
    }

    /**
     * Deletion is an UpdateProfileRequest whose avatar value is an empty string.
     * RemoveAvatarCallback closes the progress dialog.
     */
    private fun deleteAvatar(){
        val mProgress =
                AppUtils.showProgressDialog(activity, getString(R.string.please_wait))
        try {
            UpdateProfileRequest(activity, null, null, "", RemoveAvatarCallback(mProgress, this))
        } catch (e: Exception) {
            AppUtils.logException(e)
        }
    }

    /**
     * A nested class can still set the fragment's private avatarUrl. Clearing it on success turns
     * off the long-press delete until a new avatar is loaded or uploaded.
     */
    class RemoveAvatarCallback(private val dialog: ProgressDialog?, private val fragment: ProfileEditFragment) : ApiRequest.ResultCallback {
        override fun onError(errorCode: Int, errorMessage: String) {
            AppUtils.dismissProgress(dialog)
            AppUtils.showAppMessage(fragment.requireContext(), fragment.getString(R.string.could_not_delete_avatar))
        }
        override fun onSuccess(response: String) {
            AppUtils.dismissProgress(dialog)
            AppUtils.showToast(fragment.requireContext(), R.string.avatar_deleted)
            fragment.avatarUrl = null
        }
    }
}
