/*
 * Provides shared helpers for the app's screens: file and folder paths under the project and tour
 * storage, date, digit and UUID formatting, dialogs, toasts, the soft keyboard, the clipboard,
 * URLs and fragment navigation. Most helpers live in the companion object, so Java and Kotlin
 * callers reach them as static calls; the instance methods only handle the module install prompt.
 * Fragment navigation keeps FragmentsInfo.FRAGMENT_STACK, a list of fragment ids, in step with the
 * FragmentManager back stack. showFragment pushes onto it, popFragment pops from it, and both then
 * refresh the toolbar through showFragmentInfo. getProjectDir computes the project directory once
 * and caches it in projectDirectory, and the avatar, logo and tour-folder helpers build on that
 * path.
 */
package ir.ixrevel.ixrevel.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ProgressDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.util.DisplayMetrics
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.Navigation

import ir.ixrevel.ixrevel.R
import ir.ixrevel.ixrevel.main.MainActivity
import ir.ixrevel.ixrevel.utils.expandablelayout.ExpandableLayout

import api.ApiRequest
import api.AuthorizeRequest

import app.tour.Tour

import dialogs.CustomDialog
import dialogs.DialogBuilder
import org.greenrobot.eventbus.EventBus

import models.TempFiles

import analytics.Analytics
import analytics.AnalyticsEvent
import common.FragmentsInfo

import modules.ModuleInfo

import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID

class AppUtils
{
    // Runs when the user accepts the install prompt. An analytics event is logged only for the
    // module named "VrCapture". The download activity is then started and the dialog is closed.
    private fun onInstallConfirmed(module: ModuleInfo, context: Context, dialog: CustomDialog)
    {
        if (module.name == "VrCapture")
            Analytics.log(context, AnalyticsEvent.DownloadVrCapture)

        context.startActivity(Intent(context, DownloadHuawei::class.java))
        dialog.dismiss()
    }

    private fun onDismissClicked(dialog: CustomDialog)
    {
        dialog.dismiss()
    }

    // Checks the tour storage before prompting. If the apk already sits at <tour
    // storage>/apk/huawei.apk, the user is only shown where it is. Otherwise a dialog asks them to
    // install the named module. mkdirs runs first, so the apk folder exists for the later
    // download.
    fun promptModuleInstall(context: Context,
                            module: ModuleInfo)
    {
        val tourDirectory = Tour.getStorageDirectory()
        val tempDirectory = File(tourDirectory, "apk")
        tempDirectory.mkdirs()
        val apkFile = File(tempDirectory, "huawei.apk")

        if (apkFile.exists())
        {
            showApkLocation(context, apkFile.absolutePath)
            return
        }

        // The resource string is a format with one placeholder, which is filled with module.name.
        val fmt = context.getString(R.string.muduleXXMustInstall)
        val message = String.format(fmt, module.name)

        DialogBuilder(context, R.string.message, message, false).
            setPositiveButton(R.string.install)
            { _confirm -> onInstallConfirmed(module, context, _confirm) }.
            setNegativeButton(R.string.cancel)
            { _cancel -> onDismissClicked(_cancel) }.
            build().show()
    }

    // Example: "/storage/emulated/0/Documents/IxreVel/apk/huawei.apk" is shown as
    // "Documents/IxreVel/apk/huawei.apk". The index is found in the lowercased text, but the
    // original casing is kept. A path without "documents" is shown in full.
    private fun showApkLocation(context: Context, filename: String)
    {
        // Shorten the path to the part starting at the documents folder
        val shownPath = if (filename.lowercase(Locale.ROOT).contains("documents"))
            // The lowercased copy has the same length as the original here, so the index found in
            // it is also valid in filename.
            filename.substring(filename.lowercase(Locale.ROOT).indexOf("documents"))
        else filename

        val message = context.getString(R.string.apk_downloaded_successfully) +
                shownPath

        DialogBuilder(context, R.string.message, message, false).
            setPositiveButton(R.string.ok, null).
            build().show()
    }

