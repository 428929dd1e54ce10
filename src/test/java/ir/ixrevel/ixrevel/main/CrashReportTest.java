/*
 * Exercises CustomErrorActivity, which takes an error report from its "myError" extra or from
 * CustomActivityOnCrash's extras, sends it to the backend on its own and shows the outcome in
 * error_text. The first test seeds a progress file under preference key 13, so that MainActivity's
 * start turns it into a report and opens the screen. The second test stops the server and then
 * restarts it on the same port, to drive the failure and retry path. The third installs the
 * library's crash handler through its init provider and then builds the crash intent itself. The
 * text and visibility helpers read the status line and the buttons.
 */
package ir.ixrevel.ixrevel.main;

import static ir.ixrevel.ixrevel.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.view.View;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import backend.BackendServer;
import cat.ereza.customactivityoncrash.CustomActivityOnCrash;
import ir.ixrevel.ixrevel.R;
import storage.Preferences;

/** The crash report screen, after a crash or after a saved error found at start. */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {
    @Rule
    public final Backend backend = new Backend();

    /**
     * Reads the status line the screen sets once its send is done; tests poll it because the send
     * finishes asynchronously.
     */
    private static String text(CustomErrorActivity screen) {
        return ((TextView) screen.findViewById(R.id.error_text)).getText().toString();
    }

    private static int visibility(CustomErrorActivity screen, int id) {
        return screen.findViewById(id).getVisibility();
    }

    @Test
    public void savedErrorFoundAtStartIsSentCopiedAndClosed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // An earlier run died while the native stitcher worked on this job (key 13: running jobs).
        File progress = new File(app.getFilesDir(), "progress.txt");
        // The file holds "40", which the report must quote as "progress 40" next to the file's
        // path.
        Files.write(progress.toPath(), "40".getBytes());
        Preferences.putString(app, 13L, progress.getPath());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity must have started the report screen during its own setup;
        // getNextStartedActivity also consumes that intent.
        Intent shown = shadowOf(main).getNextStartedActivity();
        assertEquals(CustomErrorActivity.class.getName(), shown.getComponent().getClassName());
        String report = shown.getStringExtra("myError");
        assertTrue(report, report.contains(progress.getPath()) && report.contains("progress 40"));

        // Opens the screen with the very intent MainActivity built, so the report it sends is the
        // one checked above.
        CustomErrorActivity screen = Robolectric.buildActivity(CustomErrorActivity.class, shown).setup().get();
        await(() -> text(screen).equals(app.getString(R.string.reportSubmitted)));
        // After a successful send, both button3 (the retry, as the next test shows) and the send
        // button are hidden.
        assertEquals(View.GONE, visibility(screen, R.id.button3));
        assertEquals(View.GONE, visibility(screen, R.id.sendButton));
        // A long click on the icon copies the whole report; the clipboard check compares it
        // character for character.
        screen.findViewById(R.id.icon).performLongClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(report, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        screen.findViewById(R.id.closeButton).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void failedSendShowsFailureAndRetrySendsAgain() throws Exception {
        // The port is kept so the restarted server answers at the same address the screen already
        // uses.
        int port = backend.server.getPort();
        // With the server down, the screen's automatic send at start fails, which shows the
        // failure text and makes button3 visible.
        backend.server.stop();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomErrorActivity.class).putExtra("myError", "boom");
        CustomErrorActivity screen = Robolectric.buildActivity(CustomErrorActivity.class, intent).setup().get();
        await(() -> text(screen).equals(screen.getString(R.string.reportSubmitionFailed)));
        assertEquals(View.VISIBLE, visibility(screen, R.id.button3));

        // Restarts on the kept port and stores the new server back in the rule's field, in place
        // of the stopped one.
        backend.server = BackendServer.start(port);
        screen.findViewById(R.id.button3).performClick();
        await(() -> text(screen).equals(screen.getString(R.string.reportSubmitted)));
        assertEquals(View.GONE, visibility(screen, R.id.button3));
    }

    /**
     * Reads a private static String constant of CustomActivityOnCrash by reflection, so the intent
     * uses exactly the extra keys the library's handler uses.
     */
    private static String extra(String name) throws ReflectiveOperationException {
        Field field = CustomActivityOnCrash.class.getDeclaredField(name);
        field.setAccessible(true);
        return (String) field.get(null);
    }

    @Test
    public void crashReachesTheScreenWhichSendsTheStackTraceAndOffersRestart() throws Exception {
        // At process start the system creates the manifest's providers (Robolectric doesn't); the
        // library's provider installs its crash handler, which the app set to open this screen.
        Application app = RuntimeEnvironment.getApplication();
        // Finds the library's init provider in the merged manifest by its authority, the package
        // name plus that suffix; info.name is the provider's class.
        ProviderInfo info = app.getPackageManager().resolveContentProvider(app.getPackageName() + ".customactivityoncrashinitprovider", 0);
        // The process-wide handler is saved before the provider replaces it, so the finally block
        // can restore it.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        try {
            ((ContentProvider) Class.forName(info.name).getDeclaredConstructor().newInstance()).attachInfo(app, info);
            assertTrue(Thread.getDefaultUncaughtExceptionHandler().getClass().getName().startsWith("cat.ereza.customactivityoncrash"));
        } finally {
            // the handler ends the process on any uncaught exception: not left in the test JVM
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        // Attaching the provider ran the app's configuration, which names this screen as the error
        // activity.
        assertEquals(CustomErrorActivity.class, CustomActivityOnCrash.getConfig().getErrorActivityClass());

        // The intent the handler builds for a crash (the handler itself ends the process, so the
        // test builds its intent with the library's own extras and config).
        Intent crash = new Intent(app, CustomErrorActivity.class)
                .putExtra(extra("EXTRA_STACK_TRACE"), "java.lang.IllegalStateException: boom\n\tat app.X.y(X.java:1)")
                .putExtra(extra("EXTRA_ACTIVITY_LOG"), "MainActivity created");
        // Without the library's config extra, the screen finishes at once instead of showing the
        // report.
        CustomErrorActivity unconfigured = Robolectric.buildActivity(CustomErrorActivity.class, crash).setup().get();
        assertTrue(unconfigured.isFinishing());

        crash.putExtra(extra("EXTRA_CONFIG"), CustomActivityOnCrash.getConfig());
        CustomErrorActivity screen = Robolectric.buildActivity(CustomErrorActivity.class, crash).setup().get();
        // The message joins the stack trace and the activity log with a newline, in that order.
        assertEquals("java.lang.IllegalStateException: boom\n\tat app.X.y(X.java:1)\nMainActivity created", screen.errorMessage);
        await(() -> text(screen).equals(screen.getString(R.string.reportSubmitted)));
        // For a crash the close button is hidden and the send button stays visible, the reverse of
        // the saved-error case above.
        assertEquals(View.GONE, visibility(screen, R.id.closeButton));
        // Device point: the send button restarts the app through CustomActivityOnCrash, which ends
        // the process (System.exit) - not clicked in the test JVM.
        assertEquals(View.VISIBLE, visibility(screen, R.id.sendButton));
        // hasOnClickListeners only proves that a listener is attached; the click itself would end
        // the process.
        assertTrue(screen.findViewById(R.id.sendButton).hasOnClickListeners());
    }
}
