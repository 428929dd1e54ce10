package app.video;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Stands in for the vendored 360° viewer library's bitmap decoder (not served): decodes an image
 * file scaled down by a power of two, as far as it stays at least {@code width} x {@code height}.
 */
public final class ThumbnailDecoder {
    private ThumbnailDecoder() {
    }

    /** Returns null when the file can't be decoded. */
    public static Bitmap decode(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
