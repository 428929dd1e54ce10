/*
 * Signs in through MainScreenTest's startSignedIn, picks logout from the drawer and confirms the
 * dialog. It then checks that the splash screen is started and that all user state is gone: the
 * cached token, the preference under key 4, UserProfile.instance and the avatar file. Both the
 * avatar and the profile are made to exist first, so their removal can be asserted.
 */
package ir.ixrevel.ixrevel.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import api.TokenManager;
import app.dialog.UserProfile;
import ir.ixrevel.ixrevel.R;
import ir.ixrevel.ixrevel.TestSupport;
import ir.ixrevel.ixrevel.splash.SplashScreen;
import ir.ixrevel.ixrevel.utils.AppUtils;
import storage.Preferences;

/** Logout from the drawer of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest extends MainScreenTest {
    @Test
    public void confirmedLogoutForgetsTheUserAndGoesToTheSplash() throws Exception {
        MainActivity main = startSignedIn();
        // UserProfile.instance is filled asynchronously after the start; waiting for it makes the
        // later null check meaningful.
        TestSupport.await(() -> UserProfile.instance != null);
        File avatar = AppUtils.helper.getAvatarFile(main);
        // createNewFile returns true only when the file did not exist, so the final exists() check
        // shows the logout deleted a real file.
        assertTrue(avatar.createNewFile());

        pick(main, R.id.nav_logout);
        assertEquals(main.getString(R.string.logout_message), TestSupport.message(TestSupport.dialog()));
        TestSupport.click(DialogInterface.BUTTON_POSITIVE);

        assertEquals(SplashScreen.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertNull(TokenManager.getCachedToken(main));
        // The value under preference key 4 must be cleared along with the cached token.
        assertNull(Preferences.getString(main, 4L));
        assertNull(UserProfile.instance);
        assertFalse(avatar.exists());
    }
}
