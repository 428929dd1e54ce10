/*
 * Static helpers for tests that drive the app against BackendServer. The Backend rule calls reset
 * and startBackend before each test, then stopBackend and reset after it. The system property
 * "ixrevel.api" is the shared state that points the app at the server. signIn builds on call and
 * TokenManager. await is the main way to wait for app work on other threads, because it keeps
 * draining the main looper while it polls.
 */
package ir.ixrevel.ixrevel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import api.ApiRequest;
import api.TokenManager;
import app.dialog.UserProfile;
import app.tour2.TourListFragment;
import backend.BackendServer;
import common.FragmentsInfo;
import device.DeviceIdentifier;
import ir.ixrevel.ixrevel.database.MyRoomDatabase;
import ir.ixrevel.ixrevel.splash.SplashScreen;
import ir.ixrevel.ixrevel.utils.AppUtils;
import upload.Uploader;

/**
 * Shared by the job tests: the backend stand-in with the app pointed at it, a signed-in account,
 * waiting for the app's background threads, and clearing the process-wide state (database
 * singleton, cached token, profile) that one test must not hand to the next.
 */
public final class TestSupport {
    private TestSupport() {}

    /** Starts the backend stand-in on a free loopback port and points the app's API setting at it. */
    public static BackendServer startBackend() throws IOException {
        // Port 0 lets the system pick a free port; getRoot carries the port actually bound.
        BackendServer server = BackendServer.start(0);
        System.setProperty("ixrevel.api", server.getRoot());
        return server;
    }

    public static void stopBackend(BackendServer server) {
        if (server != null) server.stop();
        // Cleared even when server is null, so a failed start does not leave an old root behind.
        System.clearProperty("ixrevel.api");
    }

    /**
     * Signs in as the app leaves a user after code entry: the phone saved, the HA1 of the SMS code
     * stored and a token fetched by Digest through TokenManager. Returns the full number "+98…".
     */
    public static String signIn(Context context, BackendServer server, String national) throws IOException {
        // For example, a national number "1" gives "+981".
        String phone = "+98" + national;
        server.addAccount(phone, "Test User");
        // Asking for a code makes the server issue one, so lastCode(phone) has something to return
        // below. The token is null here, so the header sent is "Bearer null".
        call(server, "POST", "code", null, "{\"phoneNumber\":\"" + phone + "\"}");
        DeviceIdentifier.savePhone(context, "+98", national);
        String ha1 = TokenManager.computeAndStoreHa1(context, phone, server.lastCode(phone));
        // requestToken takes an Activity; a bare one built here serves.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        String[] token = new String[1];
        // Either branch fills token[0], so the await stops on success or on error. The
        // cached-token check then tells the two apart and puts the error text in the failure
        // message.
        new TokenManager().requestToken(host, phone, ha1, false, new ApiRequest.ResultCallback() {
            @Override
            public void onError(int errorCode, String errorMessage) {
                token[0] = "error " + errorCode;
            }

            @Override
            public void onSuccess(String body) {
                token[0] = body;
            }
        });
        await(() -> token[0] != null);
        if (TokenManager.getCachedToken(context) == null) throw new AssertionError("no token: " + token[0]);
        return phone;
    }

