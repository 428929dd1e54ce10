/*
 * Posts the given runnable on the handler and shows a processing toast. StitchCoroutine calls it
 * on Main.
 */
package ir.ixrevel.ixrevel.tours.make

import android.os.Handler
import ir.ixrevel.ixrevel.utils.AppUtils

internal suspend fun ShowProcessingToastCoroutine(
    handler: Handler,
    runnable: Runnable,
    fragment: TourFragment
) {
    handler.post(runnable)
    AppUtils.showToast(fragment.requireContext(), "در حال پردازش عکس")
}
