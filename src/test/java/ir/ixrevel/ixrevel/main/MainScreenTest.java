/*
 * Base class for the main-screen tests. A Backend rule provides the server, copied into server
 * before each test. Helpers start MainActivity, optionally signed in as PHONE with ready tours,
 * and record every controller so it is closed after the test. Other helpers drive the drawer's
 * NavigationView and read the fragment in frame_container. Screens must be started through
 * startMain, or the helpers that call it, for the After step to destroy them.
 */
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

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import api.TokenManager;
import backend.BackendServer;
import ir.ixrevel.ixrevel.R;
import ir.ixrevel.ixrevel.TestSupport;

/** The main screen's job tests: the backend stand-in, a signed-in start and the drawer's screens. */
public abstract class MainScreenTest {
    /** The account startSignedIn signs in. */
    protected static final String PHONE = "+989120000002";
    @Rule
    public final TestSupport.Backend backend = new TestSupport.Backend();
    /**
     * Set from the rule before each test, so it is the server the rule created for that test.
     */
    protected BackendServer server;

    /**
     * Every controller startMain created, which closeScreens walks after the test.
     */
    private final List<ActivityController<MainActivity>> started = new ArrayList<>();

    @Before
    public void useBackend() {
        server = backend.server;
    }

    /** Destroys the screens the test started, so nothing of theirs runs on into the next test. */
    @After
    public void closeScreens() {
        // close() runs the remaining lifecycle steps up to destroy.
        for (ActivityController<MainActivity> screen : started) screen.close();
    }

    /** The main screen, as the launcher or the sign-in starts it. */
    protected MainActivity startMain() {
        // setup() runs create, start, post-create, resume and makes the activity visible before
        // returning.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        started.add(screen);
        return screen.get();
    }

    /** The main screen of a signed-in account (PHONE) whose server holds ready tours of these titles. */
    protected MainActivity startSignedIn(String... tours) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // substring(3) drops the first three characters, "+98", so signIn gets "9120000002".
        TestSupport.signIn(app, server, PHONE.substring(3));
        // One Tour credit per tour to make; with no titles, zero credits are added.
        server.addCredits(PHONE, "Tour", tours.length);
        for (String title : tours) serverTour(TokenManager.getCachedToken(app), title);
        MainActivity main = startMain();
        RecyclerView list = main.findViewById(R.id.recycleview);
        // Waits until the list shows exactly the tours made, zero items when none were given.
        TestSupport.await(() -> list.getAdapter().getItemCount() == tours.length);
        return main;
    }

    /** The signed-in main screen with the drawer's item picked and its screen shown. */
    protected MainActivity startSignedInOn(int item, Class<? extends Fragment> screen) throws Exception {
        MainActivity main = startSignedIn();
        open(main, item, screen);
        return main;
    }

    /** A ready tour of the account on the server, made as an upload makes it. */
    protected void serverTour(String token, String title) throws Exception {
        String id = TestSupport.serverTour(server, token, title);
        // the stand-in reports a new tour as processing twice, then ready: the app then polls none
        TestSupport.call(server, "GET", "tours/" + id, token, null);
        TestSupport.call(server, "GET", "tours/" + id, token, null);
    }

    /**
     * performIdentifierAction runs the item's selection handler as a tap would, without the drawer
     * being open.
     */
    protected static void pick(MainActivity main, int item) {
        ((NavigationView) main.findViewById(R.id.navigation)).getMenu().performIdentifierAction(item, 0);
    }

    /** Picks the drawer's item and waits for the screen it shows. */
    protected static <T extends Fragment> T open(MainActivity main, int item, Class<T> screen) {
        pick(main, item);
        // The fragment is swapped in asynchronously, so the test waits until the container holds
        // the expected class.
        TestSupport.await(() -> screen.isInstance(shown(main)));
        return screen.cast(shown(main));
    }

    protected static Fragment shown(MainActivity main) {
        // frame_container holds the current tab's fragment.
        return main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    protected static View header(MainActivity main) {
        // Index 0 is the first header view of the navigation drawer.
        return ((NavigationView) main.findViewById(R.id.navigation)).getHeaderView(0);
    }

    /** Ends the drawer's slide, which drawing frames drive on a device. */
    protected static void settle(DrawerLayout drawer) {
        // Runs one second of posted work, advances the drawer's settling scroll with
        // computeScroll, then runs whatever that posted.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        drawer.computeScroll();
        ShadowLooper.idleMainLooper();
    }

    protected static Bitmap bitmap(ImageView view) {
        // Returns null while the view has no drawable or a non-bitmap one, so callers can poll
        // until a bitmap appears.
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
    }
}
