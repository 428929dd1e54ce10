/*
 * Adds directional file-tree walks; the bottom-up walk yields children before their directory, as
 * deleteRecursively needs.
 */
package app.io

import java.io.File
import kotlin.io.walk as fileTreeWalk

infix fun File.walk(direction: FileWalkDirection): FileTreeWalk = fileTreeWalk(direction)

fun File.walkBottomUp(): FileTreeWalk = walk(FileWalkDirection.BOTTOM_UP)
