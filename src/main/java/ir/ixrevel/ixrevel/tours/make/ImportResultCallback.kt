package ir.ixrevel.ixrevel.tours.make

import android.net.Uri

/** The list of images the gallery picker returned, for the tour editor. */
internal fun interface ImportGallery {
    fun onResult(uris: List<Uri>)
}

/**
 * Passes the picked URI list to ImportGallery.onResult unchanged.
 */
internal class ImportResultCallback(private val receiver: ImportGallery) : (List<Uri>) -> Unit {
    private fun onResult(uris: List<Uri>) {
        receiver.onResult(uris)
    }

    override fun invoke(p0: List<Uri>) {
        onResult(p0)
    }
}
