/*
 * Stitches a camera capture into one tour image. On Main it first posts the runnable and shows a
 * toast, then runs the native stitch on the caller's dispatcher, then goes back to Main for
 * cleanup.
 */
package ir.ixrevel.ixrevel.tours.make

import android.os.Handler
import data.QualitySettings
import app.tourimage.TourImage
import ir.ixrevel.ixrevel.main.JniHelper
import ir.ixrevel.ixrevel.utils.AppUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun StitchCoroutine(
    fragment: TourFragment,
    firstPath: String,
    secondPath: String,
    tourImage: TourImage,
    thirdPath: String,
    handler: Handler,
    runnable: Runnable
) {
    // The runnable posted here is the one CleanupCameraCoroutine removes later, so both calls must
    // get the same instance.
    withContext(Dispatchers.Main) {
        ShowProcessingToastCoroutine(handler, runnable, fragment)
    }
    val isHD = QualitySettings.isHd(fragment.context)
    AppUtils.logMessage("isHD = $isHD")
    // Blocks until the native stitch writes tourImage.localImagePath; the three inputs are deleted
    // afterwards.
    JniHelper().stitch(firstPath, secondPath, tourImage.localImagePath, thirdPath, isHD)
    // Cleanup starts only after stitch has returned. If stitch throws, cleanup is skipped.
    withContext(Dispatchers.Main) {
        CleanupCameraCoroutine(
            handler,
            runnable,
            firstPath,
            secondPath,
            thirdPath,
            fragment,
            tourImage
        )
    }
}
