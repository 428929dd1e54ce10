/*
 * Drives the splash screen's phone-number login form under Robolectric, with the Backend rule
 * standing in for the server that holds accounts and records the codes it sends. `login` builds a
 * SplashScreen told to navigate to login, waits for the form, types a number and clicks. Each case
 * then reads the latest toast, the next started activity, and whether the server recorded a code
 * for a number. SendCodeTest and SignUpTest begin from the state `login` leaves.
 */
package ir.ixrevel.ixrevel.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import ir.ixrevel.ixrevel.R;
import ir.ixrevel.ixrevel.TestSupport;
import ir.ixrevel.ixrevel.utils.textfieldboxes.TextFieldBoxes;

/** Login by phone number, reached from the splash screen asked to go to login. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Rule
    public final TestSupport.Backend backend = new TestSupport.Backend();

    /** Opens the login screen through the splash screen, types the number and presses login. */
    static SplashScreen login(String number) {
        // Granting these first lets the permission gate pass straight through instead of stopping
        // at a request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class,
                new Intent().putExtra("navigate", "login")).setup().get();
        // The form is not in the view tree right after setup, so findViewById would return null
        // without this wait.
        TestSupport.await(() -> splash.findViewById(R.id.login_button) != null);
        ((TextFieldBoxes) splash.findViewById(R.id.login_username)).setText(number);
        splash.findViewById(R.id.login_button).performClick();
        return splash;
    }

    @Test
    public void phoneNumberLogin() {
        backend.server.addAccount("+989123456789", "Known");
        // The "+988" account exists only so the test can check that a code never reaches it.
        backend.server.addAccount("+988123456789", "Not a mobile number");

        // Ten digits without a leading 9 are rejected with the format toast, and nothing is
        // started.
        SplashScreen wrongForm = login("8123456789");
        assertEquals(wrongForm.getString(R.string.invalidPhoneFormat), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(wrongForm).getNextStartedActivity());

        // With the leading zero the number still resolves to +989123456789, a known account, so a
        // code is sent, the code screen opens and the splash screen finishes.
        SplashScreen known = login("09123456789");
        assertEquals(SendCodeActivity.class.getName(), TestSupport.opened(known));
        assertNotNull(backend.server.lastCode("+989123456789"));
        assertTrue(known.isFinishing());
        assertNull(backend.server.lastCode("+988123456789"));

        // An unknown but well-formed number opens sign-up instead of the code screen.
        assertEquals(SignUpActivity.class.getName(), TestSupport.opened(login("9350000000")));

        // Dropping the zero gives the same account again, so the server's too-many-requests answer
        // shows as a toast, yet the code screen still opens.
        SplashScreen again = login("9123456789");
        assertEquals(SendCodeActivity.class.getName(), TestSupport.opened(again));
        assertEquals(again.getString(R.string.tooManyRequest), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void phoneNumberFormIsNineAndNineDigitsAfterOneLeadingZero() {
        backend.server.addAccount("+989121112233", "Persian keyboard");
        // One digit short with the leading zero, so this is the first of the four format toasts.
        SplashScreen splash = login("0912111223");
        // Rejected in turn are eleven digits without a zero, a double zero, and the international
        // +98 form.
        for (String wrong : new String[]{"91211122330", "009121112233", "+989121112233"}) {
            ((TextFieldBoxes) splash.findViewById(R.id.login_username)).setText(wrong);
            splash.findViewById(R.id.login_button).performClick();
        }
        assertEquals(4, ShadowToast.shownToastCount());
        assertEquals(splash.getString(R.string.invalidPhoneFormat), ShadowToast.getTextOfLatestToast());
        // peek checks for a started activity without consuming it from the queue.
        assertNull(shadowOf(splash).peekNextStartedActivity());

        ((TextFieldBoxes) splash.findViewById(R.id.login_username)).setText("۰۹۱۲۱۱۱۲۲۳۳");
        // Persian-keyboard digits for 09121112233 are accepted and normalized, so the code goes to
        // +989121112233.
        splash.findViewById(R.id.login_button).performClick();
        assertEquals(SendCodeActivity.class.getName(), TestSupport.opened(splash));
        assertNotNull(backend.server.lastCode("+989121112233"));
    }
}
