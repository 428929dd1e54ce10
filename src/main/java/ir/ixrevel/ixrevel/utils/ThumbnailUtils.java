/*
 * Finds, creates and extracts image files in a tour's directory. findExistingThumbnail only looks
 * at existing files, preferring a thumb_ file and falling back to any .jpg. findOrCreateThumbnail
 * looks for a thumb_ file and otherwise crops the tour's first stored image through saveThumbnail
 * into a new thumb_ file, which later calls of either finder pick up. The thumbnail methods signal
 * failure only by a null result, a toast or a printed stack trace, while unzip throws.
 */
package ir.ixrevel.ixrevel.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.tour.Tour;

import app.tourimage.TourImage;

import app.tourimage.TourImageViewModel;

import com.blankj.utilcode.util.ImageUtils;

public abstract class ThumbnailUtils {

    public static String findExistingThumbnail(Tour tour) {

        if (TextUtils.isEmpty(tour.getDirectory()))
            return null;

        File file = new File(tour.getDirectory());
        String[] list = file.list((dir, name) -> name.startsWith("thumb_"));
        // File.list returns null when the path is not a readable directory.
        if (list == null)
            return null;

        if (list.length > 0) {
            // File.list order is unspecified, so with several matches any one of them may be
            // returned.
            return tour.getDirectory() + "/" + list[0];
        }

        list = file.list((dir, name) -> name.endsWith(".jpg"));
        if (list.length > 0) {
            return tour.getDirectory() + "/" + list[0];
        }

        return null;
    }

    public static String findOrCreateThumbnail(Context context, Tour tour) {
        // Unlike findExistingThumbnail, there is no empty-path check here and no .jpg fallback.
        String[] list = new File(tour.getDirectory()).list((dir, name) -> name.startsWith("thumb_"));
        if (list == null)
            return null;

        if (list.length > 0) {
            return tour.getDirectory() + "/" + list[0];
        }

        // The cast requires an Activity context; findByTourId is called directly on the calling
        // thread.
        TourImageViewModel model = new TourImageViewModel (((Activity) context).getApplication());

        List<TourImage> images = model.findByTourId(tour.getId());
        if (images.size() == 0)
            return null;


        // Every image must exist with a nonzero length before a thumbnail is made, even though
        // only the first one is used.
        for (TourImage image : images) {
            File file = new File(image.getLocalImagePath());
            if (!file.exists() || file.length() == 0) {

                return null;
            }

        }

        // The thumb_ prefix is what both finders match, so the new file is reused on later calls;
        // the 8 characters come from a new UUID.
        String name = "thumb_" + AppUtils.generateUuid().substring(0, 8);
        String path = tour.getDirectory() + "/" + name;

        try {
            saveThumbnail(images.get(0).getLocalImagePath(), path);
        } catch (Exception ex) {
            AppUtils.showToast(context, "error cropping " + ex.getMessage());
        }

        // saveThumbnail reports no failure, so only a written file counts as made.
        return new File(path).length() > 0 ? path : null;
    }

    public static void saveThumbnail(String path, String output) {
        File file = new File(path);
        // ImageUtils receives these as the size to decode toward, which keeps the decoded bitmap
        // bounded before the exact scaling.
        int reqWidth = 2000;
        int reqHeight = 1000;
        Bitmap bitmap = ImageUtils.getBitmap(file, reqWidth, reqHeight);

        // An undecodable image leaves no output file, which findOrCreateThumbnail detects by the
        // file's length.
        if (bitmap == null) {
            return;
        }

        int width = 1000;
        int height = 500;
        // Scaling to exactly 1000x500 ignores the source's aspect ratio.
        Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);

        int desiredWidth = 1000;
        int desiredHeight = 360;
        Bitmap finalBitmap = Bitmap.createBitmap(desiredWidth, desiredHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(finalBitmap);
        // Drawing the 500-pixel-tall image at y -70 onto a 360-pixel canvas keeps rows 70 to 429,
        // cutting 70 rows from both the top and the bottom (500 - 360 = 140).
        canvas.drawBitmap(resizedBitmap, 0, -70, new Paint());

        resizedBitmap.recycle();

        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(output); // Overwrites any existing file

            // Write errors here are printed rather than thrown, and the stream is still closed in
            // finally.
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        finalBitmap.recycle();

    }

    /**
     * Existing files are overwritten. destPath must already be canonical, since each entry is
     * checked against it plus a separator as a string prefix; otherwise every entry is rejected.
     */
    public static void unzip(File zipFile, String destPath) throws IOException {
        try (ZipInputStream zipIn = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile)))) {
            ZipEntry entry;
            // One buffer is reused for every entry.
            byte[] buffer = new byte[8192];

            while ((entry = zipIn.getNextEntry()) != null) {
                File outFile = new File(destPath, entry.getName());

                // Security check to prevent zip-slip vulnerability
                String canonicalPath = outFile.getCanonicalPath();
                if (!canonicalPath.startsWith(destPath + File.separator)) {
                    // The exception carries no message, and entries already written stay on disk.
                    throw new SecurityException();
                }

                if (entry.isDirectory()) {
                    if (!outFile.isDirectory() && !outFile.mkdirs()) {
                        throw new FileNotFoundException("Failed to ensure directory: " + outFile.getAbsolutePath());
                    }
                } else {
                    // Ensure parent directories exist
                    File parent = outFile.getParentFile();
                    // A file whose directory entry comes later, or is absent, still gets its
                    // parent directories created here.
                    if (!parent.isDirectory() && !parent.mkdirs()) {
                        throw new FileNotFoundException("Failed to ensure directory: " + parent.getAbsolutePath());
                    }

                    try (FileOutputStream fos = new FileOutputStream(outFile)) {
                        int len;
                        // ZipInputStream.read returns -1 at the end of the current entry, not the
                        // archive, so this loop copies exactly one entry.
                        while ((len = zipIn.read(buffer)) != -1) {
                            fos.write(buffer, 0, len);
                        }
                    }
                }
            }
        }
    }
}
