/*
 * Drives silent token renewal through the main screen. Each test signs in, spoils the token one
 * way, and opens the drawer so the profile is fetched. A token stale on the phone or refused with
 * 403 must yield a new token and profile. A dead network must yield an error toast, and a 401 on
 * renewal a logout to the splash screen.
 */
package api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.dialog.UserProfile;
import ir.ixrevel.ixrevel.R;
import ir.ixrevel.ixrevel.TestSupport;
import ir.ixrevel.ixrevel.main.MainActivity;
import ir.ixrevel.ixrevel.main.MainScreenTest;
import ir.ixrevel.ixrevel.splash.SplashScreen;
import storage.Preferences;

/**
 * Silent token renewal, seen from the main screen: opening the drawer asks for the profile, an
 * authenticated call, while the token has run out on the phone or on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class TokenRenewalTest extends MainScreenTest {
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        main = startSignedIn();
        // Tests start only once the first profile has loaded, so a later change of
        // UserProfile.instance marks a new fetch.
        TestSupport.await(() -> UserProfile.instance != null);
    }

    /** Opens the drawer, which asks for the profile, and waits for a new one (or for the splash). */
    private void openDrawer() {
        UserProfile before = UserProfile.instance;
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        // The wait also ends when an activity is started, since a logout leaves no new profile to
        // wait for.
        TestSupport.await(() -> UserProfile.instance != before || shadowOf(main).peekNextStartedActivity() != null);
    }

    @Test
    public void expiredTokenIsRenewedBeforeTheCall() {
        String old = TokenManager.getCachedToken(main);
        // Keeps the same token but dates its expiry one millisecond back, so only the phone's
        // clock marks it stale.
        TokenManager.saveToken(main, old, System.currentTimeMillis() - 1);
        openDrawer();
        assertNotNull(UserProfile.instance);
        assertNotEquals(old, TokenManager.getCachedToken(main));
    }

    @Test
    public void renewalWithTheNetworkDownReportsTheFailure() {
        TokenManager.saveToken(main, TokenManager.getCachedToken(main), System.currentTimeMillis() - 1);
        // An API root with no server behind it makes the renewal request fail to connect.
        System.setProperty("ixrevel.api", "http://127.0.0.1:1");
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        TestSupport.await(() -> ShadowToast.showedToast(main.getString(R.string.http_request_error_unknown)));
    }

    @Test
    public void callAnswered403RenewsAndRetries() {
        String old = TokenManager.getCachedToken(main);
        // Here the phone still counts the token valid; the server's rejection alone forces the
        // renewal.
        server.expireTokens();
        openDrawer();
        assertNotNull(UserProfile.instance);
        assertNotEquals(old, TokenManager.getCachedToken(main));
    }

    @Test
    public void renewalAnswered401LogsOutToTheSplash() {
        // the stored credentials no longer match the number's code
        TokenManager.computeAndStoreHa1(main, PHONE, "00000".equals(server.lastCode(PHONE)) ? "11111" : "00000");
        // The code stored just above is whichever of two differs from the server's last one, so
        // the HA1 is sure to be wrong when renewal is forced.
        server.expireTokens();
        openDrawer();
        assertEquals(SplashScreen.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        // Both stored values the test checks must be cleared by the logout.
        assertNull(Preferences.getString(main, 14L));
        assertNull(Preferences.getString(main, 4L));
    }
}
