/*
 * Builds a one-line file error message shaped "source -> target: reason", leaving out the target
 * or reason part when that value is null.
 */
package app.io

import java.io.File

private fun buildFileErrorMessage(source: File, target: File?, reason: String?): String {
    val result = StringBuilder()
    result.append(source)
    if (target != null) {
        result.append(" -> $target")
    }
    if (reason != null) {
        result.append(": $reason")
    }
    return result.toString()
}

fun formatFileError(source: File, target: File?, reason: String?): String {
    return buildFileErrorMessage(source, target, reason)
}
