package ir.ixrevel.ixrevel.tours.make

/**
 * Forwards each (path, progress) report to the fragment's setProgressByPath.
 */
internal class ProgressCallback(private val fragment: TourFragment) : (String, Int) -> Unit {
    private fun setProgressByPath3(p0: String, i: Int) {
        fragment.setProgressByPath(p0, i)
    }

    override fun invoke(p1: String, p2: Int) {
        setProgressByPath3(p1, p2)
    }
}
