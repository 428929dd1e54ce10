/*
 * Checks that MultiTransformation applies its steps in order and recycles only resources made
 * between steps. It also checks that the disk key comes from each step in turn and that equality
 * depends on order. Text is a minimal resource that records being recycled; Append is a step that
 * adds a suffix.
 */
package app.image;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.bumptech.glide.load.engine.Resource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.security.MessageDigest;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MultiTransformationTest {
    static class Text implements Resource<String> {
        final String value;
        boolean recycled;

        Text(String value) { this.value = value; }

        @Override public Class<String> getResourceClass() { return String.class; }
        @Override public String get() { return value; }
        @Override public int getSize() { return value.length(); }
        @Override public void recycle() { recycled = true; }
    }

    /** Appends its suffix; an empty suffix hands the resource back unchanged. */
    static class Append implements Transformation {
        final String suffix;
        Text made;

        Append(String suffix) { this.suffix = suffix; }

        @Override
        public Resource transform(Context context, Resource resource, int outWidth, int outHeight) {
            // made remembers the newest resource so the test can see whether the chain recycled
            // it.
            return suffix.isEmpty() ? resource : (made = new Text(((Text) resource).value + suffix));
        }

        @Override public void updateDiskCacheKey(MessageDigest digest) { digest.update(suffix.getBytes(CHARSET)); }
        @Override public boolean equals(Object o) { return o instanceof Append && ((Append) o).suffix.equals(suffix); }
        @Override public int hashCode() { return suffix.hashCode(); }
    }

    @Test
    public void chainsInOrderAndRecyclesOnlyIntermediates() throws Exception {
        Text input = new Text("in");
        Append first = new Append("-a");
        MultiTransformation chain = new MultiTransformation(first, new Append(""), new Append("-b"));
        // in becomes in-a, passes the empty step unchanged, then becomes in-a-b. in-a is the one
        // resource both made and replaced inside the chain, so only it is recycled; the caller's
        // input and the returned output are kept.
        Text out = (Text) chain.transform(null, input, 10, 10);
        assertEquals("in-a-b", out.value);
        assertTrue(first.made.recycled);
        assertFalse(input.recycled);
        assertFalse(out.recycled);

        MessageDigest digest = MessageDigest.getInstance("MD5");
        // Each step adds its suffix bytes and the empty one adds nothing, so the key equals the
        // MD5 of -a-b.
        chain.updateDiskCacheKey(digest);
        MessageDigest expected = MessageDigest.getInstance("MD5");
        expected.update("-a-b".getBytes(Transformation.CHARSET));
        assertArrayEquals(expected.digest(), digest.digest());
        assertTrue(chain.equals(new MultiTransformation(new Append("-a"), new Append(""), new Append("-b"))));
        // The same steps in another order form a different chain.
        assertNotEquals(chain, new MultiTransformation(new Append("-b"), new Append(""), new Append("-a")));
    }

    @Test(expected = IllegalArgumentException.class)
    public void needsAtLeastOneTransformation() {
        new MultiTransformation();
    }
}
