/*
 * Deletes a tree children-first; returns false if any entry still exists afterwards.
 */
package app.io

import java.io.File

fun File.deleteRecursively(): Boolean {
    var res = true
    for (file in walkBottomUp()) {
        if (!file.delete() && file.exists()) {
            res = false
        }
    }
    return res
}
