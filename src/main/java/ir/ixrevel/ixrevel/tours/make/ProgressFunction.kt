/*
 * Turns a (String, Int) call into TourFragment.setProgressByPath(path, progress), so it can serve
 * as a progress callback.
 */
package ir.ixrevel.ixrevel.tours.make

internal class ProgressFunction(private val fragment: TourFragment) : (String, Int) -> Unit {
    private fun setProgressByPath(path: String, progress: Int) {
        fragment.setProgressByPath(path, progress)
    }

    override fun invoke(p1: String, p2: Int) {
        setProgressByPath(p1, p2)
    }
}
