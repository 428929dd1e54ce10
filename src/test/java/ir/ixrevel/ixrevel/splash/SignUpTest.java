/*
 * Covers the sign-up screen the login flow opens for an unknown number. `signUp` logs in with
 * 9351112233, checks that sign-up was started, builds that screen and types the name into its
 * `signup_phone` field. A successful send records a code for +989351112233 and opens the code
 * screen. A number the server learned meanwhile sends the user back to the splash screen.
 */
package ir.ixrevel.ixrevel.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;


import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ir.ixrevel.ixrevel.R;
import ir.ixrevel.ixrevel.TestSupport;
import ir.ixrevel.ixrevel.utils.textfieldboxes.TextFieldBoxes;

/** Sign-up, opened by the login screen for a number the backend doesn't know. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {
    @Rule
    public final TestSupport.Backend backend = new TestSupport.Backend();

    /** Types the name on the sign-up screen the login screen opened and returns it, ready to send. */
    private static SignUpActivity signUp(String name) {
        SplashScreen login = LoginTest.login("9351112233");
        assertEquals(SignUpActivity.class.getName(), TestSupport.opened(login));
        // Built directly instead of from the started intent, like the code screen in SendCodeTest.
        SignUpActivity activity = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        ((TextFieldBoxes) activity.findViewById(R.id.signup_phone)).setText(name);
        return activity;
    }

    @Test
    public void registersTheNumberAndOpensTheCodeScreen() {
        SignUpActivity activity = signUp("Sara Ahmadi");
        activity.findViewById(R.id.signup_button).performClick();
        assertEquals(SendCodeActivity.class.getName(), TestSupport.opened(activity));
        // The server holds the number in international form, so the code is looked up as
        // +989351112233.
        assertNotNull(backend.server.lastCode("+989351112233"));
    }

    @Test
    public void alreadyRegisteredGoesBackToTheSplash() {
        SignUpActivity activity = signUp("Sara Ahmadi");
        // registered meanwhile, e.g. from another device
        backend.server.addAccount("+989351112233", "Sara Ahmadi");
        // The server now knows the number, so sign-up opens the splash screen instead of the code
        // screen.
        activity.findViewById(R.id.signup_button).performClick();
        assertEquals(SplashScreen.class.getName(), TestSupport.opened(activity));
    }
}
