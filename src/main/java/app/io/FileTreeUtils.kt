package app.io

import java.io.File

/**
 * Infix, so it can be written as "dir walk direction".
 */
infix fun File.walk(direction: FileWalkDirection): FileTreeWalk = FileTreeWalk(this, direction)

fun File.walkBottomUp(): FileTreeWalk = walk(FileWalkDirection.BOTTOM_UP)
