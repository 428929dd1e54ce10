/*
 * Uploads a saved tour in three stages: its images that still have a local file, then its audio if
 * it has one, then a tour request whose response stores the server id and expiry. Each file goes
 * through Uploader with the info's token. Byte progress feeds the shared UploadProgress percent,
 * and the step text shows which file is being sent. EventBus gets "upload=started#n" before any
 * upload and "upload=finished" on each ending path, along with the callback result. The first
 * failing stage reports failure and the later stages are skipped.
 */
package upload.tour

import android.app.Activity
import android.content.Context
import api.ApiRequest
import api.UploadTourRequest
import app.dialog.UserProfile
import app.tour.Tour
import app.tour.TourViewModel
import app.tourimage.TourImage
import app.tourimage.TourImageViewModel
import org.greenrobot.eventbus.EventBus
import ir.ixrevel.ixrevel.R
import ir.ixrevel.ixrevel.utils.AppUtils
import ir.ixrevel.ixrevel.utils.UploadProgress
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject
import upload.Uploader
import java.io.File

class TourUploader {

    // send event
    private val eventBus = EventBus.getDefault()

    /**
     * Receives the outcome; message is the localized failure text, or null when the tour was
     * saved.
     */
    interface UploadCallback {
        fun onComplete(success: Boolean, message: String?)
    }

    /**
     * Uploads one image under its own file name and reports byte progress to the shared percent.
     * Any non-2xx status throws, which uploadTour treats as failure of the whole tour. The
     * returned URL is only logged.
     */
    @Throws(Exception::class)
    fun uploadFile(pair: Pair<TourImage, File>, bearer: String) {
        val helper = AppUtils.helper
        helper.logMessage("start upload")

        val upload = Uploader.upload(
            pair.second,
            pair.second.name,
            bearer
        ) { bytesRead, totalSize ->
            publishUploadProgress(bytesRead, totalSize)
        }
        // only a 2xx status counts as a successful upload
        if (upload.second !in 200..299) {
            throw Exception()
        }
        val fileUrl = upload.first
        helper.logMessage("url = $fileUrl")
    }

    private fun publishUploadProgress(bytesRead: Long, totalSize: Long) {
        val helper = AppUtils.helper
        // Multiplying before dividing keeps a whole percent in Long arithmetic, e.g. 512 of 2048
        // bytes gives 51200 / 2048 = 25.
        val progress = (bytesRead * 100 / totalSize).toInt()
        helper.logMessage("progress = $progress")
        UploadProgress.updatePercent(progress)
    }

    /**
     * Same percent computation, used as the progress listener for the audio upload.
     */
    private fun publishProgress(bytesRead: Long, totalSize: Long) {
        val helper = AppUtils.helper
        val progress = (bytesRead * 100 / totalSize).toInt()
        helper.logMessage("progress = $progress")
        UploadProgress.updatePercent(progress)
    }

