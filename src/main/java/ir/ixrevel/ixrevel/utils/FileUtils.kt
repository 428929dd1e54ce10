/*
 * Copies content into files and packs files into a zip. copyUriToFile replaces any file at the
 * target path by streaming the URI's content through a 16 KiB buffer. It returns the absolute
 * path, or null when the resolver or stream is missing or an IOException occurs. zipFiles takes
 * each pair's first element as the source path and its second as the entry name, and it logs any
 * exception instead of throwing.
 */
package ir.ixrevel.ixrevel.utils

import android.content.Context
import android.net.Uri
import android.util.Log
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

object FileUtils {

    @JvmStatic
    fun copyUriToFile(context: Context, uri: Uri, filePath: String): String? {
        val resolver = context.contentResolver ?: return null
        val fileObject = File(filePath)
        if (fileObject.exists()) fileObject.delete()

        var input: InputStream? = null
        var outputStream: FileOutputStream? = null
        try {
            input = resolver.openInputStream(uri) ?: return null
            outputStream = FileOutputStream(fileObject)
            val buffer = ByteArray(16 * 1024)
            var read: Int
            // read returns -1 at the end of the stream; the loop also stops on a read of 0.
            while (input.read(buffer).also { read = it } > 0) {
                outputStream.write(buffer, 0, read)
            }
            outputStream.close()
            input.close()
        } catch (e: IOException) {
            return null
        } finally {
            input?.close()
            outputStream?.close()
        }

        return fileObject.absolutePath
    }

    fun zipFiles(files: Array<Pair<String, String>?>, zipPath: String?) {
        var fos: FileOutputStream? = null
        // the original file
        var `in`: FileInputStream? = null
        try {
            var BUFFER = 80000
            fos = FileOutputStream(zipPath)
            var zos = ZipOutputStream(BufferedOutputStream(fos))
            var data = ByteArray(BUFFER)
            // Entries are written in array order; a null pair or an unreadable source throws,
            // which is caught below and skips every later entry.
            for (i in files.indices) {
                Log.v("Compress", "Adding: " + files[i])
                `in` = FileInputStream(files[i]?.first)
                var origin = BufferedInputStream(`in`, BUFFER)
                var entry = ZipEntry(files[i]?.second)
                zos.putNextEntry(entry)
                var count: Int
                // Copies in chunks of up to 80,000 bytes until read returns -1.
                while (origin.read(data, 0, BUFFER).also { count = it } != -1) {
                    zos.write(data, 0, count)
                }
                // Closing the buffered stream also closes the FileInputStream under it, before the
                // next source is opened.
                origin.close()
            }


            // Closing the zip stream finishes the archive and also closes fos beneath it.
            zos.close()
        } catch (e: Exception) {
            AppUtils.helper.logException(e)
        } finally {
            // After a failure the zip is left unfinished; closing its file and the current
            // source releases their handles.
            `in`?.close()
            fos?.close()
        }
    }
}
