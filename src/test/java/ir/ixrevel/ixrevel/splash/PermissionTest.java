/*
 * Checks the permission gate the navigation graph starts on: a SplashScreen built with nothing
 * granted requests permissions, and `answer` replies to that request. Every permission gets the
 * same result, and `answer` returns the destination the navigation controller ends up on. A denial
 * keeps the user on the gate with a toast, while a grant moves on to the splash fragment.
 */
package ir.ixrevel.ixrevel.splash;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;

import androidx.navigation.Navigation;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import ir.ixrevel.ixrevel.R;
import ir.ixrevel.ixrevel.TestSupport;

/** The permission gate: the navigation graph's start; it asks for what is missing and answers the user's choice. */
@RunWith(RobolectricTestRunner.class)
public class PermissionTest {
    @Rule
    public final TestSupport.Backend backend = new TestSupport.Backend();

    /**
     * Reuses the request's own code and permission list so the activity accepts the reply as the
     * answer to its request.
     */
    private static int answer(SplashScreen splash, int result) {
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, result);
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        // Lets queued main-thread work run, so the destination read next reflects the answer.
        ShadowLooper.idleMainLooper();
        return Navigation.findNavController(splash, R.id.nav_host_fragment_container).getCurrentDestination().getId();
    }

    @Test
    public void refusedShowsTheMessageGrantedOpensTheNextScreen() {
        // Nothing is granted yet, so the gate issues a request for `answer` to read.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertEquals(R.id.permissionFragment, answer(splash, PackageManager.PERMISSION_DENIED));
        assertEquals("Permission request denied", ShadowToast.getTextOfLatestToast());

        SplashScreen again = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Grants exactly what this screen asked for in the application's permission state too, so
        // that state agrees with the granted answer given next.
        shadowOf(again.getApplication()).grantPermissions(shadowOf(again).getLastRequestedPermission().requestedPermissions);
        assertEquals(R.id.splashFragment, answer(again, PackageManager.PERMISSION_GRANTED));
    }
}
