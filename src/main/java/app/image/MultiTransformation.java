/*
 * Chains several Transformations into one. transform feeds each step's output into the next step
 * in array order. The disk cache key, equals and hashCode all come from the same ordered list, so
 * two chains match only when they hold equal steps in the same order.
 */
package app.image;

import android.content.Context;

import com.bumptech.glide.load.engine.Resource;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

public class MultiTransformation implements Transformation {
    private final Collection transformations;
    public MultiTransformation(Transformation... transformationArray) {
        if (transformationArray.length == 0) {
            throw new IllegalArgumentException("MultiTransformation must contain at least one Transformation");
        } else {
            // Arrays.asList wraps the caller's array without copying it, so later writes to that
            // array change the chain.
            transformations = Arrays.asList(transformationArray);
        }
    }
    public Resource transform(Context context, Resource resource, int width, int height) {
        Resource current = resource;
        Iterator iterator = transformations.iterator();
        while (iterator.hasNext()) {
            Resource next = ((Transformation)iterator.next()).transform(context, current, width, height);
            // Intermediate results that are neither the input nor the new output are no longer needed
            if (current != null && !current.equals(resource) && !current.equals(next)) {
                current.recycle();
            }
            current = next;
        }
        return current;
    }
    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        Iterator iterator = transformations.iterator();
        // Each step writes its part of the key in turn, so reordering the steps changes the key.
        while (iterator.hasNext()) {
            ((Transformation)iterator.next()).updateDiskCacheKey(messageDigest);
        }
    }
        public boolean equals(Object obj) {
            if (obj instanceof MultiTransformation) {
                MultiTransformation multiTransformation = (MultiTransformation)obj;
                return transformations.equals(multiTransformation.transformations);
            } else {
                return false;
            }
        }
    public int hashCode() {
        return transformations.hashCode();
    }
}
