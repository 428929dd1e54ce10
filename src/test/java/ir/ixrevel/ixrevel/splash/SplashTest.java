/*
 * Tests what the splash screen does after the permission gate: it asks the backend for the latest
 * and minimum versions and decides whether to go on. `start` grants the gate's permissions and
 * builds the screen without a navigate extra, so the version check runs. `withUpdateDialog` sets
 * the versions first and waits for the dialog, and `secondButton` reads that dialog's negative
 * button. A failed request or a non-JSON answer never blocks the way to the main screen.
 */
package ir.ixrevel.ixrevel.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import ir.ixrevel.ixrevel.R;
import ir.ixrevel.ixrevel.TestSupport;
import ir.ixrevel.ixrevel.main.MainActivity;

/** Start: the permission gate the navigation graph opens first, then the version check. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    @Rule
    public final TestSupport.Backend backend = new TestSupport.Backend();

    /**
     * Without these grants the gate would stop at a permission request and the version check would
     * never run.
     */
    private SplashScreen start() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        return Robolectric.buildActivity(SplashScreen.class).setup().get();
    }

    /** Starts with the backend reporting these versions and waits for the update dialog. */
    private SplashScreen withUpdateDialog(String latest, String min) {
        backend.server.setVersions(latest, min);
        SplashScreen splash = start();
        // The version answer arrives asynchronously, so the dialog only shows up after a wait.
        TestSupport.await(() -> ShadowDialog.getLatestDialog() != null);
        return splash;
    }

    /**
     * The negative button is the one whose label changes between the optional and the forced case,
     * so both tests read it.
     */
    private static Button secondButton() {
        return ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE);
    }

    @Test
    public void sameVersionGoesOnToTheMainScreen() {
        // With the backend rule's own versions no dialog appears, MainActivity starts and the
        // splash screen finishes.
        SplashScreen splash = start();
        assertEquals(MainActivity.class.getName(), TestSupport.opened(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void newerVersionOffersTheUpdateAndLetsTheUserGoOn() {
        // The minimum stays at 5.0.0 while the latest is 5.2.0, so the update is only offered: the
        // button reads cancel and going on is allowed.
        SplashScreen splash = withUpdateDialog("5.2.0", "5.0.0");
        assertEquals(splash.getString(R.string.cancel), secondButton().getText().toString());
        secondButton().performClick();
        assertEquals(MainActivity.class.getName(), TestSupport.opened(splash));
    }

    @Test
    public void versionBelowTheMinimumForcesTheUpdateAndExitEndsTheApp() {
        // Raising the minimum to 5.2.0 turns the same dialog into a forced update whose second
        // button reads exit.
        SplashScreen splash = withUpdateDialog("6.0.0", "5.2.0");
        assertEquals(splash.getString(R.string.exit), secondButton().getText().toString());
        // Starts at -1, so reading 0 afterwards shows that an exit with status 0 was actually
        // requested.
        int[] status = {-1};
        SecurityManager before = System.getSecurityManager();
        // checkPermission allows everything, including putting the previous manager back, while
        // checkExit records the status and throws so the test JVM keeps running.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit " + code);
            }
        });
        try {
            secondButton().performClick();
        } finally {
            // Restored in finally so later tests run without the exit trap even if the click
            // throws.
            System.setSecurityManager(before);
        }
        assertEquals(0, status[0]);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void failedVersionRequestGoesOn() {
        // With the server stopped, the version request cannot connect and takes the failure path.
        backend.server.stop();
        backend.server = null;
        SplashScreen splash = start();
        assertEquals(MainActivity.class.getName(), TestSupport.opened(splash));
    }

    @Test
    public void versionAnswerThatIsNotJsonGoesOn() throws Exception {
        // Device point: a proxy answers the version request with its own page.
        com.sun.net.httpserver.HttpServer page = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        // Every path is answered with status 200 and an HTML body; a length of 0 tells HttpServer
        // to send the body chunked.
        page.createContext("/", ex -> {
            ex.sendResponseHeaders(200, 0);
            ex.getResponseBody().write("<html>Service unavailable</html>".getBytes());
            ex.close();
        });
        page.start();
        // Port 0 let the OS pick a free port, read back here to build the address given in the
        // ixrevel.api property.
        System.setProperty("ixrevel.api", "http://127.0.0.1:" + page.getAddress().getPort());
        try {
            assertEquals(MainActivity.class.getName(), TestSupport.opened(start()));
        } finally {
            // stop(0) shuts the server down without waiting for open exchanges.
            page.stop(0);
        }
    }
}
