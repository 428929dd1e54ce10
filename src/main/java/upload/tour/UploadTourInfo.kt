package upload.tour

/**
 * Only token, uploadId and publish are readable outside this class.
 */
class UploadTourInfo(
    private val tourId: Int,
    val token: String,
    val uploadId: String,
    private val isDirty: Boolean,
    private val expiryTime: Long,
    val publish: Boolean
)
