package ir.ixrevel.ixrevel.tours.make

import app.dialog.HdrCaptureManager

/**
 * Validates the image like ResolveImageCoroutine does, but requireContext throws
 * IllegalStateException when the fragment is detached.
 */
internal suspend fun TourLoadCoroutine(fragment: TourFragment, path: String) = HdrCaptureManager().validateImage(fragment.requireContext(), path, fragment.isReadOnly())
