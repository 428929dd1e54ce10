package app.image;

import android.content.Context;

/**
 * As a Key, a transformation also feeds digests and defines equality.
 */
public interface Transformation extends Key {
    engine.Resource transform(Context context, engine.Resource resource, int outWidth, int outHeight);
}
