/*
 * Exercises the code-entry screen the login flow opens once a code is sent. A wrong code yields an
 * error dialog and no cached token. The right code, typed in Persian digits, opens the main
 * screen, stores preferences including the HA1 of number and code, and seeds the main-category
 * localities. A separate case checks that destroying the screen stops its countdown.
 */
package ir.ixrevel.ixrevel.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import api.TokenManager;
import ir.ixrevel.ixrevel.R;
import ir.ixrevel.ixrevel.TestSupport;
import ir.ixrevel.ixrevel.main.MainActivity;
import ir.ixrevel.ixrevel.utils.textfieldboxes.TextFieldBoxes;
import locality.Locality;
import locality.LocalityViewModel;
import storage.Preferences;

/** Code entry, opened by the login screen once the code is sent. */
@RunWith(RobolectricTestRunner.class)
public class SendCodeTest {
    @Rule
    public final TestSupport.Backend backend = new TestSupport.Backend();

    @Test
    public void codeEntry() {
        backend.server.addAccount("+989121234567", "Ali");
        SplashScreen login = LoginTest.login("9121234567");
        assertEquals(SendCodeActivity.class.getName(), TestSupport.opened(login));
        // The activity is built directly instead of from the intent login started, and the
        // server's recorded code is read by number.
        SendCodeActivity activity = Robolectric.buildActivity(SendCodeActivity.class).setup().get();

        // The countdown ticks once a second: 178 at 1.5 s in the other test, then nine more ticks
        // to 10.5 s gives 169.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10_500));
        assertEquals("169", ((TextView) activity.findViewById(R.id.countdown)).getText().toString());

        TextFieldBoxes code = activity.findViewById(R.id.activationCode);
        String sent = backend.server.lastCode("+989121234567");
        // Always a code different from the one sent: "11111" when the sent code is "00000",
        // otherwise "00000".
        code.setText(sent.equals("00000") ? "11111" : "00000");
        activity.findViewById(R.id.send_code_blue).performClick();
        // Verification answers asynchronously, so the dialog has to be awaited.
        TestSupport.await(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(activity.getString(R.string.validationFailed) + activity.getString(R.string.rest_api_401),
                TestSupport.message(ShadowDialog.getLatestDialog()));
        assertNull(TokenManager.getCachedToken(activity));

        // typed on a Persian keyboard
        StringBuilder persian = new StringBuilder();
        // Maps each ASCII digit to the Extended Arabic-Indic digit at the same offset from U+06F0,
        // so '3' becomes U+06F3.
        for (char c : sent.toCharArray()) persian.append((char) ('\u06F0' + c - '0'));
        code.setText(persian.toString());
        activity.findViewById(R.id.send_code_blue).performClick();
        assertEquals(MainActivity.class.getName(), TestSupport.opened(activity));
        assertNotNull(Preferences.getString(activity, 14L));
        // Key 4 must hold exactly what TokenManager.computeHa1 gives for the full international
        // number and the sent code.
        assertEquals(TokenManager.computeHa1("+989121234567", sent), Preferences.getString(activity, 4L));
        // Sign-in leaves twelve localities in the main category.
        assertEquals(12, new LocalityViewModel(activity.getApplication()).getByCategory(Locality.mainCategory).size());
    }

    @Test
    public void leavingTheScreenStopsItsCountdown() {
        ActivityController<SendCodeActivity> screen = Robolectric.buildActivity(SendCodeActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1_500));
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Had the countdown kept running for the 5 s after destroy, the field would be below 178.
        assertEquals(178, TestSupport.field(screen.get(), "countdown"));
    }
}
