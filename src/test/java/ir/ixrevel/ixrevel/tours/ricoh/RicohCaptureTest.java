/*
 * Tests the THETA capture screen against a camera that `ThetaCamera.start` runs before each test,
 * whose address the screen reads from the "ixrevel.ricoh" system property. The first test follows
 * a live view through a pause and resume, a swapped stream, a frame fitted to a wide surface and a
 * failed photo write, then checks that no network callbacks remain. The second test points the
 * property at a closed port and checks that closing the screen stops the retries. `previews()`
 * counts live streams by looking for a `livePreview` frame on the stack of every thread.
 */
package ir.ixrevel.ixrevel.tours.ricoh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.view.SurfaceHolder;
import camera.MJpegStream;
import ir.ixrevel.ixrevel.R;
import ir.ixrevel.ixrevel.TestSupport;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;
import theta.ThetaCamera;

/** The THETA's capture screen: its live view, its capture and what it leaves when it goes. */
@RunWith(RobolectricTestRunner.class)
public class RicohCaptureTest {
    @Rule
    public final TestSupport.Backend backend = new TestSupport.Backend();
    /**
     * Reset for each test by `startCamera` and shut down by `stopCamera`.
     */
    private ThetaCamera camera;

    @Before
    public void startCamera() throws IOException {
        camera = ThetaCamera.start();
        // The screen takes the camera address from this property; the second test overrides it
        // with a port where nothing listens.
        System.setProperty("ixrevel.ricoh", camera.address());
    }

    @After
    public void stopCamera() {
        camera.stop();
        // Cleared so that a later test never reaches a camera that has already stopped.
        System.clearProperty("ixrevel.ricoh");
    }

    /** Live view restarted by a resume, then fed a new stream, fits a wide surface; a photo that can't be written is no success. */
    @Test
    public void liveViewStreamsClosedFramesFittedUnwrittenPhotoNotKept() throws Exception {
        String path = new File(RuntimeEnvironment.getApplication().getFilesDir(), "gone/room.jpg").getPath(); // its folder doesn't exist
        ActivityController<RicohCaptureActivity> ricoh = open(path);
        MJpegView live = ricoh.get().findViewById(R.id.live_view);
        ShadowSurfaceView.FakeSurfaceHolder surface = shadowOf(live).getFakeSurfaceHolder();
        // The fake holder fires no callbacks by itself, so the test calls `surfaceCreated` to give
        // the view its surface.
        for (SurfaceHolder.Callback callback : surface.getCallbacks()) callback.surfaceCreated(surface);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS); // the live view starts by itself
        // Polls for up to 10 s until the camera has a live stream open, because the task opens it
        // on its own thread.
        for (long end = System.currentTimeMillis() + 10_000; previews() == 0 && System.currentTimeMillis() < end; ) Thread.sleep(10);
        // Read before the pause and resume replace it, so the test can later check that this task
        // was cancelled.
        AsyncTask<?, ?, ?> first = (AsyncTask<?, ?, ?>) TestSupport.field(ricoh.get(), "liveViewTask");
        ricoh.pause().resume(); // the task has its stream but has not handed it over: cancelled, a new one started
        TestSupport.await(() -> TestSupport.field(live, "source") != null);
        // Once the new task's stream is counted, a count of exactly one means the cancelled task's
        // stream was closed.
        TestSupport.await(2_000, () -> previews() == 1); // the cancelled task's stream is closed
        assertTrue(first.isCancelled()); // (and kept till here, so its stream is not left to the collector)

        MJpegStream old = (MJpegStream) TestSupport.field(live, "source");
        MJpegStream fresh = new MJpegStream(new CameraClient(camera.address()).getLivePreview());
        live.setSource(fresh);
        assertNotNull(fresh.readFrame());
        // `setSource` closed the stream it replaced, so reading from the old one fails.
        assertThrows(IOException.class, old::readFrame);
        live.surfaceChanged(surface, 0, 1920, 540); // landscape
        Object thread = TestSupport.field(live, "renderThread");
        // Reached through reflection because the render thread and its fitting method are private.
        Method fit = thread.getClass().getDeclaredMethod("computeDestRect", int.class, int.class);
        fit.setAccessible(true);
        // The 640×320 frame is scaled by height, 540 / 320 = 1.6875, to 1080×540. It is then
        // centred in 1920: (1920 − 1080) / 2 = 420, so the frame spans 420 to 1500.
        assertEquals(new Rect(420, 0, 1500, 540), fit.invoke(thread, 640, 320));

        ricoh.get().findViewById(R.id.capture).performClick();
        // Waits until a log line under tag "xxx" names the path, which shows the write into the
        // missing folder was tried and logged.
        TestSupport.await(() -> ShadowLog.getLogsForTag("xxx").stream().anyMatch(log -> log.msg.contains(path)));
        // Runs anything the failure posted, so a finish or a result set on the main looper would
        // show in the asserts below.
        ShadowLooper.idleMainLooper();
        assertFalse(ricoh.get().isFinishing());
        assertNotEquals(Activity.RESULT_OK, shadowOf(ricoh.get()).getResultCode());
        ricoh.pause().stop().destroy();
        ConnectivityManager connectivity = (ConnectivityManager) ricoh.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        // After destroy, no network callback the screen registered may still be registered.
        assertTrue(shadowOf(connectivity).getNetworkCallbacks().isEmpty());
    }

    /** Closed within two seconds, the screen starts no live view; closed while it retries, the retries stop. */
    @Test
    public void closedScreenStopsItsLiveView() throws Exception {
        // Binding port 0 gets a free port, and closing the socket at once leaves that port with no
        // listener.
        try (ServerSocket unused = new ServerSocket(0)) {
            System.setProperty("ixrevel.ricoh", "127.0.0.1:" + unused.getLocalPort()); // no camera answers
        }
        // Destroyed before its start-up delay passes, so idling 2 s afterwards must not create a
        // task.
        ActivityController<RicohCaptureActivity> early = open("room.jpg").pause().stop().destroy();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNull(TestSupport.field(early.get(), "liveViewTask"));

        ActivityController<RicohCaptureActivity> ricoh = open("room.jpg");
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        AsyncTask<?, ?, ?> task = (AsyncTask<?, ?, ?>) TestSupport.field(ricoh.get(), "liveViewTask");
        ricoh.pause().stop().destroy();
        // The retrying task must end within 3 s of destroy instead of running on.
        TestSupport.await(3_000, () -> task.getStatus() == AsyncTask.Status.FINISHED);
    }

    private static ActivityController<RicohCaptureActivity> open(String path) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RicohCaptureActivity.class).putExtra("path", path);
        // `setup()` takes the activity through create, start, resume and visible.
        return Robolectric.buildActivity(RicohCaptureActivity.class, intent).setup();
    }

    /** The live previews the camera is streaming. */
    private static long previews() {
        // Counts every JVM thread, camera threads included, whose stack has a frame named
        // `livePreview`.
        return Thread.getAllStackTraces().values().stream()
                .filter(stack -> Arrays.stream(stack).anyMatch(frame -> frame.getMethodName().equals("livePreview"))).count();
    }
}
