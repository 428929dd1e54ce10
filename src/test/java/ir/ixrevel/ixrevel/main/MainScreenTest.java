package ir.ixrevel.ixrevel.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import api.TokenManager;
import backend.BackendServer;
import ir.ixrevel.ixrevel.R;
import ir.ixrevel.ixrevel.TestSupport;
import upload.Uploader;

/** The main screen's job tests: the backend stand-in, a signed-in start and the drawer's screens. */
public abstract class MainScreenTest {
    /** The account startSignedIn signs in. */
    protected static final String PHONE = "+989120000002";
    @Rule
    public final TestSupport.Backend backend = new TestSupport.Backend();
    protected BackendServer server;

    private final List<ActivityController<MainActivity>> started = new ArrayList<>();

    @Before
    public void useBackend() {
        server = backend.server;
    }

    /** Destroys the screens the test started, so nothing of theirs runs on into the next test. */
    @After
    public void closeScreens() {
        for (ActivityController<MainActivity> screen : started) screen.close();
    }

    /** The main screen, as the launcher or the sign-in starts it. */
    protected MainActivity startMain() {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        started.add(screen);
        return screen.get();
    }

    /** The main screen of a signed-in account (PHONE) whose server holds ready tours of these titles. */
    protected MainActivity startSignedIn(String... tours) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        TestSupport.signIn(app, server, PHONE.substring(3));
        server.addCredits(PHONE, "Tour", tours.length);
        for (String title : tours) serverTour(TokenManager.getCachedToken(app), title);
        MainActivity main = startMain();
        RecyclerView list = main.findViewById(R.id.recycleview);
        TestSupport.await(() -> list.getAdapter().getItemCount() == tours.length);
        return main;
    }

    /** The signed-in main screen with the drawer's item picked and its screen shown. */
    protected MainActivity startSignedInOn(int item, Class<? extends Fragment> screen) throws Exception {
        MainActivity main = startSignedIn();
        open(main, item, screen);
        return main;
    }

    /** A ready tour of the account on the server, made as an upload makes it: a panorama, then POST tours. */
    protected void serverTour(String token, String title) throws Exception {
        JSONObject upload = new JSONObject(call("POST", "upload/tour", token, "{\"localId\":\"L-" + title + "\"}"));
        File jpeg = TestSupport.jpeg(File.createTempFile("pano", ".jpg"), 64, 32);
        Uploader.upload(jpeg, "p1.jpg", upload.getString("access_token"), (done, total) -> { });
        String id = new JSONObject(call("POST", "tours", token, "{\"services\":{\"Tour\":true},\"uploadId\":\""
                + upload.getString("upload_id") + "\",\"title\":\"" + title
                + "\",\"tags\":[],\"rooms\":[{\"panoramas\":[{\"id\":\"p1\"}]}]}")).getString("id");
        // the stand-in reports a new tour as processing twice, then ready: the app then polls none
        call("GET", "tours/" + id, token, null);
        call("GET", "tours/" + id, token, null);
    }

    private String call(String method, String path, String token, String json) throws IOException {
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
        if (c.getResponseCode() / 100 != 2) throw new IOException(path + " -> " + c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    protected static void pick(MainActivity main, int item) {
        ((NavigationView) main.findViewById(R.id.navigation)).getMenu().performIdentifierAction(item, 0);
    }

    /** Picks the drawer's item and waits for the screen it shows. */
    protected static <T extends Fragment> T open(MainActivity main, int item, Class<T> screen) {
        pick(main, item);
        TestSupport.await(() -> screen.isInstance(shown(main)));
        return screen.cast(shown(main));
    }

    protected static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    protected static View header(MainActivity main) {
        return ((NavigationView) main.findViewById(R.id.navigation)).getHeaderView(0);
    }

    /** Ends the drawer's slide, which drawing frames drive on a device. */
    protected static void settle(DrawerLayout drawer) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        drawer.computeScroll();
        ShadowLooper.idleMainLooper();
    }

    protected static Bitmap bitmap(ImageView view) {
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
    }
}
