package upload.tour

/**
 * Only token, uploadId and enabled are readable outside this class.
 */
class UploadTourInfo(
    private val tourId: Int,
    val token: String,
    val uploadId: String,
    private val flag: Boolean,
    private val timeoutMillis: Long,
    val enabled: Boolean
)
