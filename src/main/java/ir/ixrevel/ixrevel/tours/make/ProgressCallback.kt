/*
 * A function object that passes every (path, progress) pair on to the fragment's
 * setProgressByPath, doing nothing more.
 */
package ir.ixrevel.ixrevel.tours.make

internal class ProgressCallback(private val fragment: TourFragment) : (String, Int) -> Unit {
    private fun setProgressByPath(path: String, progress: Int) {
        fragment.setProgressByPath(path, progress)
    }

    override fun invoke(p1: String, p2: Int) {
        setProgressByPath(p1, p2)
    }
}
