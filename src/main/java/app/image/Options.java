/*
 * A map from Option to chosen value that also serves as a Glide cache Key. updateDiskCacheKey has
 * each stored option write its value through its own Updater. equals and hashCode compare the
 * stored entries. get falls back to an option's default when nothing was put for it.
 */
package app.image;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

import java.security.MessageDigest;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.CachedHashCodeArrayMap;

public final class Options implements Key {
    /**
     * This map caches its hash code until its contents change.
     */
    private final ArrayMap values = new CachedHashCodeArrayMap();

    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The loop follows the map's storage order, so the digest depends on that order.
        for (int i = 0; i < values.size(); i++) {
            updateEntry((Option) values.keyAt(i), values.valueAt(i), messageDigest);
        }
    }
    public boolean equals(Object obj) {
        if (obj instanceof Options) {
            return values.equals(((Options) obj).values);
        }
        return false;
    }

    private static void updateEntry(Option option, Object obj, MessageDigest messageDigest) {
        option.updateDigest(obj, messageDigest);
    }

    public Object get(Option option) {
        // The code checks containsKey rather than testing get for null, so an explicitly stored
        // null overrides the default.
        return values.containsKey(option) ? values.get(option) : option.getValue();
    }
    public void putAll(Options options) {
        // Entries from the other Options replace entries here that have the same key.
        values.putAll((SimpleArrayMap) options.values);
    }

    public Options put(Option option, Object value) {
        values.put(option, value);
        return this;
    }

    public int hashCode() {
        return values.hashCode();
    }

    @Override 
    public String toString() {
        return "Options{values=" + values + '}';
    }
}
