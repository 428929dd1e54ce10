/*
 * Tests MainActivity against the backend through MainScreenTest's helpers. It covers the list and
 * locked drawer shown without a token, and device registration with the stored push token on every
 * start. It also covers the drawer header's credit counts, name and avatar, and drawer navigation
 * with per-tab toolbars. Search actions are checked as String events posted on the default
 * EventBus, as is the order in which Back unwinds the drawer, search, back stack and exit dialog.
 * Server state is prepared first, then the screen is started, and every asynchronous result is
 * polled with TestSupport.await.
 */
package ir.ixrevel.ixrevel.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import api.TokenManager;
import app.listing.ListFragment;
import app.profile.ProfileEditFragment;
import app.settings.SettingsFragment;
import app.tour2.TourListFragment;
import ir.ixrevel.ixrevel.R;
import ir.ixrevel.ixrevel.TestSupport;
import ir.ixrevel.ixrevel.utils.AppUtils;
import ir.ixrevel.ixrevel.utils.expandablelayout.ExpandableLayout;
import session.SessionStore;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends MainScreenTest {

    @Test
    public void withoutTokenShowsDemoTourListWithLockedDrawer() {
        MainActivity main = startMain();
        RecyclerView list = main.findViewById(R.id.recycleview);
        // Two items show even though no tour was made on any server; this is the list shown
        // without a token.
        TestSupport.await(() -> list.getAdapter().getItemCount() == 2);
        // The toolbar is INVISIBLE rather than GONE, so it still takes its space in the layout.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.toolbar).getVisibility());
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(GravityCompat.START));
        assertTrue(shown(main) instanceof TourListFragment);
    }

    @Test
    public void signedInSyncsRegistersAndFillsTheDrawerHeader() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String phone = TestSupport.signIn(app, server, "9120000001");
        // The token kept in SessionStore is what the registration sends as firebaseToken.
        SessionStore.setToken(app, "push-1");
        // Three Tour credits and one ready tour exist before the start; the header later reads 2
        // under v_360Tour.
        server.addCredits(phone, "Tour", 3);
        serverTour(TokenManager.getCachedToken(app), "Villa");

        MainActivity main = startMain();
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
        // The test waits on MonthlyCloud's 4 in v_tourVR, because the header reloads when the
        // drawer opens. The other fields are read only after that, and Tour3D's 1 appears in
        // v_SuponTour.
        TestSupport.await(() -> "4".contentEquals(((TextView) header.findViewById(R.id.v_tourVR)).getText()));
        assertEquals("Test User", ((TextView) header.findViewById(R.id.v_name)).getText().toString());
        assertEquals("2", ((TextView) header.findViewById(R.id.v_360Tour)).getText().toString());
        assertEquals("1", ((TextView) header.findViewById(R.id.v_SuponTour)).getText().toString());

        header.findViewById(R.id.fab_login).performClick();
        // Opening the panel link is asynchronous, so the test peeks without consuming until an
        // activity was started, then takes it.
        TestSupport.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // Only the prefix is fixed; what follows /panel/ is built by the app.
        assertTrue(page.getDataString().startsWith(server.getRoot() + "/panel/"));

        header.findViewById(R.id.userImage).performClick();
        // settle finishes the drawer's close animation, so that isDrawerOpen reflects the end
        // state.
        settle(drawer);
        assertTrue(shown(main) instanceof ProfileEditFragment);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }

    /** The app left by Back and started again in the same process registers the device again. */
    @Test
    public void aLaterStartRegistersTheDeviceAgain() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SessionStore.setToken(app, "push-1");
        // The first start registers with push-1; the wait makes sure that registration is done
        // before leaving.
        MainActivity first = startSignedIn();
        TestSupport.await(() -> server.device(PHONE) != null);
        first.onBackPressed();
        // Confirms the exit dialog that Back shows on the tour list, finishing the first screen
        // while the process and its static state live on.
        TestSupport.click(AlertDialog.BUTTON_POSITIVE);

        // A different token for the second start makes the new registration visible at the server
        // as a changed firebaseToken.
        SessionStore.setToken(app, "push-2");
        startMain();
        TestSupport.await(() -> "push-2".equals(server.device(PHONE).get("firebaseToken")));
    }

    @Test
    public void drawerItemsSwitchTabsWithTheirToolbars() throws Exception {
        MainActivity main = startSignedIn();
        // Each row holds a drawer item id, the fragment class it must show and the toolbar title
        // expected.
        Object[][] tabs = {{R.id.nav_profile, ProfileEditFragment.class, "Profile"},
                {R.id.nav_list, ListFragment.class, "Support"}, {R.id.nav_settings, SettingsFragment.class, "Settings"}};
        for (Object[] tab : tabs) {
            // Narrows the row's Class<?> to a Fragment class to fit open's generic signature.
            open(main, (int) tab[0], ((Class<?>) tab[1]).asSubclass(androidx.fragment.app.Fragment.class));
            assertEquals(tab[2], ((TextView) main.findViewById(R.id.title)).getText().toString());
            // Drawer tabs hide the search and help buttons and keep the drawer indicator.
            assertEquals(View.GONE, main.findViewById(R.id.searchButton).getVisibility());
            assertEquals(View.GONE, main.findViewById(R.id.helpButton).getVisibility());
            assertTrue(main.getDrawerToggle().isDrawerIndicatorEnabled());
        }

        pick(main, R.id.nav_help);
        // Help does not switch tabs; it starts another activity with the help page's address.
        assertEquals("http://panoview.example/help.html", shadowOf(main).getNextStartedActivity().getDataString());

        pick(main, R.id.nav_logout);
        assertEquals("Log out of your account?", TestSupport.message(TestSupport.dialog()));
    }

    @Test
    public void searchFiltersTheTourListAndOrderIsPosted() throws Exception {
        // Two ready tours, so the filter has one to drop.
        MainActivity main = startSignedIn("Villa", "Loft");
        RecyclerView list = main.findViewById(R.id.recycleview);
        Events events = new Events();
        // Registered before the first click, so every event is recorded, including the empty
        // search posted first.
        EventBus.getDefault().register(events);
        try {
            main.findViewById(R.id.imgSearch).performClick();
            ExpandableLayout panel = main.findViewById(R.id.searchPanel);
            assertTrue(panel.isExpanded());
            ((TextView) main.findViewById(R.id.edt_search)).setText("vil");
            // "vil" keeps only "Villa": lowercase "vil" matches it, so the filter ignores case.
            TestSupport.await(() -> list.getAdapter().getItemCount() == 1);
            main.findViewById(R.id.imgCloseSearch).performClick();
            TestSupport.await(() -> list.getAdapter().getItemCount() == 2);
            assertFalse(panel.isExpanded());
            main.findViewById(R.id.imgChangeOrder).performClick();
            // The exact order of posts: the empty query, the typed query, closing search, then the
            // order change.
            assertEquals(Arrays.asList("search=", "search=vil", "closeSearch", "changeOrder"), events.posted);
        } finally {
            // The default EventBus is process-wide, so unregistering in finally keeps this
            // subscriber out of later tests.
            EventBus.getDefault().unregister(events);
        }
    }

    @Test
    public void backClosesDrawerThenSearchThenPopsThenAsksToExit() throws Exception {
        MainActivity main = startSignedIn();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        // Back on an open drawer only closes it.
        main.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        main.findViewById(R.id.imgSearch).performClick();
        // With the search panel open, Back only collapses it.
        main.onBackPressed();
        assertFalse(((ExpandableLayout) main.findViewById(R.id.searchPanel)).isExpanded());

        open(main, R.id.nav_settings, SettingsFragment.class);
        main.onBackPressed();
        // Back from a drawer tab pops back to the tour list and restores its title.
        TestSupport.await(() -> shown(main) instanceof TourListFragment);
        assertEquals("My tours", ((TextView) main.findViewById(R.id.title)).getText().toString());

        main.onBackPressed();
        // Only on the bare tour list does Back ask to exit.
        assertEquals("Exit the app?", TestSupport.message(TestSupport.dialog()));
        TestSupport.click(AlertDialog.BUTTON_POSITIVE);
        assertTrue(main.isFinishing());
    }

    @Test
    public void headerAvatarIsTheSavedFileElseTheDefault() throws Exception {
        MainActivity main = startSignedIn();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        ImageView image = header(main).findViewById(R.id.userImage);
        drawer.openDrawer(GravityCompat.START, false);
        // Without a saved avatar, the header shows the default drawable; the shadow records which
        // resource a bitmap was made from.
        TestSupport.await(() -> bitmap(image) != null
                && shadowOf(bitmap(image)).getCreatedFromResId() == R.drawable.ic_default_avatar);

        File avatar = AppUtils.helper.getAvatarFile(main);
        // Writes an image to the avatar path, then closes and reopens the drawer so the header
        // loads the avatar again.
        TestSupport.jpeg(avatar, 50, 40);
        drawer.closeDrawer(GravityCompat.START, false);
        drawer.openDrawer(GravityCompat.START, false);
        TestSupport.await(() -> bitmap(image) != null && avatar.getPath().equals(shadowOf(bitmap(image)).getCreatedFromPath()));
    }

    public static class Events {
        /**
         * Every String the bus delivered, in delivery order.
         */
        final List<String> posted = new ArrayList<>();

        /**
         * EventBus delivers every posted String here, whoever posted it.
         */
        @Subscribe
        public void onEvent(String event) {
            posted.add(event);
        }
    }
}
