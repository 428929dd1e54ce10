package com.github.dhaval2404.imagepicker

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException

/**
 * Stand-in for com.github.dhaval2404:imagepicker's picker screen (not served): opens the system's
 * content picker for an image, then crops, scales and compresses it as ImagePicker.Builder asked
 * and hands back the Uri of the processed JPEG in the app's cache.
 */
class ImagePickerActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            val pick = Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE)
            startActivityForResult(pick, PICK)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        if (requestCode != PICK || resultCode != RESULT_OK || uri == null) {
            setResult(RESULT_CANCELED)
        } else {
            try {
                setResult(RESULT_OK, Intent().setData(Uri.fromFile(process(uri))))
            } catch (e: Exception) {
                setResult(ImagePicker.RESULT_ERROR, Intent().putExtra(ImagePicker.EXTRA_ERROR, e.message ?: e.toString()))
            }
        }
        finish()
    }

    private fun process(uri: Uri): File {
        var bitmap = contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
            ?: throw IOException("The image could not be read")
        // Cuts the centre square with no screen for the user, while the library opens an
        // interactive crop screen.
        if (intent.getBooleanExtra(ImagePicker.EXTRA_CROP_SQUARE, false)) {
            val side = minOf(bitmap.width, bitmap.height)
            bitmap = Bitmap.createBitmap(bitmap, (bitmap.width - side) / 2, (bitmap.height - side) / 2, side, side)
        }
        val maxWidth = intent.getIntExtra(ImagePicker.EXTRA_MAX_WIDTH, 0)
        val maxHeight = intent.getIntExtra(ImagePicker.EXTRA_MAX_HEIGHT, 0)
        if (maxWidth > 0 && maxHeight > 0 && (bitmap.width > maxWidth || bitmap.height > maxHeight)) {
            val scale = minOf(maxWidth.toFloat() / bitmap.width, maxHeight.toFloat() / bitmap.height)
            bitmap = Bitmap.createScaledBitmap(
                bitmap, maxOf(1, (bitmap.width * scale).toInt()), maxOf(1, (bitmap.height * scale).toInt()), true
            )
        }
        val maxBytes = intent.getIntExtra(ImagePicker.EXTRA_MAX_KB, 0) * 1024
        var quality = 100
        var jpeg: ByteArray
        do {
            val out = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)
            jpeg = out.toByteArray()
            quality -= 10
        } while (maxBytes > 0 && jpeg.size > maxBytes && quality > 0)
        val dir = File(cacheDir, "image_picker")
        dir.mkdirs()
        val file = File(dir, "IMG_" + System.currentTimeMillis() + ".jpg")
        file.writeBytes(jpeg)
        return file
    }

    private companion object {
        const val PICK = 1
    }
}
