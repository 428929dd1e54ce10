/*
 * Asks for the runtime permissions held in the shared AppPermissions.permissions array and opens
 * the capture screen once all of them are granted. onCreate first adds the storage permission that
 * suits the device's Android version to that shared array, so hasPermissions and every later
 * request use the longer list. If anything is missing, a request is launched; its result callback
 * either navigates on or shows a toast. onViewCreated checks again and navigates at once when
 * everything is already granted.
 */
package ir.ixrevel.ixrevel.splash

import android.Manifest.permission.READ_MEDIA_IMAGES
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import ir.ixrevel.ixrevel.R
import ir.ixrevel.ixrevel.utils.AppUtils
import permissions.AppPermissions

class PermissionFragment : Fragment() {

    /**
     * Registered as a field initialiser because registerForActivityResult must be called before
     * the fragment reaches the STARTED state.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions ->
        // Only a denied permission from the required list counts as a refusal
        val isAllGranted = permissions.all { (permission, granted) ->
            permission !in AppPermissions.permissions || granted
        }

        // An empty result map, as from a cancelled request, makes all() true without checking
        // anything; the size check keeps that case from navigating, so an empty map gives neither
        // navigation nor a toast.
        if (isAllGranted && permissions.isNotEmpty()) {
            navigateToCapture()
        }

        // Independent of the branch above; if, say, only the storage permission is refused,
        // isAllGranted is false, so the toast shows and the fragment stays on its placeholder
        // view.
        if (!isAllGranted) Toast.makeText(
            context,
            "Permission request denied",
            Toast.LENGTH_LONG
        ).show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The storage permission to ask for depends on the Android version
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            val mutableList = AppPermissions.permissions.toMutableList()
            mutableList.add(WRITE_EXTERNAL_STORAGE)
            AppPermissions.permissions = mutableList.toTypedArray()
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            val mutableList = AppPermissions.permissions.toMutableList()
            mutableList.add(READ_MEDIA_IMAGES)
            AppPermissions.permissions = mutableList.toTypedArray()
        }
        // hasPermissions reads the array that was just extended, so this check includes the
        // storage permission added above.
        if (!hasPermissions(requireContext())) {
            permissionLauncher.launch(AppPermissions.permissions)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Set up a minimal view, though it's likely that we will navigate away immediately
        return TextView(activity) // Fallback, will not be visible if navigating away
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (hasPermissions(requireContext())) {
            navigateToCapture()
        } else {
            permissionLauncher.launch(AppPermissions.permissions)
        }
    }

    private fun navigateToCapture() {
        AppUtils.logMessage("navigateToCapture")
        // Here view is the placeholder TextView returned from onCreateView.
        AppUtils.navigate(view, R.id.action_permissionFragment_to_camera2)
    }

    companion object {
        /**
         * True only when every entry of the shared array is granted; an empty array gives true. It
         * sits in the companion, so any caller with a Context can use it without an instance.
         */
        fun hasPermissions(context: Context): Boolean =
            AppPermissions.permissions.all {
                ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
            }
    }
}
