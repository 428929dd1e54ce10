/*
 * Drives the tour list in MainActivity the way a user would. Each test signs in against the
 * BackendServer held by the TestSupport.Backend rule, then seeds tours either directly into the
 * database through TourViewModel or on the server over HTTP. It starts the activity and reads
 * rows, dialogs, toasts, EventBus posts and started intents. The fields shared across a test are
 * the server, the phone number saved by signIn, and the controller of the last started activity,
 * which tearDown winds down. Order matters: signIn must run before serverTour, credits or call,
 * because they use the cached token and the saved phone. Local tours are seeded before start when
 * the list must show them at launch, and offline() before start keeps the launch sync from
 * changing them.
 */
package app.tour2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import javax.imageio.ImageIO;

import api.TokenManager;
import app.tour.Tour;
import app.tour.TourViewModel;
import app.tourimage.TourImage;
import app.tourimage.TourImageViewModel;
import backend.BackendServer;
import ir.ixrevel.ixrevel.R;
import ir.ixrevel.ixrevel.TestSupport;
import ir.ixrevel.ixrevel.main.MainActivity;
import ir.ixrevel.ixrevel.splash.SplashScreen;
import ir.ixrevel.ixrevel.tours.make.TourFragment;
import ir.ixrevel.ixrevel.utils.AppUtils;
import ir.ixrevel.ixrevel.utils.PersianCalendar;
import ir.ixrevel.ixrevel.utils.textfieldboxes.TextFieldBoxes;
import storage.Setting;

