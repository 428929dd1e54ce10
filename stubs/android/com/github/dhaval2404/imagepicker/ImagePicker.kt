package com.github.dhaval2404.imagepicker

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment

/**
 * Stand-in for com.github.dhaval2404:imagepicker (not served): the builder members the app calls.
 * The intent it hands over starts ImagePickerActivity, which picks through the system's content
 * picker, crops, scales and compresses as asked, and answers RESULT_OK with the processed file's Uri,
 * RESULT_CANCELED, or RESULT_ERROR with a message for getError.
 */
object ImagePicker {
    const val RESULT_ERROR = Activity.RESULT_FIRST_USER

    internal const val EXTRA_ERROR = "imagepicker.error"
    internal const val EXTRA_CROP_SQUARE = "imagepicker.crop_square"
    internal const val EXTRA_MAX_WIDTH = "imagepicker.max_width"
    internal const val EXTRA_MAX_HEIGHT = "imagepicker.max_height"
    internal const val EXTRA_MAX_KB = "imagepicker.max_kb"

    fun with(fragment: Fragment) = Builder(fragment)

    fun getError(data: Intent?): String = data?.getStringExtra(EXTRA_ERROR) ?: "Unknown Error"

    class Builder(private val fragment: Fragment) {
        private var cropSquare = false
        private var maxWidth = 0
        private var maxHeight = 0
        private var maxKb = 0

        /** Keeps the centre square of the picked image. */
        fun cropSquare(): Builder = apply { cropSquare = true }

        /** Scales the image down to fit within width x height. */
        fun maxResultSize(width: Int, height: Int): Builder = apply {
            maxWidth = width
            maxHeight = height
        }

        /** Lowers the JPEG quality until the file is at most maxSize KB. */
        fun compress(maxSize: Int): Builder = apply { maxKb = maxSize }

        /**
         * The intent always leads straight to the system's content picker, while the library by
         * default first lets the user choose between the camera and the gallery.
         */
        fun createIntent(onResult: (Intent) -> Unit) {
            onResult(
                Intent(fragment.requireContext(), ImagePickerActivity::class.java)
                    .putExtra(EXTRA_CROP_SQUARE, cropSquare)
                    .putExtra(EXTRA_MAX_WIDTH, maxWidth)
                    .putExtra(EXTRA_MAX_HEIGHT, maxHeight)
                    .putExtra(EXTRA_MAX_KB, maxKb)
            )
        }
    }
}
