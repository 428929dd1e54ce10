/*
 * Imports the first picked gallery image into the tour. It resolves the image's file path,
 * validates it on Main, creates a TourImage, then either resizes the image natively or tracks its
 * processing with progress reports, and logs the import.
 */
package ir.ixrevel.ixrevel.tours.make

import android.net.Uri
import analytics.Analytics
import analytics.AnalyticsEvent
import app.dialog.HdrCaptureManager
import app.dialog.UriPathResolver
import ir.ixrevel.ixrevel.main.JniHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ImportFromGalleryCoroutine(
    fragment: TourFragment,
    uris: List<Uri>,
    name: String,
    index: Int
) {
    // Only uris[0] is used. A path that can't be resolved ends the import quietly, and an empty
    // list throws.
    val path = UriPathResolver.getPathFromUri(fragment.context, uris[0]) ?: return
    val resultPair = withContext(Dispatchers.Main) {
        ResolveImageCoroutine(fragment, path)
    }
    // Stops before any TourImage is created when the first value is false.
    if (!resultPair.first) return
    val output = fragment.createTourImage(
        name,
        if (resultPair.second > 0) 2 else 1,
        resultPair.second,
        index
    ).localImagePath
    // A positive second value, say 3, gives type 2 and a native fixSize from path to output; a
    // value of zero or less gives type 1 and HDR progress tracking.
    if (resultPair.second > 0) {
        JniHelper().fixSize(path, output)
    } else {
        HdrCaptureManager().trackHdrProgress(
            fragment.context!!,
            path,
            output,
            GalleryProgressCallback(fragment)
        )
    }

    Analytics.log(fragment.context, AnalyticsEvent.AddedFromGallery)
}