    // Members here are static helpers; @JvmStatic lets Java code call them as AppUtils.name(...)
    // without going through the companion.
    companion object helper
    {
        // Cached result of getProjectDir. It is null until the first call, and every later call
        // returns the cached value.
        @JvmStatic
        var projectDirectory: String? = null

        // The fallback version name. Only the companion can change it, and no shown code does, so
        // it stays "5.1.4".
        @JvmStatic
        var version: String = "5.1.4"
            private set

        // Both logging helpers return Unit and do nothing, so every logMessage and logException
        // call in this file has no visible effect.
        @JvmStatic
        fun logMessage(message: String?) = Unit

        @JvmStatic
        fun logException(e: Exception) = Unit

        // On API 33 (TIRAMISU) and above, the PackageInfoFlags overload is used and the int flags
        // are widened to Long. Older versions use the deprecated int overload. With the default
        // flags of 0, no extra package data is requested.
        @Suppress("DEPRECATION")
        private fun PackageManager.getPackageInfoCompat(packageName: String, flags: Int = 0): PackageInfo {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(flags.toLong()))
            else
                getPackageInfo(packageName, flags)
        }


        // Inserts dashes into a 32-character UUID in the 8-4-4-4-12 pattern. It reverses
        // generateUuid, which strips the dashes. Example: "0123456789abcdef0123456789abcdef"
        // becomes "01234567-89ab-cdef-0123-456789abcdef". A string of any other length is returned
        // unchanged.
        @SuppressLint("DefaultLocale")
        @JvmStatic
        fun formatUuid(uuid: String): String 
         {
            if (uuid.length != 32)
                return uuid

            val part1 = uuid.substring(0, 8)
            val part2 = uuid.substring(8, 12)
            val part3 = uuid.substring(12, 16)
            val part4 = uuid.substring(16, 20)
            val part5 = uuid.substring(20, uuid.length)

            return "$part1-$part2-$part3-$part4-$part5"
        }

        // Replaces both the extended Arabic-Indic (Persian) digits and the Arabic-Indic digits
        // with ASCII 0-9, so "۱۲۳" and "١٢٣" both become "123". All other characters are left as
        // they are.
        @JvmStatic
        fun toLatinDigits(input: String): String
        {
            return input
                    .replace("۰", "0", false)
                    .replace("۱", "1", false)
                    .replace("۲", "2", false)
                    .replace("۳", "3", false)
                    .replace("۴", "4", false)
                    .replace("۵", "5", false)
                    .replace("۶", "6", false)
                    .replace("۷", "7", false)
                    .replace("۸", "8", false)
                    .replace("۹", "9", false)
                    .replace("٠", "0", false)
                    .replace("١", "1", false)
                    .replace("٢", "2", false)
                    .replace("٣", "3", false)
                    .replace("٤", "4", false)
                    .replace("٥", "5", false)
                    .replace("٦", "6", false)
                    .replace("٧", "7", false)
                    .replace("٨", "8", false)
                    .replace("٩", "9", false)
        }


        fun appendResizeSuffix(url: String?): String?
        {
            if (url == null)
                return null

            val index = url.lastIndexOf("/")

            return url.substring(0, index) + "/-/resize/900x450/"
        }


        fun getDefaultVersion(): String
        {
            return version
        }