/** The tour list's jobs as a user runs them, against the backend stand-in and the Room database. */
@RunWith(RobolectricTestRunner.class)
public class TourListJobsTest {
    /**
     * The national number passed to TestSupport.signIn. The phone value it returns is what
     * addCredits is keyed by.
     */
    private static final String NATIONAL = "9123456789";
    @Rule
    public final TestSupport.Backend backend = new TestSupport.Backend();
    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer server;
    private String phone;
    /**
     * Set by start(). A test that starts the activity twice destroys the first one itself, because
     * this field only remembers the latest.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        server = backend.server;
    }

    @After
    public void tearDown() {
        // Only an activity that start() built is wound down, in lifecycle order. Tests that never
        // start one leave this null.
        if (controller != null) controller.pause().stop().destroy();
    }

    @Test
    public void listShowsEachTourWithItsStatusThumbnailDateAndLinks() throws Exception {
        signIn();
        MainActivity main = start();
        RecyclerView list = main.findViewById(R.id.recycleview);
        // This check runs before any tour is inserted.
        assertEquals(0, list.getChildCount()); // nothing on this device yet: an empty list

        Tour local = localTour("Old house", "Kitchen");
        // This tour exists only as a database row with a server id, a link and an expiry; no
        // folder or images are made for it.
        Tour online = new Tour();
        online.setTitle("Sea view");
        online.setServerId("t1");
        online.setState(3); // the server's "ready"
        online.setLink("https://view.example/t1");
        online.setThumbnailUrl("https://view.example/t1/thumb.jpg");
        // 30 days in milliseconds is 30 × 24 × 3600 × 1000 = 2 592 000 000. That exceeds the int
        // range, so the 30L literal keeps the arithmetic in long.
        online.setExpiresAt(new Date(System.currentTimeMillis() + 30L * 24 * 3600 * 1000));
        online.assignDeviceKey(app);
        // It is inserted after the activity started, and row() waits for it, so the list must pick
        // up database inserts without a restart.
        new TourViewModel(app).insertTour(online);

        View localRow = row(main, "Old house");
        assertEquals(app.getString(R.string.status_tour_inactive), text(localRow, R.id.info));
        assertEquals(R.drawable.ic_tour_status_inactive, iconOf(localRow));
        ImageView thumbnail = localRow.findViewById(R.id.image);
        // The thumbnail loads asynchronously, so the drawable is awaited before the row's image is
        // judged.
        TestSupport.await(() -> thumbnail.getDrawable() != null);
        // the row's picture: its own panorama (Robolectric's bitmaps carry no pixels to compare)
        assertEquals(new TourImageViewModel(app).findByTourId(local.getId()).get(0).getLocalImagePath(),
                ir.ixrevel.ixrevel.utils.ThumbnailUtils.findExistingThumbnail(local));
        // The link panel stays hidden for a tour that has no link.
        assertEquals(View.GONE, localRow.findViewById(R.id.versions).getVisibility());

        View onlineRow = row(main, "Sea view");
        assertEquals(app.getString(R.string.status_tour_ready), text(onlineRow, R.id.info));
        // The expected text is formatted by the same PersianCalendar call the app uses, so the
        // check does not depend on today's date.
        String until = new PersianCalendar().formatJalaliDate(app, online.getExpiresAt().getTime());
        assertEquals(app.getString(R.string.status_tour_will_expire_at, until), text(onlineRow, R.id.message));
        View link = onlineRow.findViewById(R.id.versions);
        assertEquals("https://view.example/t1", text(link, R.id.link));
        // tap() opens the card's details first, as a user must before the copy button is shown.
        tap(onlineRow, R.id.copyLink);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://view.example/t1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        link.findViewById(R.id.shareLink).performClick();
        // Sharing starts a chooser whose wrapped intent carries the link as EXTRA_TEXT.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("https://view.example/t1",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        // For a tour with a link, tapping the picture opens that link.
        onlineRow.findViewById(R.id.image).performClick();
        assertEquals(Uri.parse("https://view.example/t1"), shadowOf(app).getNextStartedActivity().getData());
        assertEquals("https://view.example/t1/thumb.jpg",
                text(onlineRow.findViewById(R.id.thumbnails), R.id.link));
    }

    @Test
    public void pullToRefreshMergesServerToursAndResetsOnesGoneFromTheServer() throws Exception {
        signIn();
        // Made while signed in and before start, so the launch sync finds it on the server but not
        // in the database.
        String roof = serverTour("Roof garden");
        Tour basement = localTour("Basement", "Store"); // uploaded earlier from this device
        basement.setServerId(serverTour("Basement"));
        // Saves the server id that was just set, so the launch sync matches this row to its server
        // tour instead of adding a second one.
        new TourViewModel(app).updateTourCount(basement);
        // Each read of the server's list moves a processing tour on. The two reads bring both
        // tours to state 3 before the app's first fetch.
        serverTourIds();
        serverTourIds(); // the server has built both
        MainActivity main = start(); // the start sync fetches GET tours
        assertEquals(app.getString(R.string.status_tour_ready), text(row(main, "Roof garden"), R.id.info));
        Tour merged = tourTitled("Roof garden");
        assertEquals(roof, merged.getServerId());
        // The merge builds the link from the server root, /view/ and the tour id, and takes the
        // preview, expiry and tags from the server's record.
        assertEquals(server.getRoot() + "/view/" + roof, merged.getLink());
        assertTrue(merged.getPreviewUrl().startsWith(server.getRoot() + "/files/"));
        assertTrue(merged.getTimeUntilExpiry() > 0);
        assertEquals("garden", merged.getTags().get(0));
        assertEquals(3, tourTitled("Basement").getState());

        call("DELETE", "tours/" + basement.getServerId()); // from another device
        // The refresh runs asynchronously, so the row's reset is awaited rather than checked at
        // once.
        pullDown(main.findViewById(R.id.swipe));
        TestSupport.await(() -> tourTitled("Basement").getServerId() == null);
        Tour reset = tourTitled("Basement");
        // A tour the server no longer lists goes back to state 1 with no server id and no time
        // left.
        assertEquals(1, reset.getState());
        assertFalse(reset.getTimeUntilExpiry() > 0);
        TestSupport.await(() -> app.getString(R.string.status_tour_inactive).equals(text(row(main, "Basement"), R.id.info)));
    }

    @Test
    public void processingTourIsPolledUntilReady() throws Exception {
        signIn();
        // Created after sign-in and never read here, so the tour is still being built when the
        // activity starts.
        serverTour("Loft");
        MainActivity main = start();
        assertEquals(app.getString(R.string.status_building_tour), text(row(main, "Loft"), R.id.info));
        // nothing else asks the server: the list's own poll (every 5 s) moves the row on
        String ready = app.getString(R.string.status_tour_ready);
        // The 30 000 ms limit leaves room for several of the list's 5 s polls to move the tour on
        // to ready.
        TestSupport.await(30_000, () -> ready.equals(text(row(main, "Loft"), R.id.info)));
        assertEquals(ready, text(row(main, "Loft"), R.id.info));
    }

    @Test
    public void fetchingATourNotOnThisDeviceStoresIt() throws Exception {
        signIn();
        MainActivity main = start();
        // Because the tour is made after the launch sync, only fetchTour can bring it into the
        // database.
        String id = serverTour("Loft"); // made after the start sync
        // With a null callback the fetched tour is only stored, and its row appears in the list.
        TourSync.fetchTour(main, id, null, null);
        assertEquals(app.getString(R.string.status_building_tour), text(row(main, "Loft"), R.id.info));
        assertEquals(id, tourTitled("Loft").getServerId());

        // A one-element array lets the anonymous callback hand its result back. The answer is
        // asynchronous, so it is awaited.
        String[] heard = {null}; // a code the server does not know either
        TourSync.fetchTour(main, "gone", null, new TourSync.TourSyncCallback() {
            public void onNotFound() { heard[0] = "not found"; }
            public void onLoaded(Tour tour) { heard[0] = tour.getTitle(); }
        });
        TestSupport.await(() -> heard[0] != null);
        assertEquals("not found", heard[0]);
    }

    @Test
    public void searchFindsATourByATagWrittenWithCapitals() throws Exception {
        signIn();
        Tour tagged = localTour("Old house", "Kitchen");
        // The tag is saved with updateTourCount below. The other tour gets no tags, so only this
        // one can match.
        tagged.setTags(java.util.Arrays.asList("Garden"));
        new TourViewModel(app).updateTourCount(tagged);
        localTour("Draft flat", "Hall");
        // With the server stopped, the launch sync cannot add or change tours; the list holds just
        // the two local ones.
        offline();
        MainActivity main = start();
        // Waiting for this row means both tours are loaded before the search narrows the list.
        row(main, "Draft flat");
        main.findViewById(R.id.imgSearch).performClick();
        ((EditText) main.findViewById(R.id.edt_search)).setText("Garden");
        RecyclerView list = main.findViewById(R.id.recycleview);
        // The adapter's count, not the visible children, shows that the filter left exactly one
        // tour.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Old house", text(card(list, 0), R.id.title));
    }

    @Test
    public void listOrdersToursOnThisDeviceFirstAndOnesWithNeitherFilesNorServerCopyLast() throws Exception {
        signIn();
        localTour("Draft flat", "Hall"); // on this device only
        Tour both = localTour("Old house", "Kitchen");
        both.setServerId("t2");
        new TourViewModel(app).updateTourCount(both);
        // No directory, images or server id, so it has neither files nor a server copy.
        Tour neither = new Tour(); // its files are gone and it is not on the server
        neither.setTitle("Lost");
        neither.setState(1);
        neither.assignDeviceKey(app);
        new TourViewModel(app).insertTour(neither);
        Tour remote = new Tour(); // only on the server
        remote.setTitle("Sea view");
        remote.setServerId("t1");
        remote.setState(3);
        remote.assignDeviceKey(app);
        new TourViewModel(app).insertTour(remote);
        offline();
        MainActivity main = start();
        // "Lost" is waited for because it sorts last, so once it is present all four tours are
        // loaded.
        row(main, "Lost");
        RecyclerView list = main.findViewById(R.id.recycleview);
        List<String> shown = new ArrayList<>();
        // card() scrolls each position into view, because only on-screen positions have a bound
        // view.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) shown.add(text(card(list, i), R.id.title));
        assertEquals(java.util.Arrays.asList("Draft flat", "Old house", "Sea view", "Lost"), shown);
    }

    /** What TourSync writes for each server state, and the upload under way, as the rows show them. */
    @Test
    public void eachStateShowsItsLabelAndIcon() throws Exception {
        signIn();
        // states, labels and icons line up by index. For example, index 2 is state 5, which must
        // show status_tour_review_requested with ic_tour_status_pending.
        int[] states = {2, 4, 5, 6, 7};
        for (int state : states) {
            Tour tour = new Tour();
            tour.setTitle("state " + state);
            tour.setServerId("t" + state);
            tour.setState(state);
            tour.assignDeviceKey(app);
            new TourViewModel(app).insertTour(tour);
        }
        Tour soon = new Tour();
        soon.setTitle("soon");
        soon.setServerId("t8");
        soon.setState(3);
        // A ready tour with 3 × 86 400 000 = 259 200 000 ms left still shows the expired label.
        soon.setExpiresAt(new Date(System.currentTimeMillis() + 3 * 86400000L));
        soon.assignDeviceKey(app);
        new TourViewModel(app).insertTour(soon);
        // The static field marks this local tour as the one being uploaded, and its row then shows
        // label_tour_status_ready.
        TourListFragment.uploadingTourId = localTour("sending", "Hall").getId();
        offline();
        MainActivity main = start();
        int[] labels = {R.string.status_building_tour, R.string.status_tour_not_generated,
                R.string.status_tour_review_requested, R.string.status_tour_ready, R.string.status_tour_rejected};
        // A 0 here means no icon is expected, and the icon view must then be INVISIBLE.
        int[] icons = {0, R.drawable.ic_tour_status_expired, R.drawable.ic_tour_status_pending, 0,
                R.drawable.ic_tour_status_rejected};
        for (int i = 0; i < states.length; i++) {
            View row = row(main, "state " + states[i]);
            assertEquals("state " + states[i], app.getString(labels[i]), text(row, R.id.info));
            if (icons[i] != 0) assertEquals("state " + states[i], icons[i], iconOf(row));
            else assertEquals(View.INVISIBLE, row.findViewById(R.id.label_icon).getVisibility());
        }
        // The building state also shows the progress view.
        assertEquals(View.VISIBLE, row(main, "state 2").findViewById(R.id.progress).getVisibility());
        assertEquals(app.getString(R.string.status_tour_expired), text(row(main, "soon"), R.id.info));
        assertEquals(app.getString(R.string.label_tour_status_ready), text(row(main, "sending"), R.id.info));
    }