    /** Waits until the activity starts another one; returns the class name of the one started. */
    public static String opened(Activity activity) {
        // peekNextStartedActivity leaves the intent in place and getNextStartedActivity consumes
        // it, so a second call to opened waits for a further start.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** The dialog on screen, or null. */
    public static Dialog dialog() {
        // Idling first lets a dialog posted to the main looper appear before the lookup.
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // getLatestDialog can return a dialog already dismissed; the isShowing check turns that
        // into null.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    public static String message(Dialog dialog) {
        // Reads the standard message view; a dialog without one makes this throw
        // NullPointerException.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Clicks a button (AlertDialog.BUTTON_POSITIVE, ...) of the dialog on screen. */
    public static void click(int button) {
        ((AlertDialog) dialog()).getButton(button).performClick();
        // Runs the work the click posted, such as dismissal and listener effects, before the
        // caller checks. With no dialog on screen, getButton is called on null and throws; a
        // dialog that is not an AlertDialog throws ClassCastException.
        ShadowLooper.idleMainLooper();
    }

    /** As a @Rule: fresh state and the backend stand-in for each test, stopped and cleared after it. */
    public static class Backend extends ExternalResource {
        /**
         * Null until before() runs; tests reach the server through this field of the rule.
         */
        public BackendServer server;

        @Override
        protected void before() throws Throwable {
            // Statics are cleared before the new server starts, so nothing from an earlier test
            // talks to it.
            reset();
            server = startBackend();
        }

        @Override
        protected void after() {
            // after() may not throw checked exceptions, so reflection failures from reset are
            // rethrown as AssertionError.
            stopBackend(server);
            try {
                reset();
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper until the condition holds; the app's requests run on other threads. */
    public static void await(BooleanSupplier condition) {
        await(10_000, condition);
    }

    /** As await, for a condition that may take longer than 10 s, such as a poll's later round. */
    public static void await(long millis, BooleanSupplier condition) {
        // With the default 10000 ms, each round idles, checks, then sleeps 20 ms, which gives
        // roughly 500 rounds. A condition already true at the first check returns with no sleep,
        // and the condition is checked once more after the last idle before the timeout throws.
        long end = System.currentTimeMillis() + millis;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                // The pause gives worker threads time to post their results to the looper.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The value of the object's own field of that name, private or not. */
    public static Object field(Object owner, String name) {
        try {
            // getDeclaredField looks only at the runtime class itself, so a field inherited from a
            // superclass fails with NoSuchFieldException, rethrown as AssertionError.
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A JPEG of the given size, as cameras and galleries leave them. */
    public static File jpeg(File file, int width, int height) throws IOException {
        file.getParentFile().mkdirs();
        // Every pixel is zero, which is black; only the size and the JPEG format matter to the
        // tests.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }

    /** Forgets what the process keeps in statics, so each test starts as a fresh install. */
    public static void reset() throws ReflectiveOperationException {
        // The database work the last test's screens left runs out first, so that none of it lands in
        // the next test; the database is then forgotten, not closed: closing it under a late query
        // deadlocks on Room's locks.
        ThreadPoolExecutor queries = (ThreadPoolExecutor) MyRoomDatabase.QUERY_EXECUTOR;
        // Polls every 20 ms (20,000,000 ns) while a query runs or waits in the queue. After 10 s
        // it goes on regardless.
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end
                && (queries.getActiveCount() > 0 || !queries.getQueue().isEmpty()); ) LockSupport.parkNanos(20_000_000);
        Field db = MyRoomDatabase.class.getDeclaredField("INSTANCE");
        db.setAccessible(true);
        // Setting the static INSTANCE to null leaves this database unused by the next test without
        // closing it.
        db.set(null, null);
        // Both static fields are cleared, so a test expecting a signed-out user does not inherit
        // the previous token or HA1.
        for (String name : new String[]{"ha1", "accessToken"}) {
            Field f = TokenManager.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        }
        UserProfile.clear();
        UserProfile.fetching = false;
        FragmentsInfo.FRAGMENT_STACK.clear();
        SplashScreen.navigateToLogin = false;
        TourListFragment.uploadingTourId = 0; // the tour list's upload mark, left by an upload the last test began
        AppUtils.setProjectDirectory(null); // the folder of the database and tours, kept from the last test's app
        // EventBus keeps its registrations in this private map. The keys are copied before the
        // loop because unregister removes entries, and changing the map while iterating it would
        // throw ConcurrentModificationException.
        Field subscribers = EventBus.class.getDeclaredField("typesBySubscriber"); // screens of the test before
        subscribers.setAccessible(true);
        for (Object subscriber : new ArrayList<>(((Map<?, ?>) subscribers.get(EventBus.getDefault())).keySet()))
            EventBus.getDefault().unregister(subscriber);
    }

    /** A tour of the account on the server, made as an upload makes it: a panorama, then POST tours; returns its id. */
    public static String serverTour(BackendServer server, String token, String title) throws Exception {
        // The upload/tour reply supplies access_token and upload_id; a title "Garden" gives the
        // localId "L-Garden".
        JSONObject upload = new JSONObject(call(server, "POST", "upload/tour", token, "{\"localId\":\"L-" + title + "\"}"));
        // 64 by 32 px gives the 2:1 shape of a panorama. The temp file's parent already exists, so
        // mkdirs in jpeg does nothing here.
        File jpeg = jpeg(File.createTempFile("pano", ".jpg"), 64, 32);
        Uploader.upload(jpeg, "p1.jpg", upload.getString("access_token"), (done, total) -> { });
        // The title is pasted into the JSON unescaped, so it must not contain quotes or
        // backslashes.
        return new JSONObject(call(server, "POST", "tours", token, "{\"services\":{\"Tour\":true},\"uploadId\":\""
                + upload.getString("upload_id") + "\",\"title\":\"" + title
                + "\",\"tags\":[\"garden\"],\"rooms\":[{\"panoramas\":[{\"id\":\"p1\"}]}]}")).getString("id");
    }

    /** A call to the backend stand-in's API (path under /clients/), as another device of the account makes it. */
    public static String call(BackendServer server, String method, String path, String token, String json) throws IOException {
        // For example, path "code" becomes the server root plus "/clients/code".
        HttpURLConnection c = (HttpURLConnection) new URL(server.getRoot() + "/clients/" + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Authorization", "Bearer " + token);
        c.setRequestProperty("Content-Type", "application/json");
        if (json != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        // Any status outside 200–299 throws. For example, 401 / 100 = 4, so a 401 gives an
        // IOException naming the path and the code.
        if (c.getResponseCode() / 100 != 2) throw new IOException(path + " -> " + c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Whether this process still holds the file open (Linux lists its descriptors in /proc/self/fd). */
    public static boolean heldOpen(File file) throws IOException {
        // Each entry in /proc/self/fd is a link to an open file, and getCanonicalFile follows it.
        // Where the directory does not exist, listFiles returns null and the loop throws
        // NullPointerException.
        for (File fd : new File("/proc/self/fd").listFiles())
            if (fd.getCanonicalFile().equals(file.getCanonicalFile())) return true;
        return false;
    }
}
