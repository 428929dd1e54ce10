/*
 * Tests HdrCaptureManager against JPEGs written to the public DCIM/CV60 folder and to the cache.
 * It covers which recent exposures are picked, which panorama shapes pass for which tour, and how
 * failed merges end. Capture names come from a timestamp to the second.
 */
package app.dialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Set;

import ir.ixrevel.ixrevel.R;
import ir.ixrevel.ixrevel.TestSupport;
import kotlin.Pair;
import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class HdrCaptureManagerTest {
    private final File cv60 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "CV60");

    /** The CV60's two newest exposures, older first; others, old ones and other files are left. */
    @Test
    public void recentCapturesAreTheTwoNewestOfTheLastSeconds() throws IOException {
        long now = System.currentTimeMillis();
        // Three captures 3, 5 and 1 s old: the two newest are expected, older first, and the 5 s
        // one is left out.
        File older = capture(now - 3000);
        capture(now - 5000);
        File newest = capture(now - 1000);
        // tmp.jpg does not follow the PIC_ date pattern and must be ignored.
        new File(cv60, "tmp.jpg").createNewFile();
        assertArrayEquals(new File[]{older, newest}, new HdrCaptureManager().findRecentCaptures());

        newest.delete();
        older.delete();
        // After the deletes only the 5 s and 20 s captures remain. The 20 s one is too old, so the
        // older slot comes back null.
        File stale = capture(now - 20_000);
        File[] found = new HdrCaptureManager().findRecentCaptures(); // 5 s and 20 s ago
        assertNull(found[0]);
        assertEquals("only the newer one is recent enough", new File(cv60, name(now - 5000)), found[1]);
        stale.delete();
    }

    /** A partial panorama is refused for a 3D tour, with the setting to change; spheres pass, strips pass for 360° tours. */
    @Test
    public void stripsAreRefusedForThreeDimensionalTours() throws IOException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // 800x200 is a strip; 400x200 has the 2:1 shape of a full sphere.
        File strip = TestSupport.jpeg(new File(activity.getCacheDir(), "strip.jpg"), 800, 200);
        File sphere = TestSupport.jpeg(new File(activity.getCacheDir(), "sphere.jpg"), 400, 200);
        HdrCaptureManager manager = new HdrCaptureManager();
        // The last argument is true for a 3D tour: the strip passes for a 360° tour and the sphere
        // for 3D. The second value comes back as 200 for the strip and -1 for the sphere.
        assertEquals(new Pair<>(true, 200), manager.validateImage(activity, strip.getPath(), false));
        assertEquals(new Pair<>(true, -1), manager.validateImage(activity, sphere.getPath(), true));
        // The two passing checks must not have shown any dialog.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(new Pair<>(false, 200), manager.validateImage(activity, strip.getPath(), true));
        assertTrue(TestSupport.message(TestSupport.dialog()).startsWith(activity.getString(R.string.howto_setting)));
    }

    /**
     * Merges that fail, their exposures gone, are reported instead of going on to the resize; the
     * merges share one worker thread.
     */
    @Test
    public void failedMergesAreReportedAndShareOneWorker() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // room.jpg is never written and both exposures are missing, so each merge is bound to
        // fail.
        File room = new File(activity.getCacheDir(), "room.jpg");
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        for (int i = 0; i < 2; i++) {
            new HdrCaptureManager().processHdr(activity, room.getPath(), room, new File(cv60, "gone0.jpg"),
                    new File(cv60, "gone1.jpg"), (path, progress) -> Unit.INSTANCE);
        }
        // One failure dialog is expected per merge.
        TestSupport.await(() -> ShadowDialog.getShownDialogs().size() == 2);
        assertEquals(activity.getString(R.string.action_fail), TestSupport.message(TestSupport.dialog()));
        // At most one new pool- thread may appear for the two merges, which is how sharing one
        // worker is checked.
        assertTrue(Thread.getAllStackTraces().keySet().stream()
                .filter(thread -> !before.contains(thread) && thread.getName().startsWith("pool-")).count() <= 1);
    }

    private File capture(long time) throws IOException {
        return TestSupport.jpeg(new File(cv60, name(time)), 400, 200);
    }

    private static String name(long time) {
        // Locale.US keeps ASCII digits whatever the default locale; with names to the second,
        // captures must lie whole seconds apart.
        return new SimpleDateFormat("'PIC_'yyyyMMdd_HHmmss'.jpg'", Locale.US).format(new Date(time));
    }
}
