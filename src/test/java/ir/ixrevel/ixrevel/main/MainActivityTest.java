package ir.ixrevel.ixrevel.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.core.view.GravityCompat;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.json.JSONObject;

import api.TokenManager;
import app.listing.ListFragment;
import app.profile.ProfileEditFragment;
import app.settings.SettingsFragment;
import session.SessionStore;
import upload.Uploader;

import app.tour2.TourListFragment;
import backend.BackendServer;
import ir.ixrevel.ixrevel.R;
import ir.ixrevel.ixrevel.TestSupport;
import ir.ixrevel.ixrevel.utils.AppUtils;
import ir.ixrevel.ixrevel.utils.expandablelayout.ExpandableLayout;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        server = TestSupport.startBackend();
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.stopBackend(server);
        TestSupport.reset();
    }

    @Test
    public void withoutTokenShowsDemoTourListWithLockedDrawer() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.await(() -> ((RecyclerView) main.findViewById(R.id.recycleview)).getAdapter().getItemCount() > 0);
        assertEquals(View.INVISIBLE, main.findViewById(R.id.toolbar).getVisibility());
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(GravityCompat.START));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof TourListFragment);
        assertEquals(2, ((RecyclerView) main.findViewById(R.id.recycleview)).getAdapter().getItemCount());
    }

    @Test
    public void signedInSyncsRegistersAndFillsTheDrawerHeader() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String phone = TestSupport.signIn(app, server, "9120000001");
        SessionStore.setToken(app, "push-1");
        server.addCredits(phone, "Tour", 3);
        serverTour(server, TokenManager.getCachedToken(app), "Villa");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.await(() -> server.device(phone) != null);
        assertEquals("push-1", server.device(phone).get("firebaseToken"));
        RecyclerView list = main.findViewById(R.id.recycleview);
        TestSupport.await(() -> list.getAdapter().getItemCount() == 1);

        // credits bought since the start show once the drawer opens
        server.addCredits(phone, "Tour3D", 1);
        server.addCredits(phone, "MonthlyCloud", 4);
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        View header = header(main);
        TestSupport.await(() -> "4".contentEquals(((TextView) header.findViewById(R.id.v_tourVR)).getText()));
        assertEquals("Test User", ((TextView) header.findViewById(R.id.v_name)).getText().toString());
        assertEquals("2", ((TextView) header.findViewById(R.id.v_360Tour)).getText().toString());
        assertEquals("1", ((TextView) header.findViewById(R.id.v_SuponTour)).getText().toString());

        header.findViewById(R.id.fab_login).performClick();
        TestSupport.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertTrue(page.getDataString().startsWith(server.getRoot() + "/panel/"));

        header.findViewById(R.id.userImage).performClick();
        settle(drawer);
        assertTrue(shown(main) instanceof ProfileEditFragment);
        assertTrue(!drawer.isDrawerOpen(GravityCompat.START));
    }

    /** A ready tour of the account on the server, made as an upload makes it: files, then POST tours. */
    private static void serverTour(BackendServer server, String token, String title) throws Exception {
        JSONObject upload = new JSONObject(call(server, "POST", "upload/tour", token, "{\"localId\":\"L-" + title + "\"}"));
        File jpeg = File.createTempFile("pano", ".jpg");
        ImageIO.write(new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        Uploader.upload(jpeg, "p1.jpg", upload.getString("access_token"), (done, total) -> { });
        String id = new JSONObject(call(server, "POST", "tours", token, "{\"services\":{\"Tour\":true},\"uploadId\":\"" + upload.getString("upload_id")
                + "\",\"title\":\"" + title + "\",\"tags\":[],\"rooms\":[{\"panoramas\":[{\"id\":\"p1\"}]}]}")).getString("id");
        // the stand-in reports a new tour as processing twice, then ready: the app then polls none
        call(server, "GET", "tours/" + id, token, null);
        call(server, "GET", "tours/" + id, token, null);
    }

    private static String call(BackendServer server, String method, String path, String token, String json) throws IOException {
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

    @Test
    public void drawerItemsSwitchTabsWithTheirToolbars() throws Exception {
        MainActivity main = startSignedIn();
        NavigationView nav = main.findViewById(R.id.navigation);
        Object[][] tabs = {{R.id.nav_profile, ProfileEditFragment.class, "Profile"},
                {R.id.nav_list, ListFragment.class, "Support"}, {R.id.nav_settings, SettingsFragment.class, "Settings"}};
        for (Object[] tab : tabs) {
            nav.getMenu().performIdentifierAction((int) tab[0], 0);
            TestSupport.await(() -> ((Class<?>) tab[1]).isInstance(shown(main)));
            assertEquals(tab[2], ((TextView) main.findViewById(R.id.title)).getText().toString());
            assertEquals(View.GONE, main.findViewById(R.id.searchButton).getVisibility());
            assertEquals(View.GONE, main.findViewById(R.id.helpButton).getVisibility());
            assertTrue(main.getDrawerToggle().isDrawerIndicatorEnabled());
        }

        nav.getMenu().performIdentifierAction(R.id.nav_help, 0);
        assertEquals("http://panoview.example/help.html", shadowOf(main).getNextStartedActivity().getDataString());

        nav.getMenu().performIdentifierAction(R.id.nav_logout, 0);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        assertEquals("Log out of your account?", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void searchFiltersTheTourListAndOrderIsPosted() throws Exception {
        MainActivity main = startSignedIn("Villa", "Loft");
        RecyclerView list = main.findViewById(R.id.recycleview);
        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            main.findViewById(R.id.imgSearch).performClick();
            ExpandableLayout panel = main.findViewById(R.id.searchPanel);
            assertTrue(panel.isExpanded());
            ((TextView) main.findViewById(R.id.edt_search)).setText("vil");
            TestSupport.await(() -> list.getAdapter().getItemCount() == 1);
            main.findViewById(R.id.imgCloseSearch).performClick();
            TestSupport.await(() -> list.getAdapter().getItemCount() == 2);
            assertTrue(!panel.isExpanded());
            main.findViewById(R.id.imgChangeOrder).performClick();
            assertEquals(Arrays.asList("search=", "search=vil", "closeSearch", "changeOrder"), events.posted);
        } finally {
            EventBus.getDefault().unregister(events);
        }
    }

    @Test
    public void backClosesDrawerThenSearchThenPopsThenAsksToExit() throws Exception {
        MainActivity main = startSignedIn();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        main.onBackPressed();
        settle(drawer);
        assertTrue(!drawer.isDrawerOpen(GravityCompat.START));

        main.findViewById(R.id.imgSearch).performClick();
        main.onBackPressed();
        assertTrue(!((ExpandableLayout) main.findViewById(R.id.searchPanel)).isExpanded());

        open(main, R.id.nav_settings, SettingsFragment.class);
        main.onBackPressed();
        TestSupport.await(() -> shown(main) instanceof TourListFragment);
        assertEquals("My tours", ((TextView) main.findViewById(R.id.title)).getText().toString());

        main.onBackPressed();
        ShadowLooper.idleMainLooper();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals("Exit the app?", ((TextView) exit.findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) exit).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void headerAvatarIsTheSavedFileElseTheDefault() throws Exception {
        MainActivity main = startSignedIn();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        ImageView image = header(main).findViewById(R.id.userImage);
        drawer.openDrawer(GravityCompat.START, false);
        TestSupport.await(() -> bitmap(image) != null && shadowOf(bitmap(image)).getCreatedFromResId() == R.drawable.ic_default_avatar);

        File avatar = AppUtils.helper.getAvatarFile(main);
        ImageIO.write(new BufferedImage(50, 40, BufferedImage.TYPE_INT_RGB), "jpg", avatar);
        drawer.closeDrawer(GravityCompat.START, false);
        drawer.openDrawer(GravityCompat.START, false);
        TestSupport.await(() -> bitmap(image) != null && avatar.getPath().equals(shadowOf(bitmap(image)).getCreatedFromPath()));
    }

    public static Bitmap bitmap(ImageView view) {
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
    }

    public static View header(MainActivity main) {
        return ((NavigationView) main.findViewById(R.id.navigation)).getHeaderView(0);
    }

    public static class Events {
        final List<String> posted = new ArrayList<>();

        @Subscribe
        public void onEvent(String event) {
            posted.add(event);
        }
    }

    /** Ends the drawer's slide, which drawing frames drive on a device. */
    private static void settle(DrawerLayout drawer) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        drawer.computeScroll();
        ShadowLooper.idleMainLooper();
    }

    /** Picks the drawer's item and waits for the screen it shows. */
    public static <T extends Fragment> T open(MainActivity main, int item, Class<T> screen) {
        ((NavigationView) main.findViewById(R.id.navigation)).getMenu().performIdentifierAction(item, 0);
        TestSupport.await(() -> screen.isInstance(shown(main)));
        return screen.cast(shown(main));
    }

    private static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    private MainActivity startSignedIn(String... tours) throws Exception {
        return startSignedIn(server, tours);
    }

    /** The main screen of a signed-in account ("+989120000002") whose server holds tours of these titles. */
    public static MainActivity startSignedIn(BackendServer server, String... tours) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String phone = TestSupport.signIn(app, server, "9120000002");
        server.addCredits(phone, "Tour", tours.length);
        for (String title : tours) serverTour(server, TokenManager.getCachedToken(app), title);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.recycleview);
        TestSupport.await(() -> list.getAdapter().getItemCount() == tours.length);
        return main;
    }
}
