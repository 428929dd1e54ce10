/*
 * Validates the image at path with the fragment's read-only flag, and throws when context is null.
 */
package ir.ixrevel.ixrevel.tours.make

import app.dialog.HdrCaptureManager

internal suspend fun ResolveImageCoroutine(fragment: TourFragment, path: String) = HdrCaptureManager().validateImage(
    fragment.context!!, path, fragment.isReadOnly())
