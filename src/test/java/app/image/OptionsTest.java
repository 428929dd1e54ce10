/*
 * Checks Options: defaults for unset options, stored nulls, key-only equality of Option, which
 * entries reach the disk-cache digest, and copying with putAll.
 */
package app.image;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OptionsTest {
    @Test
    public void unsetOptionsGiveTheirDefaultsAndOnlyStoredOnesReachTheDigest() throws Exception {
        Option size = Option.of("size", 100);
        // The updater writes the key bytes, then the value's low byte, which the expected digest
        // below mirrors.
        Option quality = Option.of("quality", 50, (keyBytes, value, digest) -> {
            digest.update(keyBytes);
            digest.update(((Integer) value).byteValue());
        });
        Options options = new Options();
        assertEquals(100, options.get(size));
        // A memory option has no default, so while unset it reads as null.
        assertNull(options.get(Option.memory("cache")));
        options.put(size, null);
        assertNull("a stored null is not replaced by the default", options.get(size));
        // Options compare by key alone: a different default and no updater still make them equal.
        assertEquals(Option.of("quality", 1), quality);

        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        // The expected digest holds only quality's key and the value 7; the size entry, stored as
        // null, adds nothing.
        options.put(quality, 7).updateDiskCacheKey(digest);
        MessageDigest expected = MessageDigest.getInstance("SHA-256");
        expected.update("quality".getBytes(StandardCharsets.UTF_8));
        expected.update((byte) 7);
        assertArrayEquals(expected.digest(), digest.digest());

        Options copy = new Options();
        copy.putAll(options);
        assertEquals(options, copy);
        assertEquals(7, copy.get(quality));
    }
}
