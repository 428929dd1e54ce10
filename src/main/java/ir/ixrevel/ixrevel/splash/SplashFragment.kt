/*
 * Compares the installed app version with versions reported by a server, then sends startup to the
 * user fragment or the main activity. onCreateView fires GetAppVersionsRequest. Its callback
 * stores latestVersion and minVersion in the fields, and showUpdateDialog reads them later, so the
 * dialog only makes sense after a successful response. A request error, a missing latestVersion,
 * bad JSON or a non-positive comparison all fall through to navigateNext(true). The update dialog
 * offers a store link plus either a cancel that continues startup or an exit that ends the app,
 * depending on minVersion.
 */
package ir.ixrevel.ixrevel.splash

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import api.ApiRequest
import api.GetAppVersionsRequest
import api.TokenManager
import dialogs.CustomDialog
import dialogs.DialogBuilder
import ir.ixrevel.ixrevel.R
import ir.ixrevel.ixrevel.main.MainActivity
import ir.ixrevel.ixrevel.utils.AppUtils
import ir.ixrevel.ixrevel.utils.VersionComparator
import org.json.JSONException
import org.json.JSONObject
import app.tour.TourViewModel
import java.util.Locale

class SplashFragment : Fragment() {
    /**
     * Filled from the server response; showUpdateDialog puts it into the dialog message.
     */
    var latestVersion: String? = null

    /**
     * Stays null when the response has no minVersion; TextUtils.isEmpty treats null as empty, so
     * the update is then optional.
     */
    var minVersion: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.splash_layout, container, false)

        GetAppVersionsRequest(activity, object : ApiRequest.ResultCallback {
            override fun onSuccess(response: String) {
                try {
                    val jsonObject = JSONObject(response)
                    // Without latestVersion there is nothing to compare against, so startup
                    // continues.
                    if (jsonObject.has("latestVersion")) {
                        latestVersion = jsonObject.getString("latestVersion")
                    } else {
                        navigateNext(true)
                        return;
                    }

                    if (jsonObject.has("minVersion")) {
                        minVersion = jsonObject.getString("minVersion")
                    }
                } catch (e: JSONException) {
                    // A body that is not JSON, or a malformed field, skips the version check
                    // instead of blocking startup.
                    AppUtils.logException(e)
                    navigateNext(true)
                    return;
                }

                // The installed version name is compared against latestVersion; a zero or negative
                // result continues startup, and only a positive result shows the update dialog.
                if (VersionComparator(latestVersion).compare(VersionComparator(AppUtils.getAppVersionName(context))) == 0) {
                    navigateNext(true)
                } else if (VersionComparator(latestVersion).compare(VersionComparator(AppUtils.getAppVersionName(context))) < 0) {
                    navigateNext(true)
                } else {
                    showUpdateDialog(requireContext())
                }
            }

            // Failures never block startup; the status code and message are not used.
            override fun onError(statusCode: Int, errorMessage: String) {
                navigateNext(true)
            }
        })

        return view
    }

    fun showUpdateDialog(context: Context) {
        var forceUpdate = true
        val message: String?

        // Below the minimum version the update cannot be postponed
        if (!TextUtils.isEmpty(minVersion) && VersionComparator(minVersion).compare(VersionComparator(AppUtils.getAppVersionName(context))) > 0) {
            message = String.format(context.getString(R.string.appMustUpdate), latestVersion)
        } else {
            message = String.format(Locale.US, context.getString(R.string.newVersionDetected), latestVersion, context.getString(R.string.please_update))
            forceUpdate = false
        }

        val dialogBuilder = DialogBuilder(context, context.getString(R.string.update_title), message, false)
            .setPositiveButton(R.string.update_app) { dialog: CustomDialog ->
                try {
                    AppUtils.logMessage("market://details")

                    // Tries the market scheme first; if no activity can handle it, the
                    // ActivityNotFoundException branch opens the web store page instead.
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.tourapp")))

                } catch (anfe: ActivityNotFoundException) {
                    AppUtils.logMessage("https://play.google.com")

                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.tourapp")))
                }
            }



        if (forceUpdate) {
            dialogBuilder.setNegativeButton(R.string.exit) {
                // navigateNext(false) finishes the host activity before the process is ended
                // below.
                navigateNext(false)
                it.dismiss()
                // Shut the whole app down when a required update is refused
                try {
                    val act = context as Activity
                    act.finish()
                    android.os.Process.killProcess(android.os.Process.myPid())
                    System.exit(0)
                    // The catch below also swallows this exception, and a ClassCastException if
                    // context is not an Activity, so the button handler does not crash.
                    throw RuntimeException("System.exit returned normally, while it was supposed to halt JVM.")
                } catch (ignored: Exception) {}
            }
        } else {
            // With an optional update, cancelling continues normal startup routing.
            dialogBuilder.setNegativeButton(R.string.cancel) {
                navigateNext(true)
                it.dismiss()
            }
        }

        dialogBuilder
            .build().show()
    }

    /**
     * false only finishes the host activity. For true the checks run in order: the
     * SplashScreen.navigateToLogin flag, then a cached token, then stored tours. For example, with
     * the flag off, an empty token and zero tours, MainActivity starts and this activity finishes.
     */
    fun navigateNext(continueStartup: Boolean) {
        if (!continueStartup) {
            activity?.finish()
            return
        }
        if (SplashScreen.navigateToLogin) {
            AppUtils.navigate(view, R.id.action_splashFragment_to_userFragment)
        } else if (!TextUtils.isEmpty(TokenManager.getCachedToken(context))) {
            startActivity(Intent(context, MainActivity::class.java))
            activity?.finish()
        } else {
            // With no cached token, at least one stored tour sends the user to the user fragment;
            // none opens MainActivity.
            val viewModel = TourViewModel(activity?.application)
            if (viewModel.getAllTours().size > 0) {
                AppUtils.navigate(view, R.id.action_splashFragment_to_userFragment)
            } else {
                startActivity(Intent(context, MainActivity::class.java))
                activity?.finish()
            }
        }
    }
}
