/*
 * Finishes a camera capture after stitching: it stops the handler's runnable, deletes the three
 * input files, drops the third path from PathStore, logs the event, sets progress to 100 and fixes
 * the image size.
 */
package ir.ixrevel.ixrevel.tours.make

import android.os.Handler
import analytics.Analytics
import analytics.AnalyticsEvent
import data.PathStore
import app.tourimage.TourImage
import java.io.File

internal suspend fun CleanupCameraCoroutine(
    handler: Handler,
    runnable: Runnable,
    firstPath: String,
    secondPath: String,
    thirdPath: String,
    fragment: TourFragment,
    tourImage: TourImage
) {
    // This stops the runnable that ShowProcessingToastCoroutine posted, so it has to be the same
    // instance.
    handler.removeCallbacks(runnable)
    File(firstPath).delete()
    File(secondPath).delete()
    File(thirdPath).delete()
    PathStore.remove(thirdPath)
    Analytics.log(fragment.context, AnalyticsEvent.AddedFromCamera)
    fragment.setProgressByPath(tourImage.localImagePath, 100)
    fragment.fixImageSize(tourImage)
}