    @Test
    public void newTourInAdvancedModeMakesTheRowAndFolderAndOpensTheEditor() throws Exception {
        signIn();
        // Advanced mode makes the new-tour button ask for the tour type and a name before opening
        // the editor.
        Setting.ADVANCED_MODE.set(app, true);
        MainActivity main = start();
        main.findViewById(R.id.fab).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick(); // 3D tour
        Dialog name = ShadowDialog.getLatestDialog();
        ((TextFieldBoxes) name.findViewById(R.id.title)).setText("Garden flat");
        name.findViewById(R.id.save).performClick();
        // The editor opens asynchronously once the name is saved.
        TestSupport.await(() -> main.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof TourFragment);
        Tour tour = tourTitled("Garden flat");
        assertTrue(tour.isTour3D()); // the 3D flag
        // Creating the tour also creates its folder on disk.
        assertTrue(new File(tour.getDirectory()).isDirectory());
    }

    @Test
    public void exportedTourZipImportsBackAsANewTour() throws Exception {
        signIn();
        Setting.ADVANCED_MODE.set(app, true);
        localTour("Old house", "Kitchen", "Hall");
        MainActivity main = start();
        View row = row(main, "Old house");
        // In advanced mode the sync button exports the tour as a zip.
        tap(row, R.id.sync_btn);
        // Device point: the share waits for the media scanner's content Uri, which Robolectric's
        // scanner never answers; the zip is written and handed to the scanner.
        List<String> scanned = new ArrayList<>(ShadowMediaScannerConnection.getSavedPaths());
        // The only scanned path is the exported zip, which is then imported as a user would pick
        // it.
        assertEquals(1, scanned.size());
        File zip = new File(scanned.get(0));

        main.findViewById(R.id.fab).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.details_button).performClick();
        // The import asks for a document of type application/zip. The picker's answer is given
        // back with the zip's file Uri.
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("application/zip", pick.intent.getType());
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(zip)));
        // The import runs asynchronously, so the test waits until the database holds the original
        // and the copy.
        TestSupport.await(() -> new TourViewModel(app).getAllTours().size() == 2);
        Tour copy = new TourViewModel(app).getAllTours().get(0);
        assertEquals("Old house", copy.getTitle());
        List<TourImage> images = new TourImageViewModel(app).findByTourId(copy.getId());
        assertEquals(2, images.size());
        // More than 100 bytes per image shows real JPEG data came through, not empty files.
        for (TourImage image : images) assertTrue(new File(image.getLocalImagePath()).length() > 100);
        row(main, "Old house");
    }

    @Test
    public void exportWithAMissingPictureLeavesNoFileOpen() throws Exception {
        signIn();
        Setting.ADVANCED_MODE.set(app, true);
        Tour tour = localTour("Old house", "Kitchen", "Hall");
        // Device point: one picture's file was removed outside the app.
        assertTrue(new File(new TourImageViewModel(app).findByTourId(tour.getId()).get(0).getLocalImagePath()).delete());
        tap(row(start(), "Old house"), R.id.sync_btn);
        File zip = new File(ShadowMediaScannerConnection.getSavedPaths().iterator().next());
        // Even when a picture is missing, the export must leave no open file handle on the zip.
        assertFalse(TestSupport.heldOpen(zip));
    }

    @Test
    public void importRefusesAZipThatEscapesItsFolderOrHoldsNoTour() throws Exception {
        signIn();
        Setting.ADVANCED_MODE.set(app, true);
        MainActivity main = start();
        File dir = app.getCacheDir();
        // An entry whose name climbs two folders up out of the folder the tour is unpacked into.
        File escaping = zip(new File(dir, "escaping.zip"), "info.txt", "../../outside.txt");
        // A zip with a photo but no info.txt.
        File empty = zip(new File(dir, "empty.zip"), "photo.jpg");
        // A zip whose info.txt holds text that is not JSON.
        File broken = zip(new File(dir, "broken.zip"), "info.txt=not json");
        for (File file : new File[]{escaping, empty, broken}) {
            // Toasts are reset each round, so the check sees only this file's message, and the
            // message names the zip that failed.
            ShadowToast.reset();
            main.findViewById(R.id.fab).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.details_button).performClick();
            ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
            shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
            assertEquals(file.getName(), app.getString(R.string.no_info_for_tour), ShadowToast.getTextOfLatestToast());
        }
        assertTrue(new TourViewModel(app).getAllTours().isEmpty());
        // The climbing entry must not have been written beside the project folder.
        assertFalse(new File(AppUtils.getProjectDir(app)).getParentFile().toPath().resolve("outside.txt").toFile().exists());
        // On Linux each entry in /proc/self/fd is a link to a file this process has open. None may
        // point at an info.txt.
        for (File fd : new File("/proc/self/fd").listFiles()) // the broken info.txt was closed
            assertFalse(fd.getCanonicalPath(), fd.getCanonicalPath().endsWith(File.separator + "info.txt"));
    }

    /**
     * Writes one zip entry per argument. "info.txt=not json" stores those exact bytes under
     * info.txt. A bare "info.txt" gets a minimal JSON record with name x, type 0 and no images,
     * and any other bare name gets three bytes. The split limit of 2 keeps any further "=" inside
     * the text.
     */
    private static File zip(File file, String... entries) throws Exception {
        try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(file))) {
            for (String entry : entries) { // "name=text" writes that text
                String[] named = entry.split("=", 2);
                out.putNextEntry(new java.util.zip.ZipEntry(named[0]));
                out.write(named.length > 1 ? named[1].getBytes()
                        : entry.equals("info.txt") ? "{\"name\":\"x\",\"type\":0,\"images\":[]}".getBytes() : new byte[]{1, 2, 3});
                out.closeEntry();
            }
        }
        return file;
    }

    @Test
    public void renamingInTheEditorRetitlesTheRow() throws Exception {
        signIn();
        localTour("Old house", "Kitchen");
        MainActivity main = start();
        // Tapping the picture of a local tour opens the editor.
        row(main, "Old house").findViewById(R.id.image).performClick(); // opens the editor
        TestSupport.await(() -> main.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof TourFragment);
        main.findViewById(R.id.tourTitle).performClick();
        Dialog name = ShadowDialog.getLatestDialog();
        ((TextFieldBoxes) name.findViewById(R.id.title)).setText("New house");
        name.findViewById(R.id.save).performClick();
        // The new title is stored in the database, not just shown in the editor.
        assertEquals("New house", new TourViewModel(app).getAllTours().get(0).getTitle());
    }

    @Test
    public void deleteKeepsOrDropsTheCloudCopy() throws Exception {
        signIn();
        Tour local = localTour("Old house", "Kitchen");
        String id = serverTour("Sea view");
        MainActivity main = start();
        // Waits until the launch sync has brought the server tour into the list.
        row(main, "Sea view");

        // a tour the server still builds can't go from the cloud (423)
        confirmDelete(row(main, "Sea view"), true);
        TestSupport.await(() -> app.getString(R.string.error_423_1).equals(ShadowToast.getTextOfLatestToast()));

        // local only: the cloud box is off for a tour that is not online
        confirmDelete(row(main, "Old house"), null);
        TestSupport.await(() -> tourTitled("Old house") == null);
        // A local delete removes the tour's folder as well as its row.
        assertFalse(new File(local.getDirectory()).exists());

        // once built, it goes from the cloud and from the list
        serverTourIds();
        confirmDelete(row(main, "Sea view"), true);
        TestSupport.await(() -> tourTitled("Sea view") == null);
        // The server's list is empty afterwards, so the cloud copy is really gone.
        assertTrue(serverTourIds().isEmpty());

        // one already gone from the server: 404
        Tour stale = new Tour();
        stale.setTitle("Stale");
        // Reuses the id of the tour just deleted on the server, so the row looks online but the
        // server answers 404.
        stale.setServerId(id);
        // An expiry one day ahead keeps this row counted as online, with its cloud box checked.
        stale.setExpiresAt(new Date(System.currentTimeMillis() + 86400000L));
        stale.assignDeviceKey(app);
        stale.setState(3);
        new TourViewModel(app).insertTour(stale);
        confirmDelete(row(main, "Stale"), true);
        TestSupport.await(() -> app.getString(R.string.error_404_3).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void extendingNeedsCreditsThenMovesTheExpiry() throws Exception {
        signIn();
        String id = serverTour("Sea view");
        serverTourIds();
        serverTourIds(); // built: a tour still being built offers no extension
        MainActivity main = start();
        View row = row(main, "Sea view");
        tap(row, R.id.view_btn);
        assertOpensAuthorizePage(); // no MonthlyCloud credit

        // Two MonthlyCloud credits for the account the app signed in with.
        server.addCredits(phone, "MonthlyCloud", 2);
        Date before = tourTitled("Sea view").getExpiresAt();
        tap(row, R.id.view_btn);
        AlertDialog confirm = awaitDialog(R.string.extend);
        // The expected new date is one calendar month after the old expiry, formatted the way the
        // app formats it.
        String newDate = new PersianCalendar().formatJalaliDate(app, plusMonth(before).getTime());
        String message = TestSupport.message(confirm);
        // The confirmation must name the new date and the credit count, 2, after a colon.
        assertTrue(message, message.contains(newDate) && message.contains(": 2"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AlertDialog done = awaitDialog(R.string.message);
        assertEquals(app.getString(R.string.cloudServiceExtendedTil, newDate), TestSupport.message(done));
        String shown = app.getString(R.string.status_tour_will_expire_at, newDate);
        TestSupport.await(() -> shown.equals(text(row(main, "Sea view"), R.id.message))); // synced
        // Extending keeps the same server tour; it does not create a new one.
        assertEquals(id, tourTitled("Sea view").getServerId());
    }

    @Test
    public void uploadNeedsCreditsThenSendsEachFileAndCreatesTheTour() throws Exception {
        signIn();
        Tour tour = localTour("Old house", "Kitchen", "Hall");
        tour.setTour3D(true); // 3D
        new TourViewModel(app).updateTourCount(tour);
        // A 20 000-byte audio file at the tour's audio path is the third file the upload sends.
        java.nio.file.Files.write(new File(tour.getAudioFilePath()).toPath(), new byte[20_000]); // narration
        start();
        EventBus.getDefault().post("activateTour=" + tour.getId()); // as the editor does
        assertOpensAuthorizePage(); // every account starts with no credits
        // The first activity is destroyed here, because start() below replaces the controller that
        // tearDown would wind down.
        controller.pause().stop().destroy();

        server.addCredits(phone, "Tour3D", 1);
        MainActivity main = start();
        tap(row(main, "Old house"), R.id.store_btn);
        AlertDialog upload = awaitDialog(R.string.upload_title);
        EditText lens = upload.findViewById(R.id.lensHeight);
        upload.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Without a lens height the 3D upload is refused: the dialog stays open with an error on
        // the field.
        assertTrue(upload.isShowing()); // a 3D tour needs the lens height
        assertNotNull(lens.getError());
        lens.setText("160");
        ((CheckBox) upload.findViewById(R.id.publish)).setChecked(true);
        UploadEvents recorder = new UploadEvents();
        List<String> events = recorder.events;
        // Registered before the upload is confirmed, so the first "upload=started" post is
        // recorded.
        EventBus.getDefault().register(recorder);
        upload.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // marked at once, before the upload (which may take no longer than a frame) ends: no idling
        assertEquals(app.getString(R.string.label_tour_status_ready), text(card(main.findViewById(R.id.recycleview), 0), R.id.info));
        TestSupport.await(() -> tourTitled("Old house").getServerId() != null);
        // Unregistered once the server id is set, so later posts do not change the recorded list.
        EventBus.getDefault().unregister(recorder);
        assertTrue(events.toString(), events.get(0).startsWith("upload=started"));
        for (String step : new String[]{"1 / 3#", "2 / 3#", "3 / 3#"}) // two images, then the audio
            assertTrue(events.toString(), events.stream().anyMatch(e -> e.startsWith("upload=" + step)));
        assertEquals("upload=finished", events.get(events.size() - 1));
        // The list's progress bar ends on the last step.
        assertEquals("3 / 3", ((TextView) main.findViewById(R.id.textProgress)).getText().toString()); // the list's upload bar

        // The single Tour3D credit is spent by the upload.
        assertEquals(0, credits("Tour3D"));
        TestSupport.await(() -> app.getString(R.string.status_building_tour).equals(text(row(main, "Old house"), R.id.info)));
        Tour uploaded = tourTitled("Old house");
        assertEquals(serverTourIds().get(0), uploaded.getServerId());
        assertTrue(uploaded.isActive()); // published
        // The uploading mark is cleared once the upload ends.
        assertEquals(0, TourListFragment.uploadingTourId);
    }

    @Test
    public void uploadRefusedForCreditsAtTheEndOpensTheAuthorizePage() throws Exception {
        signIn();
        localTour("Old house", "Kitchen");
        server.addCredits(phone, "Tour", 1);
        MainActivity main = start();
        tap(row(main, "Old house"), R.id.store_btn);
        AlertDialog upload = awaitDialog(R.string.upload_title);
        // The credit is removed after the dialog opened, so the dialog's check passes but creating
        // the tour fails.
        server.addCredits(phone, "Tour", -1); // spent elsewhere meanwhile
        upload.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertOpensAuthorizePage(); // 402 on POST tours
        assertEquals(app.getString(R.string.action_fail), ShadowToast.getTextOfLatestToast());
        assertNull(tourTitled("Old house").getServerId());
        // Even a refused upload clears the uploading mark.
        assertEquals(0, TourListFragment.uploadingTourId);
    }

    @Test
    public void uploadWhosePreparationFailsIsNoLongerMarkedAsUploading() throws Exception {
        signIn();
        Tour tour = localTour("Old house", "Kitchen");
        server.addCredits(phone, "Tour", 1);
        start();
        // Posting activateTour opens the upload dialog without tapping the row.
        EventBus.getDefault().post("activateTour=" + tour.getId()); // as the editor does
        AlertDialog upload = awaitDialog(R.string.upload_title);
        // Stopping the server after the dialog opened makes the upload's first request fail.
        offline(); // the prepare request gets no answer
        upload.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.await(() -> ShadowToast.showedToast(app.getString(R.string.error_network)));
        assertEquals(0, TourListFragment.uploadingTourId);
    }

    @Test
    public void uploadMissingAPanoramaIsRefused() throws Exception {
        signIn();
        Tour tour = localTour("Old house", "Kitchen", "Hall");
        server.addCredits(phone, "Tour", 1);
        MainActivity main = start();
        tap(row(main, "Old house"), R.id.store_btn);
        AlertDialog upload = awaitDialog(R.string.upload_title);
        // The second image's file is removed after the dialog opened, so it is missing only when
        // the upload runs.
        new File(new TourImageViewModel(app).findByTourId(tour.getId()).get(1).getLocalImagePath()).delete();
        upload.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // the uploader skips it: 422
        TestSupport.await(() -> ShadowToast.showedToast(app.getString(R.string.error_422_3)));
        TestSupport.await(() -> ShadowToast.showedToast(app.getString(R.string.action_fail)));
        assertNull(tourTitled("Old house").getServerId());
        // The failed upload leaves the one Tour credit unspent.
        assertEquals(1, credits("Tour"));
    }

    @Test
    public void uploadWhoseAudioFailsReportsTheFailureAndSendsNoTour() throws Exception {
        signIn();
        Tour tour = localTour("Old house", "Kitchen");
        java.nio.file.Files.write(new File(tour.getAudioFilePath()).toPath(), new byte[20_000]); // narration
        server.addCredits(phone, "Tour", 1);
        MainActivity main = start();
        tap(row(main, "Old house"), R.id.store_btn);
        AlertDialog upload = awaitDialog(R.string.upload_title);
        // With one image and the audio, the steps are "1 / 2" and "2 / 2". NetworkDrop cuts the
        // network after the first.
        EventBus.getDefault().register(new NetworkDrop());
        upload.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.await(() -> ShadowToast.showedToast(app.getString(R.string.action_fail)));
        assertEquals(0, TourListFragment.uploadingTourId);
        assertNull(tourTitled("Old house").getServerId());
        // The failed upload sends no tour and spends no credit.
        assertEquals(1, credits("Tour"));
    }

    @Test
    public void demoListShowsSamplesAndNewTourLeadsToLogin() throws Exception {
        // No signIn: the list runs in demo mode and shows sample tours.
        MainActivity main = start();
        RecyclerView list = main.findViewById(R.id.recycleview);
        TestSupport.await(() -> list.getChildCount() == 2);
        list.getChildAt(0).findViewById(R.id.image).performClick();
        // The first sample's picture opens its viewer link.
        assertEquals(Uri.parse("https://viewer.example/classc"), shadowOf(app).getNextStartedActivity().getData());

        main.findViewById(R.id.fab).performClick();
        AlertDialog login = awaitDialog(R.string.loginRequiredTitle);
        login.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent splash = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashScreen.class.getName(), splash.getComponent().getClassName());
        // Creating the splash screen from that intent sets its static navigateToLogin flag.
        Robolectric.buildActivity(SplashScreen.class, splash).create();
        assertTrue(SplashScreen.navigateToLogin);
    }

    // ---- helpers

    /** Records what the uploader tells the list. */
    public static class UploadEvents {
        /**
         * Subscribers in EventBus's default mode run on the posting thread, which may be the
         * uploader's while the test reads, so the list is synchronized.
         */
        final List<String> events = java.util.Collections.synchronizedList(new ArrayList<>());

        @org.greenrobot.eventbus.Subscribe
        public void onEvent(String event) {
            // Other posted strings, such as activateTour=, are ignored.
            if (event.startsWith("upload=")) events.add(event);
        }
    }

    /** The network goes down once the first image is sent: the audio upload after it fails. */
    public static class NetworkDrop {
        @org.greenrobot.eventbus.Subscribe
        public void onEvent(String event) {
            // The ixrevel.api system property is pointed at port 1 on the loopback address, where
            // no connection is expected to succeed.
            if (event.equals("upload=1 / 2#100")) System.setProperty("ixrevel.api", "http://127.0.0.1:1");
        }
    }

    private void signIn() throws Exception {
        // The returned phone is kept for the credit helpers.
        phone = TestSupport.signIn(app, server, NATIONAL);
    }

    /** No server to sync with: the list shows what the device holds. */
    private void offline() {
        // Stops the server for the rest of the test, so any later serverTour, credits or call
        // would fail.
        server.stop();
    }

    private MainActivity start() {
        // setup() runs the activity through create, start and resume, and the new controller
        // replaces any earlier one.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    /**
     * Stores a state-1 tour with a fresh folder, then one 2:1 JPEG image per room. Room ids count
     * from 1, so ("Old house", "Kitchen", "Hall") gives rooms 1 and 2.
     */
    private Tour localTour(String title, String... rooms) throws Exception {
        Tour tour = new Tour();
        tour.setTitle(title);
        tour.setState(1);
        tour.setDirectory(AppUtils.nextTourName(app));
        tour.assignDeviceKey(app);
        tour.ensureLocalPath();
        // The database id is set on the tour so each image can refer to it.
        tour.setId((int) new TourViewModel(app).insertTour(tour));
        int room = 0;
        for (String locality : rooms) {
            TourImage image = new TourImage();
            image.setTourId(tour.getId());
            image.setRoomId(++room);
            image.setLocality(locality);
            image.setName(UUID.randomUUID().toString());
            image.setTourPath(tour.getDirectory());
            image.setType(1); // a 2:1 panorama
            // The image's bytes are written at its local path before its row is stored.
            java.nio.file.Files.write(new File(image.getLocalImagePath()).toPath(), jpeg());
            new TourImageViewModel(app).insert(image);
        }
        return tour;
    }

    /** A 2:1 panorama of noise, some tens of kB: uploads report progress in several steps. */
    private static byte[] jpeg() throws Exception {
        // 400 × 200 gives a 2:1 frame. The seed of 1 makes the same noise on every run, and the
        // noise keeps the file from compressing small.
        BufferedImage image = new BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB);
        java.util.Random random = new java.util.Random(1);
        for (int y = 0; y < 200; y++) for (int x = 0; x < 400; x++) image.setRGB(x, y, random.nextInt());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    private Tour tourTitled(String title) {
        // Reads the database afresh on each call, so awaits see updates. It returns the first tour
        // with that title, or null once it is gone.
        for (Tour tour : new TourViewModel(app).getAllTours()) if (title.equals(tour.getTitle())) return tour;
        return null;
    }

    /** The card of the tour with that title, scrolled into view. */
    private static View row(MainActivity main, String title) {
        RecyclerView list = main.findViewById(R.id.recycleview);
        View[] found = new View[1];
        TestSupport.await(() -> {
            // Goes through every adapter position, not just the visible children, and stops at the
            // first card with that title. The await repeats this until the row is loaded.
            for (int i = 0; i < list.getAdapter().getItemCount() && found[0] == null; i++) {
                View card = card(list, i);
                if (card != null && title.equals(text(card, R.id.title))) found[0] = card;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static View card(RecyclerView list, int position) {
        // Robolectric draws no frames, so after scrolling the list is measured and laid out at its
        // current size. Only then does that position have a bound view holder; null means none.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** A button among the card's details, opened first as the user does; it must be on screen. */
    private static void tap(View row, int button) {
        CheckBox more = row.findViewById(R.id.expand);
        // Details are opened only when closed, so tapping the same row twice does not close them
        // again.
        if (!more.isChecked()) more.performClick();
        // The button is awaited until it is on screen, because the details open asynchronously.
        TestSupport.await(() -> row.findViewById(button).isShown());
        row.findViewById(button).performClick();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * The pull-to-refresh gesture. Device point: the layout tells its listener when its spinner's
     * animation ends, and Robolectric draws no frames to run it; the listener is called as that end does.
     */
    private static void pullDown(SwipeRefreshLayout swipe) {
        ((SwipeRefreshLayout.OnRefreshListener) TestSupport.field(swipe, "mListener")).onRefresh();
    }

    private static int iconOf(View row) {
        // Icons are compared by the resource id their drawable was created from.
        return shadowOf(((ImageView) row.findViewById(R.id.label_icon)).getDrawable()).getCreatedFromResId();
    }

    /** Delete on the row, then the confirmation; cloud null: the box is left as the dialog sets it. */
    private static void confirmDelete(View row, Boolean cloud) {
        tap(row, R.id.action_btn);
        Dialog dialog = ShadowDialog.getLatestDialog();
        CheckBox box = dialog.findViewById(R.id.dlg_confirm_cbox_consent);
        // With null, the check only requires that the box is disabled or unchecked.
        if (cloud == null) assertFalse(box.isEnabled() && box.isChecked());
        else assertEquals(cloud, box.isChecked());
        dialog.findViewById(R.id.dlg_confirm_btn_confirm).performClick();
    }

    private AlertDialog awaitDialog(int title) {
        AlertDialog[] dialog = new AlertDialog[1];
        TestSupport.await(() -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            // The title is read from appcompat's alertTitle view. Only a dialog that is showing
            // with the wanted title is accepted.
            TextView shown = latest == null ? null : latest.findViewById(androidx.appcompat.R.id.alertTitle);
            if (shown != null && latest.isShowing() && app.getString(title).equals(shown.getText().toString()))
                dialog[0] = (AlertDialog) latest;
            return dialog[0] != null;
        });
        return dialog[0];
    }

    /** The app asks the server for the account's page (POST authorize) and opens it after a notice. */
    private void assertOpensAuthorizePage() {
        // A notice from the server comes first, and its positive button opens the account page.
        awaitDialog(R.string.message_from_server).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The page is a view intent for a URL under the server's /panel/.
        assertTrue(view.getDataString().startsWith(server.getRoot() + "/panel/"));
    }

    private static Date plusMonth(Date date) {
        // The month is added in UTC. Calendar clamps the day, so 31 January becomes the last day
        // of February.
        java.util.Calendar c = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC"));
        c.setTime(date);
        c.add(java.util.Calendar.MONTH, 1);
        return c.getTime();
    }

    // ---- the stand-in's side, over HTTP as another device of the account would reach it

    /** A tour on the server, made from one uploaded JPEG panorama; returns its id. */
    private String serverTour(String title) throws Exception {
        // Adds one Tour credit for the account, then has TestSupport create the tour with the
        // token the app cached at sign-in.
        server.addCredits(phone, "Tour", 1);
        return TestSupport.serverTour(server, TokenManager.getCachedToken(app), title);
    }

    /** The server's tours (each read moves a processing tour on, as the app's own reads do). */
    private List<String> serverTourIds() throws Exception {
        JSONArray tours = new JSONArray(call("GET", "tours"));
        List<String> ids = new ArrayList<>();
        // Ids come in the server's list order, which the upload test relies on when it takes the
        // first one.
        for (int i = 0; i < tours.length(); i++) ids.add(tours.getJSONObject(i).getString("id"));
        return ids;
    }

    private int credits(String service) throws Exception {
        // Reads the service's count under "services" in the quotas reply. getInt throws if that
        // service is absent.
        return new JSONObject(call("GET", "quotas")).getJSONObject("services").getInt(service);
    }

    private String call(String method, String path) throws Exception {
        // Sends the request with the app's cached token and no body.
        return TestSupport.call(server, method, path, TokenManager.getCachedToken(app), null);
    }
}
