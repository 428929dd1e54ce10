/*
 * Opens the panorama viewer for a picture stored the way the tour editor stores one. The test
 * writes a 400×200 JPEG under a temporary tour folder, inserts the TourImage to get its id, and
 * starts PanoramaViewTour with that id. It checks that the window keeps the screen on and that a
 * pause and resume do not close it. A back press starts the closing, but the activity only
 * finishes after 600 ms of main-looper time.
 */
package ir.ixrevel.ixrevel.tours;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.WindowManager;
import app.tourimage.TourImage;
import app.tourimage.TourImageViewModel;
import ir.ixrevel.ixrevel.TestSupport;
import java.io.File;
import java.util.concurrent.TimeUnit;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The two panorama viewers a picture of the tour editor opens. */
@RunWith(RobolectricTestRunner.class)
public class ViewerTest {
    @Rule
    public final TestSupport.Backend backend = new TestSupport.Backend();
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    /** The viewer keeps the screen on, stays open through a pause, and on back closes once its overlay has faded in. */
    @Test
    public void viewerKeepsScreenOnSurvivesPauseAndFadesOutOnBack() throws Exception {
        // Tour path and name decide the file location that getLocalImagePath returns just below.
        TourImage room = new TourImage();
        room.setTourPath(folder.getRoot().getPath());
        room.setName("room");
        room.setType(1);
        // A 2:1 image, the panorama shape, written where the viewer will look for it.
        TestSupport.jpeg(new File(room.getLocalImagePath()), 400, 200);
        // insert returns the new row id, narrowed to int because the viewer reads it as the int
        // extra tourImageId.
        int id = (int) new TourImageViewModel(RuntimeEnvironment.getApplication()).insert(room);
        ActivityController<PanoramaViewTour> viewer = Robolectric.buildActivity(PanoramaViewTour.class,
                new Intent(RuntimeEnvironment.getApplication(), PanoramaViewTour.class).putExtra("tourImageId", id)).setup();
        // A nonzero masked result means the keep-screen-on bit is set in the window flags.
        assertNotEquals(0, viewer.get().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        viewer.pause().resume(); // the screen turned off and on
        // Giving the looper the same 600 ms after resume shows that no close is pending from the
        // pause.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertFalse(viewer.get().isFinishing());

        viewer.get().onBackPressed();
        // Back does not finish at once, and the 600 ms that follows lets the fade run before
        // finishing is checked.
        assertFalse(viewer.get().isFinishing());
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertTrue(viewer.get().isFinishing());
    }
}
