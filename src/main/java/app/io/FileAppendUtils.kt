package app.io

import java.io.File
import java.io.FileOutputStream
import java.nio.charset.Charset

/**
 * Opens in append mode, so existing file content is kept.
 */
infix fun File.appendBytes(array: ByteArray) {
    // stream will be closed after block is executed
    FileOutputStream(this, true).use { stream -> stream.write(array) }
}

fun File.appendText(text: String, charset: Charset = Charsets.UTF_8) = appendBytes(text.toByteArray(charset))
