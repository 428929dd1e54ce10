/*
 * Copies an InputStream into an OutputStream chunk by chunk until end of stream and returns the
 * byte count; neither stream is closed here.
 */
package app.io

import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

@Throws(IOException::class)
fun InputStream.copyTo(out: OutputStream, bufferSize: Int): Long {
    var bytesCopied: Long = 0
    val buffer = ByteArray(bufferSize)
    var bytes = read(buffer)
    while (bytes >= 0) {
        out.write(buffer, 0, bytes)
        bytesCopied += bytes.toLong()
        bytes = read(buffer)
    }
    return bytesCopied
}