        // Produces, for example, "2020-01-02T03:04:05.678Z". The instant is always written in UTC,
        // whatever the device's time zone is.
        @SuppressLint("SimpleDateFormat")
        @JvmStatic
        fun formatIsoDate(date: Date?): String
        {
            val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                                       Locale.US)
            // The 'Z' marks UTC, as parseIsoDate and the server read it.
            sdf.timeZone = TimeZone.getTimeZone("UTC")
            return sdf.format(date)
        }

        // Parses the text as UTC, formats that instant again in the device's default zone, and
        // then parses the local text back with the same default zone. A ParseException is logged,
        // and null is returned.
        @JvmStatic
        fun parseIsoDate(isoDate: String?): Date?
        {
            try
            {
                val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                                           Locale.US)
                sdf.timeZone = TimeZone.getTimeZone("UTC")
                val utm = sdf.parse(isoDate)
                sdf.timeZone = TimeZone.getDefault()
                val localDate = sdf.format(utm)

                return sdf.parse(localDate)
            }
            catch (e: ParseException)
            {
                logException(e)
            }

            return null
        }


        // Deletes the file, or a directory with all its contents. The Boolean result of
        // deleteRecursively is dropped, so callers cannot tell whether it succeeded.
        fun deleteFile(file: File)
        {
            file.deleteRecursively()
        }


        // Adds up the lengths of all plain files under path, recursing into subdirectories. A path
        // that does not exist gives 0. Directories add nothing for themselves, only for their
        // contents.
        @JvmStatic
        fun getDirectorySize(path: File): Long
        {
            var size: Long = 0

            if (path.exists())
            {
                val files = path.listFiles()
                for (i in files.indices)
                {
                    size += if (files[i].isDirectory)
                        getDirectorySize(files[i])
                    else
                        files[i].length()
                }
            }

            return size
        }


        // Returns the 32 hex characters of a random UUID, without dashes; formatUuid puts them
        // back.
        @JvmStatic
        fun generateUuid(): String
        {
            val uuid = UUID.randomUUID()
            val str = uuid.toString()

            return str.replace("-", "")
        }


        // On the first call, the path is built under the app-specific external Pictures directory
        // and ends in "/IxreVel/". nextTourName relies on that trailing slash. mkdir creates only
        // this last folder level.
        @JvmStatic
        fun getProjectDir(context: Context): String?
        {
            if (projectDirectory == null)
            {
                projectDirectory =
                        "${context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)}" +
                                "/IxreVel/"
                val mDir = File(projectDirectory)
                if (!mDir.exists())
                    mDir.mkdir()

                logMessage("ProjectDirectory = " + projectDirectory)
            }

            return projectDirectory
        }

        // The avatar image is always the same file, avatar/avatar.jpg, in the project directory.
        // Writing a new avatar therefore replaces the old one.
        fun getAvatarFile(context: Context): File
        {
            val avatarDirectory = File(getProjectDir(context), "avatar")
            if (!avatarDirectory.exists())
                avatarDirectory.mkdir()

            return File("$avatarDirectory/avatar.jpg")
        }

        // The logo shares the avatar folder and is stored there as logo.jpg.
        fun getLogoFile(context: Context): File
        {
            val iconDirectory = File(getProjectDir(context), "avatar")
            if (!iconDirectory.exists())
                iconDirectory.mkdir()

            return File("$iconDirectory/logo.jpg")
        }


        // Streams the content behind uri into targetFile in 1000-byte chunks and returns true when
        // the copy finishes. Any exception, including a null uri that fails the !! check, is
        // logged and gives false. Both streams are closed in finally on either path.
        fun copyUriToFile(context: Context, uri: Uri?, targetFile: String?): Boolean
        {
            var inputStream: InputStream? = null
            var outputStream: FileOutputStream? = null

            try
            {
                val fileReader = ByteArray(1000)
                var bytesRead: Int

                inputStream = context.contentResolver.openInputStream(uri!!)
                outputStream = FileOutputStream(targetFile)

                while (true)
                {
                    bytesRead = inputStream!!.read(fileReader, 0, fileReader.size)

                    // read returns -1 at the end of the stream; a read of 0 bytes just writes
                    // nothing and loops again.
                    if (bytesRead < 0)
                        break

                    outputStream.write(fileReader, 0, bytesRead)
                }

                return true
            }
            catch (e: Exception)
            {
                logException(e)
                return false
            }
            finally
            {
                inputStream?.close()
                outputStream?.close()
            }
        }

        // Builds a plain http URL from the API host and opens it through openUrl.
        fun openHelp(context: Context)
        {
            openUrl(context, "http://" + ApiRequest.getHost() + "/help.html")
        }


        // Creates three empty files that share one random 8-character key in the temp directory.
        // With key "1a2b3c4d" they are 1a2b3c4d-progress.txt, 1a2b3c4d.txt and 1a2b3c4d.mp4. The
        // paths are returned together as TempFiles.
        fun createTempFiles(context: Context): TempFiles
        {
            // The first 8 characters of a UUID string are all hex digits, because the first dash
            // comes at index 8.
            val key = UUID.randomUUID().toString().substring(0, 8)
            val progressPath = getProgressPath(context, key)
            val resultPath   = getResultPath(context, key)
            val videoPath    = getVideoPath(context, key)

            File(progressPath).createNewFile()
            File(resultPath).createNewFile()
            File(videoPath).createNewFile()

            return TempFiles(
                    progressPath,
                    resultPath,
                    videoPath
            )
        }
        fun getVideoPath(context: Context, videoInfoKey: String): String
        {
            return getTempDirectory(context).absolutePath + "/" + videoInfoKey + ".mp4"
        }

        fun getTempDirectory(context: Context): File
        {
            // Temp files live in the tour storage, not in the project directory. mkdirs also
            // creates any missing parent folders.
            val tempDirectory = File(Tour.getStorageDirectory(), "temp")
            if (!tempDirectory.exists()) tempDirectory.mkdirs()

            return tempDirectory
        }

        fun getProgressPath(context: Context, key: String): String
        {
            val tempFolder = getTempDirectory(context)
            return "${tempFolder.absolutePath}/$key-progress.txt"
        }

        fun getResultPath(context: Context, key: String): String
        {
            val tempFolder = getTempDirectory(context)
            return "${tempFolder.absolutePath}/$key.txt"
        }


        // Reads versionName from the installed package. A null context or any failure while
        // looking up the package falls back to the fixed version field.
        @JvmStatic
        fun getAppVersionName(context: Context?): String
        {
            if (context == null)
                return getDefaultVersion()

            try
            {
                val pm = context.packageManager
                val packageName = context.packageName
                val pi = pm.getPackageInfoCompat(packageName)

                return pi.versionName
            }
            catch (e: Exception)
            {
                return getDefaultVersion()
            }
        }

        // Uses the "message" title, while the showDialog overloads below without a title use the
        // "error" title.
        fun showAppMessage(context: Context?, message: String?)
        {
            if (context != null)
                showDialog(context, context.getString(R.string.message), message)
        }

        fun showDialog(context: Context?, message: Int)
        {
            if (context != null)
                showDialog(context, context.getString(R.string.error), context.getString(message))
        }

        @JvmStatic
        fun showDialog(context: Context?, message: String?)
        {
            if (context != null)
                showDialog(context, context.getString(R.string.error), message)
        }

        fun showDialog(context: Context?, title: String?, message: String?)
        {
            DialogBuilder(context, title, message, true).
                setPositiveButton(R.string.ok, null).
                build().show()
        }

        fun showDialogWithButton(context: Context?,
                                 title: String?,
                                 message: String?,
                                 buttonText: String?)
        {
            DialogBuilder(context, title, message, true).
                setPositiveButton(R.string.ok, null).
                setExtraText(buttonText).
                build().show()
        }

        // The spinner cannot be cancelled by the user, so the caller must keep the returned dialog
        // and close it with dismissProgress. A null context gives null, and no dialog is shown.
        fun showProgressDialog(context: Context?, msg: String?): ProgressDialog?
        {
            if (context == null)
                return null

            val progressDialog = ProgressDialog(context)

            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER)
            progressDialog.setCancelable(false)
            progressDialog.setMessage(msg)
            progressDialog.show()

            return progressDialog
        }


        // When no view has focus, a fresh View is used. Its window token may be null, in which
        // case the call has no effect. Any exception is swallowed.
        fun hideSoftKeyboard(activity: Activity)
        {
            try
            {
                val inputManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputManager.hideSoftInputFromWindow((activity.currentFocus ?: View(activity)).windowToken, 0)
            }
            catch (e: Exception)
            {
            }
        }

        @JvmStatic
        fun hideKeyboard(activity: Context, view: View)
        {
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }

        // It is safe to call with null or with an already hidden dialog. Exceptions from dismiss,
        // for example after the window is gone, are ignored.
        fun dismissProgress(progressDialog: ProgressDialog?)
        {
            try
            {
                if (progressDialog != null && progressDialog.isShowing)
                    progressDialog.dismiss()
            }
            catch (e: Exception) { }
        }

        // The top-of-stack check runs before the reset, so asking for the id already on top
        // returns early even when resetFragments is true. Example: with stack [3, 5], a call for 5
        // does nothing, and a call for 7 makes [3, 5, 7]. A reset to home (id 1) pops the whole
        // back stack and leaves the list empty. fragment must be non-null once fm is non-null.
        @JvmStatic
        @JvmOverloads
        fun showFragment(context: Context, fm: FragmentManager?,
                         fragment: Fragment?,
                         fragmentId: Int,
                         resetFragments: Boolean = false)
        {
            // The home fragment (id 1) is never put on the stack
            val isHomeFragment = (fragmentId == 1)

            if (fm == null)
                return

            if (FragmentsInfo.FRAGMENT_STACK.size > 0)
            {
                val lastFragment = FragmentsInfo.FRAGMENT_STACK[FragmentsInfo.FRAGMENT_STACK.size - 1]
                if (lastFragment == fragmentId)
                    return
            }

            if (resetFragments)
            {
                // Popping with a null name and POP_BACK_STACK_INCLUSIVE clears every back-stack
                // entry. The id list is replaced at the same time, so both stay in step.
                fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                FragmentsInfo.FRAGMENT_STACK = ArrayList()
            }

            if (!isHomeFragment)
                FragmentsInfo.FRAGMENT_STACK.add(fragmentId)

            // The toolbar is updated for the new id before the transaction is committed.
            showFragmentInfo(context, fragmentId)

            // Create new transaction
            val transaction = fm.beginTransaction()
            // The four animations are enter, exit, popEnter and popExit, so going back uses the
            // same grow and shrink pair.
            transaction.setCustomAnimations(R.anim.grow_x,
                                            R.anim.shrink_x,
                                            R.anim.grow_x,
                                            R.anim.shrink_x)
            // replace swaps out whatever fragment is in frame_container. Only non-home fragments
            // get a back-stack entry, so pressing back from home leaves the container unchanged.
            transaction.replace(R.id.frame_container, fragment!!)
            if (!isHomeFragment)
                transaction.addToBackStack("MY_FRAGMENT")
            transaction.commit()
        }

        // Mirrors showFragment. One back-stack entry and the top id are removed, and the toolbar
        // then shows the new top id, or home (1) when the list is empty. popBackStack is
        // asynchronous, so the toolbar may change before the fragment does.
        @JvmStatic
        fun popFragment(context: Context, fm: FragmentManager?)
        {
            if (fm == null)
                return

            // Pop current fragment from backstack
            fm.popBackStack()

            // Remove current fragment from stack
            if (FragmentsInfo.FRAGMENT_STACK.size > 0)
            {
                FragmentsInfo.FRAGMENT_STACK.removeAt(FragmentsInfo.FRAGMENT_STACK.size - 1)
                logMessage("FragmentsInfo.FRAGMENT_STACK.size() = " +
                           FragmentsInfo.FRAGMENT_STACK.size)
            }

            // Show new current fragment info that's on top of stack
            if (FragmentsInfo.FRAGMENT_STACK.size > 0)
            {
                logMessage("FragmentsInfo.FRAGMENT_STACK  " +
                           FragmentsInfo.FRAGMENT_STACK[FragmentsInfo.FRAGMENT_STACK.size - 1])
                showFragmentInfo(context, FragmentsInfo.FRAGMENT_STACK[FragmentsInfo.FRAGMENT_STACK.size - 1])
            }
            else
            {
                showFragmentInfo(context, 1)
            }
        }

        // Refreshes the toolbar for the fragment on top of the list, or for home when the list is
        // empty.
        fun showCurrentFragmentInfo(context: Context)
        {
            if (FragmentsInfo.FRAGMENT_STACK.size > 0)
            {
                showFragmentInfo(context, FragmentsInfo.FRAGMENT_STACK[FragmentsInfo.FRAGMENT_STACK.size - 1])
            }
            else
            {
                showFragmentInfo(context, 1)
            }
        }

        // Needs a MainActivity as context. Any other context fails a cast, and the exception is
        // caught and logged. An id with no entry leaves the toolbar as it is, but the search panel
        // is still closed.
        fun showFragmentInfo(context: Context, fragmentId: Int)
        {
            val fragmentInfo = FragmentsInfo()
                    .getFragmentInfo(context, fragmentId)

            try
            {
                if (fragmentInfo != null)
                {
                    val title = (context as Activity)
                            .findViewById<TextView>(R.id.title)
                    title.text = fragmentInfo.title

                    // The icon and remove-tour buttons are always hidden here. Only search and
                    // help depend on fragmentInfo.
                    context
                            .findViewById<View>(R.id.icon).visibility = View.GONE

                    context
                            .findViewById<View>(R.id.searchButton).visibility = if (fragmentInfo.visible) View.VISIBLE else View.GONE

                    context
                            .findViewById<View>(R.id.removeTour).visibility = View.GONE

                    context
                            .findViewById<View>(R.id.helpButton).visibility = if (fragmentInfo.showMenu) View.VISIBLE else View.GONE

                    // The drawer indicator is the opposite of showMenu: screens that show the help
                    // button get the back arrow instead of the hamburger.
                    val toggle = (context as MainActivity).drawerToggle
                    toggle?.isDrawerIndicatorEnabled = !fragmentInfo.showMenu
                }

                closeSearchPanel(context)
            }
            catch (e: Exception)
            {
                logException(e)
            }
        }

        // Collapses the search panel only when it is expanded. It then posts the string
        // "closeSearch" on the default EventBus so subscribers can reset their search state.
        fun closeSearchPanel(context: Context)
        {
            try
            {
                val panel = (context as MainActivity)
                        .findViewById<ExpandableLayout>(R.id.searchPanel)

                if (panel != null && panel.isExpanded())
                {
                    panel.collapse()
                    EventBus.getDefault().post("closeSearch")
                }
            }
            catch (e: Exception)
            {
                logException(e)
            }
        }


        // Callback for AuthorizeRequest; the success result is used as a URL. With confirm false
        // the URL opens at once. With confirm true the user must first accept a dialog saying the
        // URL needs filtering.
        private class UrlClickListener(private val confirm: Boolean,
                                       private val context: Context) : ApiRequest.ResultCallback
        {
            override fun onSuccess(result: String)
            {
                if (!confirm)
                {
                    openUrl(context, result)
                }
                else
                {
                    val message = context.getString(R.string.access_to_url_requires_filtering)

                    DialogBuilder(context, R.string.message_from_server, message, false).
                        setPositiveButton(R.string.go_to_url)
                        { _confirm -> openUrlAndDismiss(context, result, _confirm) }.
                        setNegativeButton(R.string.cancel, null).
                        build().show()
                }
            }

            override fun onError(code: Int, message: String)
            {
            }

            private fun openUrlAndDismiss(context: Context,
                                          url: String,
                                          dialog: CustomDialog)
            {
                openUrl(context, url)
                dialog.dismiss()
            }
        }

        // The verbose flag becomes the listener's confirm flag, so a verbose check asks before
        // opening the returned URL.
        fun checkForUpdates(context: Context, verbose: Boolean)
        {
            AuthorizeRequest(context, UrlClickListener(verbose, context))
        }

        @JvmStatic
        fun openUrl(context: Context, urlString: String?)
        {
            // Null, empty and whitespace-only strings are ignored without any message.
            if (urlString == null || urlString.isBlank())
                return

            try
            {
                // Any failure, such as no app being able to handle ACTION_VIEW, leads to the
                // dialog below instead of a crash.
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(urlString)))
            }
            catch (e: Exception)
            {
                // No app can open the link: offer to copy it to the clipboard

                val message = (context.resources.getString(R.string.no_browser_found) +
                        "\n" +
                        urlString)

                // The dialog repeats the URL on its own line, and the copy button puts it on the
                // clipboard through copyUrlOnConfirm.
                DialogBuilder(context, R.string.message, message, true).
                    setPositiveButton(R.string.copy_url)
                    { _confirm -> copyUrlOnConfirm(context, urlString, _confirm) }.
                    setNegativeButton(R.string.cancel, null).
                    build().show()
            }
        }

        private fun copyUrlOnConfirm(context: Context,
                                     urlString: String,
                                     confirm: CustomDialog)
        {
            val clipboard = context.getSystemService(
                Context.CLIPBOARD_SERVICE
            ) as ClipboardManager

            val clip = ClipData.newPlainText("url", urlString)
            clipboard.setPrimaryClip(clip)

            showToast(context, R.string.url_copied_to_clipboard)

            confirm.dismiss()
        }


        @JvmStatic
        fun showToast(context: Context, stringResId: Int)
        {
            val message = context.getString(stringResId)
            showToast(context, message)
        }

        // A null context or null message is skipped quietly, and the toast itself comes from
        // LogConfig.makeToast.
        @JvmStatic
        fun showToast(context: Context?, message: String?)
        {
            if (context != null && message != null)
                LogConfig.makeToast(context, message).show()
        }


        @SuppressLint("DefaultLocale")
        @JvmStatic
        fun nextTourName(context: Context): String
        {
            var counter = 1
            // getProjectDir ends with "/", so the pattern becomes ".../IxreVel/Tour%02d". If
            // Tour01 and Tour02 exist, this creates and returns the full path ".../Tour03". From
            // counter 100 on, the name has three digits.
            var folder = getProjectDir(context) + "Tour%02d"

            var tourFolder = String.format(Locale.US, folder, counter)
            var file = File(tourFolder)
            // Counts up from 1 until it finds a name that is not used yet. Gaps are filled first:
            // with only Tour02 present, Tour01 is returned.
            while (file.exists())
            {
                ++counter
                tourFolder = String.format(Locale.US, folder, counter)
                file = File(tourFolder)
            }

            // The loop only ends when the file does not exist, so this check always passes. mkdir
            // creates the tour folder, but not any missing parents.
            if (!file.exists())
                file.mkdir()

            // Formatting again with the final counter gives the same path as tourFolder, and the
            // full path is returned, not only the folder name.
            return String.format(Locale.US, folder, counter)
        }

        fun hasGyroscope(context: Context): Boolean
        {
            val packageManager = context.packageManager
            return packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_GYROSCOPE)
        }



        @JvmStatic
        fun copyToClipboard(context: Context, text: String?)
        {
            val clipboard = context
                    .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

            val clip = ClipData.newPlainText("label", text)
            clipboard.setPrimaryClip(clip)

            showToast(context, R.string.copied_to_clipboard)
        }


        // Total size of the shared external storage, as block size times block count.
        fun getTotalStorageBytes(): Long
        {
            val stat = StatFs(Environment.getExternalStorageDirectory().path)
            return stat.blockSizeLong * stat.blockCountLong
        }


        /** The bytes still free on the shared storage, where the tours are kept. */
        fun getFreeSpace(): Long
        {
            return StatFs(Environment.getExternalStorageDirectory().path).availableBytes
        }

        /** A finished tour: the user is told and taken back to the tour list. */
        fun showTourCompleted(activity: Activity, fm: FragmentManager)
        {
            showToast(activity, R.string.tour_completed)
            popFragment(activity, fm)
        }


        // A null view fails the !! check. That failure, an unknown action and a view with no
        // NavController are all caught and logged, so navigation just does not happen.
        fun navigate(view: View?, actionId: Int)
        {
            try
            {
                Navigation.findNavController(view!!).navigate(actionId)
            }
            catch (e: Exception)
            {
                logException(e)
            }
        }


        // Uses the deprecated getColor without a theme, so the value comes straight from the color
        // resource.
        @JvmStatic
        fun getPrimaryColor(mContext: Context): Int
        {
            return mContext.resources.getColor(R.color.colorPrimary)
        }

        @JvmStatic
        fun getSecondaryColor(mContext: Context): Int
        {
            return mContext.resources.getColor(R.color.colorPrimaryDark)
        }

        // Width in pixels of the activity's default display, read through the deprecated
        // getMetrics API.
        @Suppress("DEPRECATION")
        fun getScreenWidth(activity: Activity): Int
        {
            val displayMetrics = DisplayMetrics()
            activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
            return displayMetrics.widthPixels
        }
    }
}
