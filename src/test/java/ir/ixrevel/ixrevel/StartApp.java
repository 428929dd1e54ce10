/*
 * Runs the app end to end for a person to inspect rather than to assert anything. TestSupport
 * starts BackendServer and sets the API property, and then the launch intent's activity is built
 * through Robolectric. It prints the Application and activity classes and every visible non-empty
 * text, then saves a PNG of the decor view. NATIVE graphics mode makes draw produce real pixels.
 * The qualifiers fix a 360 by 640 dp screen at xhdpi (2 px per dp).
 */
package ir.ixrevel.ixrevel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import backend.BackendServer;

/**
 * Starts the app: the backend stand-in on a free loopback port, the app's API setting pointed at
 * it, then the manifest's launcher activity through the manifest's Application. Prints the texts
 * on screen and saves target/screenshots/start.png. Not part of the test run:
 *     mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        // The property is set before the activity is built, so requests it makes go to this
        // server.
        BackendServer server = TestSupport.startBackend();
        try {
            Context app = RuntimeEnvironment.getApplication();
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // The class is resolved from the launch intent, so a change of launcher activity needs
            // no edit here.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            // Runs tasks posted during setup, so the printed texts and the screenshot show the
            // settled screen.
            ShadowLooper.idleMainLooper();
            System.out.println("application: " + app.getClass().getName());
            System.out.println("activity:    " + cls.getName());
            print(activity.getWindow().getDecorView());
            System.out.println("screenshot:  " + save(activity.getWindow().getDecorView()));
        } finally {
            TestSupport.stopBackend(server);
        }
    }

    private static void print(View view) {
        // isShown is false if this view or any ancestor is not visible, so hidden subtrees are
        // skipped whole.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }

    private static String save(View root) throws Exception {
        // The root must already be laid out: a width or height of 0 makes createBitmap throw
        // IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screenshots/start.png");
        // The relative path resolves against the working directory. If the folder cannot be made,
        // the FileOutputStream constructor throws.
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        return out.getAbsolutePath();
    }
}
