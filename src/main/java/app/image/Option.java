/*
 * A named setting with a default value and an Updater that writes the setting into a cache key
 * digest. Options made with of(key, value) or memory(key) use an updater that writes nothing, so
 * they leave the digest unchanged. of(key, value, updater) lets a setting contribute to it. equals
 * and hashCode use only the key string, so Options with the same key but different defaults act as
 * the same map key.
 */
package app.image;

import java.security.MessageDigest;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.Preconditions;

public final class Option {
    private static final Updater EMPTY_UPDATER = new Updater() {
        public void update(byte[] keyBytes, Object obj, MessageDigest messageDigest) {
        }
    };
    /**
     * Filled lazily on first use. Several threads may each encode the key at once, and any of the
     * equal arrays may end up stored.
     */
    private volatile byte[] keyBytes;
    private final String key;
    private final Object value;
    private final Updater updater;

    public interface Updater {
        void update(byte[] keyBytes, Object value, MessageDigest messageDigest);
    }

    private Option(String key, Object value, Updater updater) {
        // A null or empty key, or a null updater, throws here.
        this.key = Preconditions.checkNotEmpty(key);
        this.value = value;
        this.updater = Preconditions.checkNotNull(updater);
    }

    private byte[] getKeyBytes() {
        if (keyBytes == null) {
            keyBytes = key.getBytes(Key.CHARSET);
        }
        return keyBytes;
    }

    public boolean equals(Object o) {
        if (o instanceof Option) {
            return key.equals(((Option) o).key);
        }
        return false;
    }

    public static Option of(String key, Object value) {
        return new Option(key, value, getEmptyUpdater());
    }

    public static Option of(String key, Object value, Updater updater) {
        return new Option(key, value, updater);
    }

    private static Updater getEmptyUpdater() {
        return EMPTY_UPDATER;
    }

    public static Option memory(String key) {
        return new Option(key, null, getEmptyUpdater());
    }

    public Object getValue() {
        return value;
    }

    /**
     * The value passed in is what gets written, not the default. Options passes the value it
     * stored for this option.
     */
    public void updateDigest(Object obj, MessageDigest messageDigest) {
        updater.update(getKeyBytes(), obj, messageDigest);
    }

    public int hashCode() {
        return key.hashCode();
    }

    public String toString() {
        return "Option{key='" + key + "'}";
    }
}
