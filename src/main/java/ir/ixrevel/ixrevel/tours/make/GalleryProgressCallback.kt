/*
 * Passes each (path, progress) report to TourFragment.setProgressByPath.
 * ImportFromGalleryCoroutine gives it to trackHdrProgress as the callback.
 */
package ir.ixrevel.ixrevel.tours.make

internal class GalleryProgressCallback(private val fragment: TourFragment) : (String, Int) -> Unit {
    private fun setProgressByPath(path: String, progress: Int) {
        fragment.setProgressByPath(path, progress)
    }

    override fun invoke(p1: String, p2: Int) {
        setProgressByPath(p1, p2)
    }
}
