/*
 * Turns one resource into another at a target size, and also acts as a cache Key.
 */
package app.image;

import android.content.Context;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.Resource;

public interface Transformation extends Key {
    Resource transform(Context context, Resource resource, int outWidth, int outHeight);
}
