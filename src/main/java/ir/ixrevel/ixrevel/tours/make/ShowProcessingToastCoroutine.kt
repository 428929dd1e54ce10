package ir.ixrevel.ixrevel.tours.make

import android.os.Handler
import ir.ixrevel.ixrevel.utils.Helper

internal suspend fun ShowProcessingToastCoroutine(
    handler: Handler,
    runnable: Runnable,
    fragment: TourFragment
) {
    // Starts the progress poller before the toast; callers run this on Main.
    handler.post(runnable)
    Helper.showToast(fragment.requireContext(), "در حال پردازش عکس")
}
