package ir.ixrevel.ixrevel.tours.make

import android.os.Handler
import app.tourimage.TourImage
import java.io.File

// Polls the progress file and reschedules itself every 100 ms until removed from the handler
class ProgressPollRunnable(private val tourImage: TourImage, private val file: File, private val handler: Handler, private val fragment: TourFragment) : Runnable {
    override fun run() {
        fragment.readProgressFile(fragment, tourImage.localImagePath, file)
        // Reposts unconditionally; only removeCallbacks with this same instance ends the loop.
        handler.postDelayed(this, 100)
    }
}
