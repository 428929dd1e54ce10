package upload.tour

/**
 * Keeps pending tour upload infos in memory, in the order they are enqueued.
 */
object UploadQueue {
    private var pending: MutableList<UploadTourInfo> = ArrayList()

    @JvmStatic
    fun enqueue(uploadTourInfo: UploadTourInfo) {
        pending.add(uploadTourInfo)
    }
}
