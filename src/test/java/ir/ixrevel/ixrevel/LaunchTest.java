/*
 * Checks that the app starts as its manifest declares. Robolectric builds the manifest's
 * Application, the package's launch intent names SplashScreen, and that activity comes up showing
 * its version text. Unlike its neighbours, this class has no @Config(application = ...), so the
 * manifest's Application is the one in use.
 */
package ir.ixrevel.ixrevel;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ir.ixrevel.ixrevel.main.BaseApplication;
import ir.ixrevel.ixrevel.splash.SplashScreen;

/** The app starts: the manifest's Application, then its launcher activity, the splash screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void launcherActivityStartsThroughTheApplication() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        assertEquals(BaseApplication.class, app.getClass());
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashScreen.class.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // layout exists before findViewById.
        Activity splash = Robolectric.buildActivity(SplashScreen.class, intent).setup().get();
        assertEquals("v 5.1.4", ((TextView) splash.findViewById(R.id.version)).getText().toString());
    }
}
