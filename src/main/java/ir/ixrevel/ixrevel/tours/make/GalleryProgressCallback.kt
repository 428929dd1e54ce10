package ir.ixrevel.ixrevel.tours.make

/**
 * Progress sink for gallery imports, forwarding (path, progress) to the fragment.
 */
internal class GalleryProgressCallback(private val fragment: TourFragment) : (String, Int) -> Unit {
    private fun setProgressByPath4(p0: String, i: Int) {
        fragment.setProgressByPath(p0, i)
    }

    override fun invoke(p1: String, p2: Int) {
        setProgressByPath4(p1, p2)
    }
}