    /**
     * Steps run in order and any failure returns early. The context must be an Activity, since its
     * application builds the view models. The tour needs at least one image row, because the first
     * row's URL becomes the preview.
     */
    suspend fun uploadTour(
        context: Context,
        info: UploadTourInfo,
        tour: Tour,
        lensHeightInCentimeter: Int,
        callback: UploadCallback
    ) {
        val failMessage = context.getString(R.string.action_fail)

        // reports a failed upload on the main thread
        suspend fun reportFailure() = withContext(Dispatchers.Main) {
            UploadProgress.reset()
            // send event
            eventBus.post("upload=finished")
            callback.onComplete(false, failMessage)
        }

        // upload list
        val list = mutableListOf<Pair<TourImage, File>>()

        // A non-Activity context fails here with ClassCastException before anything is posted.
        val application = (context as Activity).application

        val tourImageViewModel = TourImageViewModel(application)
        val tourViewModel = TourViewModel(application)
        val tourImages = tourImageViewModel.findByTourId(tour.id.toLong())

        for (image in tourImages) {
            val path = image.localImagePath
            val file = File(path)
            // Images whose local file is missing are skipped without error and don't count toward
            // the step total.
            if (file.exists()) {
                // add image to list
                val imagePath: String = image.localImagePath
                val imageFile = File(imagePath)
                list.add(Pair(image, imageFile))
            }
        }

        // upload list size
        var totalSize = list.size
        // check for audio
        if (tour.hasAudioFile()) {
            // Audio adds one step, e.g. 3 images plus audio show 1 / 4 to 3 / 4, then 4 / 4. The
            // started event still carries only the image count.
            totalSize++
        }
        // send event
        eventBus.post("upload=started#" + list.size)

        var uploadIndex = 0

        for (value in list) {
            uploadIndex++
            UploadProgress.setProgressText("$uploadIndex / $totalSize")
            // The first failing image ends the run; images already sent are neither retried nor
            // undone here.
            try {
                uploadFile(value, info.token)
            } catch (e: Exception) {
                AppUtils.helper.logException(e)
                reportFailure()
                return
            }
        }

        if (tour.hasAudioFile()) {
            UploadProgress.setProgressText("$totalSize / $totalSize")
            // upload audio
            val path = tour.audioFilePath
            val audioFile = File(path)

            try {
                // Audio is sent under the upload id plus ".m4a", not under its local file name.
                val upload = Uploader.upload(
                    audioFile,
                    info.uploadId + ".m4a",
                    info.token
                ) { bytesRead, totalSize ->
                    publishProgress(bytesRead, totalSize)
                }
                // as for an image, only a 2xx status counts as uploaded
                if (upload.second !in 200..299) {
                    throw Exception()
                }
            } catch (e: Exception) {
                AppUtils.helper.logException(e)
                // without its audio the tour request is not sent
                reportFailure()
                return
            }
        }

        // set tour preview URL
        tour.setPreviewUrl(AppUtils.helper.appendResizeSuffix(tourImages[0].imageUrl))

        // Runs only after every image upload and the audio upload have succeeded.
        UploadTourRequest(context, tour, lensHeightInCentimeter, info, object : ApiRequest.ResultCallback {

            override fun onSuccess(response: String) {
                // Stays false unless the id, the expiry and the database update all succeed.
                var saved = false
                try {
                    val obj = JSONObject(response)
                    tour.setServerId(obj.getString("id"))
                    tour.setExpiryFromString(obj.getString("expireDate"))
                    // update database
                    tourViewModel.updateTourCount(tour)
                    saved = true
                    // update user profile
                    val userProfile = UserProfile.instance
                    if (userProfile != null) {
                        // Both counts are read from the services object, e.g.
                        // {"services":{"Tour":3,"Tour3D":1}} sets 3 and 1. If "Tour3D" is missing,
                        // only the tour count changes.
                        userProfile.setTourCount(obj.getJSONObject("services").getInt("Tour"))
                        userProfile.setTour3DCount(obj.getJSONObject("services").getInt("Tour3D"))
                    }
                } catch (e: JSONException) {
                    // A response without the tour's id or expiry is reported as a failure; one
                    // without the profile counts only leaves them as they were.
                    AppUtils.helper.logException(e)
                }
                // Progress is reset and the finish event is posted whether parsing succeeded or
                // not.
                UploadProgress.reset()
                // send event
                eventBus.post("upload=finished")
                // completed once the tour's id and expiry are saved
                callback.onComplete(saved, if (saved) null else failMessage)
            }

            override fun onError(code: Int, errorMessage: String) {
                // A 402 status also starts an update check before the usual failure report.
                if (code == 402) {
                    AppUtils.helper.checkForUpdates(context, true)
                }
                UploadProgress.reset()
                // send event
                eventBus.post("upload=finished")
                callback.onComplete(false, failMessage)
            }

        })
    }
}
