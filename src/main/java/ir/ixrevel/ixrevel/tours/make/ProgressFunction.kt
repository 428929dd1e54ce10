package ir.ixrevel.ixrevel.tours.make

/**
 * Another (path, progress) forwarder to the fragment's setProgressByPath.
 */
internal class ProgressFunction(private val fragment: TourFragment) : (String, Int) -> Unit {
    private fun setProgressByPath5(p0: String, i: Int) {
        fragment.setProgressByPath(p0, i)
    }

    override fun invoke(p1: String, p2: Int) {
        setProgressByPath5(p1, p2)
    }
}
