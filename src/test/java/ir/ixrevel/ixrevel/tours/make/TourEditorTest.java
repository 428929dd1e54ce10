/*
 * Drives the tour editor in Robolectric through the jobs a user runs. EditorRun starts
 * MainActivity with room names, opens a new tour's TourFragment and adds pictures. Results are
 * read back from the grouped list, dialogs, started intents, stored TourImage records and files on
 * disk. Work that finishes later is waited on with TestSupport.await, and dialogs are read and
 * clicked through TestSupport. The backend rule supplies a server whose per-phone plan limit is
 * set after signIn. The camera field holds a fake camera started only by the capture test and
 * stopped with its system property in @After.
 */
package ir.ixrevel.ixrevel.tours.make;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import api.ApiRequest;
import app.dialog.UserProfile;
import app.recording.RecordFragment;
import app.tour.Tour;
import app.tour.TourViewModel;
import app.tourimage.TourImage;
import app.tourimage.TourImageViewModel;
import com.skydoves.powerspinner.PowerSpinnerView;
import ir.ixrevel.ixrevel.R;
import ir.ixrevel.ixrevel.TestSupport;
import ir.ixrevel.ixrevel.main.JniHelper;
import ir.ixrevel.ixrevel.main.MainActivity;
import ir.ixrevel.ixrevel.tours.PanoramaViewTour2;
import ir.ixrevel.ixrevel.tours.PanoramaViewTour;
import ir.ixrevel.ixrevel.tours.ricoh.MJpegView;
import ir.ixrevel.ixrevel.tours.ricoh.RicohCaptureActivity;
import ir.ixrevel.ixrevel.tours.ricoh.UserGuide;
import ir.ixrevel.ixrevel.tours.stitch.CaptureVideo;
import ir.ixrevel.ixrevel.utils.AppUtils;
import ir.ixrevel.ixrevel.utils.DownloadHuawei;
import ir.ixrevel.ixrevel.utils.textfieldboxes.TextFieldBoxes;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import models.TempFiles;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import storage.LongStore;
import storage.Preferences;
import storage.Setting;
import theta.ThetaCamera;

/** The tour editor's jobs as the user runs them, its capture sources and viewers among them. */
@RunWith(RobolectricTestRunner.class)
public class TourEditorTest {
    /**
     * backend.server is where signIn and setMaxTourPanoramas go in the tests that need a plan
     * limit.
     */
    @Rule
    public final TestSupport.Backend backend = new TestSupport.Backend();
    private ThetaCamera camera;

    @After
    public void stopCamera() {
        if (camera != null) camera.stop();
        // Cleared after every test so that no later test in the same JVM sees the address of a
        // camera that has already stopped.
        System.clearProperty("ixrevel.ricoh");
    }

    /** Job 1: the editor shows the tour's title, the plan's photo limit, the rooms and the pictures by room. */
    @Test
    public void editorShowsTitleLimitRoomsAndPicturesByRoom() throws Exception {
        // signIn returns the phone number that the limit of 30 is tied to, and the guide text is
        // expected to end with that 30.
        String phone = TestSupport.signIn(RuntimeEnvironment.getApplication(), backend.server, "9123456701");
        backend.server.setMaxTourPanoramas(phone, 30);
        // Five room names: the first three label the three room buttons, and the other two go into
        // the spinner.
        MainActivity activity = EditorRun.start("Kitchen", "Bedroom", "Hall", "Bath", "Garage");
        // Waits for the profile to load before the editor is built, so the plan limit is known
        // when the guide text is written.
        TestSupport.await(() -> UserProfile.instance != null);
        TourFragment editor = EditorRun.newTour(activity);
        View view = editor.requireView();
        // The button labels arrive later, so waiting until the third one reads Hall means all the
        // labels are set.
        TestSupport.await(() -> ((Button) view.findViewById(R.id.btnRoom3)).getText().toString().equals("Hall"));

        assertTrue(((TextView) view.findViewById(R.id.tourTitle)).getText().toString().startsWith("تور "));
        assertTrue(((TextView) view.findViewById(R.id.guideText)).getText().toString().endsWith("حداکثر تعداد عکس ها 30 می باشد."));
        assertEquals("Kitchen", ((Button) view.findViewById(R.id.btnRoom1)).getText().toString());
        assertEquals("Bedroom", ((Button) view.findViewById(R.id.btnRoom2)).getText().toString());
        PowerSpinnerView spinner = view.findViewById(R.id.spinner);
        // Worked count: 5 names minus 3 buttons leaves 2 in the spinner, and the add entry makes
        // 3.
        assertEquals(3, spinner.getSpinnerAdapter().getItemCount()); // Bath, Garage, (add a room)

        // Two Kitchen pictures and one Bath picture should give two rows. Kitchen shows tiles 1
        // and 2 with tile 3 gone, and Bath shows only tile 1.
        EditorRun.picture(editor, "Kitchen", -1, 1, 200, 100);
        EditorRun.picture(editor, "Kitchen", 1, 1, 200, 100);
        TourImage bath = EditorRun.picture(editor, "Bath", -1, 1, 200, 100);
        RecyclerView groups = EditorRun.groups(editor);
        layout(groups);
        assertEquals(2, groups.getChildCount());
        assertEquals("Kitchen", title(groups, 0));
        assertEquals(View.VISIBLE, groups.getChildAt(0).findViewById(R.id.roomImageView2).getVisibility());
        assertEquals(View.GONE, groups.getChildAt(0).findViewById(R.id.roomImageView3).getVisibility());
        assertEquals("Bath", title(groups, 1));
        assertEquals(View.GONE, groups.getChildAt(1).findViewById(R.id.roomImageView2).getVisibility());

        // a conversion reports its progress on the picture's tile
        editor.setProgressByPath(bath.getLocalImagePath(), 40);
        // Laid out again so the row is rebound and the new progress value reaches the tile's bar.
        layout(groups);
        ProgressBar progress = groups.getChildAt(1).findViewById(R.id.roomImageView1).findViewById(R.id.stitchProgress);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(40, progress.getProgress());
        // Only the tile whose path was passed shows progress; the second Kitchen tile's bar stays
        // hidden.
        assertEquals(View.GONE, groups.getChildAt(0).findViewById(R.id.roomImageView2).findViewById(R.id.stitchProgress).getVisibility());
    }

    /** Job 2: a room name is added from the spinner, and a room of pictures is renamed to it. */
    @Test
    public void roomNameAddedThenRoomRenamedToIt() throws Exception {
        MainActivity activity = EditorRun.start("Kitchen", "Bedroom", "Hall", "Bath");
        TourFragment editor = EditorRun.newTour(activity);
        PowerSpinnerView spinner = editor.requireView().findViewById(R.id.spinner);
        // Four names fill three buttons, leaving Bath plus the add entry, so the count is 2.
        TestSupport.await(() -> spinner.getSpinnerAdapter().getItemCount() == 2);
        // Bath is at index 0, so index 1 is the add entry, which opens the naming dialog.
        spinner.selectItemByIndex(1); // (add a room)
        Dialog add = TestSupport.dialog();
        EditorRun.find(add.getWindow().getDecorView(), EditText.class).setText("Attic");
        TestSupport.click(AlertDialog.BUTTON_POSITIVE);
        // After Attic is added the count is 3, and index 1 now holds Attic, so the add entry stays
        // last.
        TestSupport.await(() -> spinner.getSpinnerAdapter().getItemCount() == 3);
        spinner.selectItemByIndex(1);
        assertEquals("Attic", spinner.getText().toString());

        EditorRun.picture(editor, "Kitchen", -1, 1, 200, 100);
        EditorRun.picture(editor, "Kitchen", 1, 1, 200, 100);
        RecyclerView groups = EditorRun.groups(editor);
        layout(groups);
        groups.getChildAt(0).findViewById(R.id.title).performClick();
        GridView names = TestSupport.dialog().findViewById(R.id.simpleGridView);
        // Kitchen, Bedroom, Hall, Bath and Attic appear once each, so index 4 is Attic, the name
        // added last.
        assertEquals(5, names.getAdapter().getCount()); // each room name once
        names.performItemClick(names.getAdapter().getView(4, null, names), 4, 4);
        // The layout runs inside the wait, so every poll rebinds the row before its title is read.
        TestSupport.await(() -> {
            layout(groups);
            return title(groups, 0).equals("Attic");
        });
        // The rename reaches every stored picture of the room, not only the row's title.
        for (TourImage image : EditorRun.images(editor))
            assertEquals("Attic", image.getLocality());
    }

    /** Job 2, limits: without a plan limit, 50 pictures ask first; a plan's limit refuses the next picture. */
    @Test
    public void fiftyPicturesAskFirstAndThePlansLimitRefuses() throws Exception {
        MainActivity activity = EditorRun.start("Kitchen");
        TourFragment editor = EditorRun.newTour(activity);
        // Same stored setting as the other gallery tests; with it the room button's source is the
        // gallery, as the GET_CONTENT intent below confirms.
        LongStore.putLong(activity, 5L, 2L); // pictures from the gallery
        // Fifty pictures and no plan limit loaded yet, so the next tap should only warn rather
        // than refuse.
        for (int i = 0; i < 50; i++) editor.createTourImage("Kitchen", 1, 0, -1);
        TestSupport.await(() -> EditorRun.groups(editor).getAdapter().getItemCount() == 50);
        editor.requireView().findViewById(R.id.btnRoom1).performClick();
        assertEquals(activity.getString(R.string.warn_picture_count), TestSupport.message(TestSupport.dialog()));
        TestSupport.click(AlertDialog.BUTTON_POSITIVE); // continue anyway: the picture's source opens
        TestSupport.await(() -> shadowOf(activity).peekNextStartedActivity() != null); // no other tour: the gallery
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(activity).getNextStartedActivity().getAction());

        // Signing in with a limit of 50 makes the count already reached equal the limit, so the
        // same tap is now refused.
        String phone = TestSupport.signIn(activity, backend.server, "9123456702");
        backend.server.setMaxTourPanoramas(phone, 50);
        // The callbacks are empty because the result is read from UserProfile.instance below.
        UserProfile.fetchProfile(activity, new ApiRequest.ResultCallback() {
            @Override public void onError(int errorCode, String errorMessage) {}
            @Override public void onSuccess(String body) {}
        });
        TestSupport.await(() -> UserProfile.instance != null);
        editor.requireView().findViewById(R.id.btnRoom1).performClick();
        assertEquals("A tour can hold at most 50 pictures.", TestSupport.message(TestSupport.dialog()));
    }

    /** Job 3: a picture of another tour is copied into the chosen room. */
    @Test
    public void pictureOfAnotherTourCopiedIntoTheRoom() throws Exception {
        MainActivity activity = EditorRun.start("Kitchen", "Bedroom");
        TourFragment first = EditorRun.newTour(activity);
        // A 400x200 picture has the 2:1 shape of a whole sphere; its bytes are compared with the
        // copy at the end.
        TourImage kitchen = EditorRun.picture(first, "Kitchen", -1, 1, 400, 200);
        // Back returns to the tour list, so the next newTour makes a second tour and the first
        // becomes the "other tour" to copy from.
        activity.onBackPressed(); // back to the tour list
        TourFragment editor = EditorRun.newTour(activity);
        // With another tour present, the same setting makes the room button open a list of tours
        // instead of going straight to the gallery.
        LongStore.putLong(activity, 5L, 2L);
        TestSupport.await(() -> ((Button) editor.requireView().findViewById(R.id.btnRoom2)).getText().toString().equals("Bedroom"));
        editor.requireView().findViewById(R.id.btnRoom2).performClick();

        // The first dialog lists the tours, and its adapter is set only later.
        RecyclerView tours = TestSupport.dialog().findViewById(R.id.recyclerview);
        TestSupport.await(() -> tours.getAdapter() != null);
        layout(tours);
        tours.getChildAt(0).performClick(); // the first tour
        // Tapping a tour opens a second dialog that lists that tour's pictures.
        RecyclerView pictures = TestSupport.dialog().findViewById(R.id.recyclerview);
        layout(pictures);
        pictures.getChildAt(0).findViewById(R.id.imagenav).performClick();
        // One row means the copy was stored as a single picture in the tapped room.
        TestSupport.await(() -> EditorRun.groups(editor).getAdapter().getItemCount() == 1);
        TourImage copy = EditorRun.images(editor).get(0);
        assertEquals("Bedroom", copy.getLocality());
        assertEquals(1, copy.getType());
        // The copy keeps the type and the exact bytes, and only its room changes to Bedroom.
        assertArrayEquals(Files.readAllBytes(Paths.get(kitchen.getLocalImagePath())), Files.readAllBytes(Paths.get(copy.getLocalImagePath())));
    }

    /** Job 3: a picture picked in the gallery is checked and added to the room; one that isn't a panorama's is left out. */
    @Test
    public void galleryPictureCheckedAndAdded() throws Exception {
        MainActivity activity = EditorRun.start("Kitchen");
        TourFragment editor = EditorRun.newTour(activity);
        LongStore.putLong(activity, 5L, 2L);
        editor.requireView().findViewById(R.id.btnRoom1).performClick(); // no other tour: straight to the gallery
        TestSupport.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent pick = shadowOf(activity).getNextStartedActivity();
        // A room's gallery pick allows one picture only, unlike the multiple import below.
        assertFalse(pick.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, true));
        // Changing the tour record fires the editor's observers; the test checks that this does
        // not start the gallery a second time.
        TourViewModel tours = new TourViewModel(activity.getApplication()); // the tours change: no second gallery
        Tour tour = tours.getTourById(editor.requireArguments().getInt("tourId"));
        tour.setTitle("Villa");
        tours.updateTour(tour);
        // Waits at least 300 ms and until the new title shows, so the editor has handled the
        // change before the check that nothing else was started.
        long settled = System.currentTimeMillis() + 300;
        TestSupport.await(() -> System.currentTimeMillis() > settled
                && ((TextView) editor.requireView().findViewById(R.id.tourTitle)).getText().toString().equals("Villa"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // 400x200 is 2:1, which is why the picture is accepted as a sphere.
        File panorama = TestSupport.jpeg(new File(activity.getCacheDir(), "pano.jpg"), 400, 200);
        // The result is delivered to the same pick intent the editor started, as the system would
        // do.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(panorama)));
        TestSupport.await(() -> EditorRun.images(editor).size() == 1);
        TourImage added = EditorRun.images(editor).get(0);
        assertEquals("Kitchen", added.getLocality());
        assertEquals(1, added.getType()); // a whole sphere
        // The file is copied after the record exists, so the test waits until the lengths match
        // instead of checking at once.
        TestSupport.await(() -> new File(added.getLocalImagePath()).length() == panorama.length());
    }

    /** Job 3: several gallery pictures become new rooms, a sphere converted, a strip copied. */
    @Test
    public void galleryPicturesImportedAsNewRooms() throws Exception {
        MainActivity activity = EditorRun.start("Kitchen");
        TourFragment editor = EditorRun.newTour(activity);
        editor.requireView().findViewById(R.id.btnAddMultiple).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertTrue(pick.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        File sphere = TestSupport.jpeg(new File(activity.getCacheDir(), "a.jpg"), 400, 200);
        File strip = TestSupport.jpeg(new File(activity.getCacheDir(), "b.jpg"), 800, 200);
        Intent picked = new Intent();
        // Several picks come back as ClipData items, not as the intent's single data Uri.
        picked.setClipData(new ClipData("pictures", new String[]{"image/jpeg"}, new ClipData.Item(Uri.fromFile(sphere))));
        picked.getClipData().addItem(new ClipData.Item(Uri.fromFile(strip)));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, picked);
        // Two picked pictures make two new rooms, so two rows.
        TestSupport.await(() -> EditorRun.groups(editor).getAdapter().getItemCount() == 2);
        List<TourImage> rooms = EditorRun.images(editor);
        // Rooms are named with a running number in picking order.
        assertEquals("اتـاق 1", rooms.get(0).getLocality());
        // Worked shapes: 400x200 is 2:1, so it becomes type 1 and is converted; 800x200 is 4:1, so
        // it becomes type 2, a strip copied with its height of 200.
        assertEquals(1, rooms.get(0).getType());
        assertEquals("اتـاق 2", rooms.get(1).getLocality());
        assertEquals(2, rooms.get(1).getType());
        assertEquals(200, rooms.get(1).getHeight());
        // Both files are written after the records, so the test waits until each length matches
        // its source.
        TestSupport.await(() -> new File(rooms.get(0).getLocalImagePath()).length() == sphere.length()
                && new File(rooms.get(1).getLocalImagePath()).length() == strip.length());
    }

    /** Job 7: a missing picture is offered for deletion, then the tour completes and is handed on to activate. */
    @Test
    public void missingPictureDeletedThenTourCompleted() throws Exception {
        MainActivity activity = EditorRun.start("Kitchen", "Bath");
        TourFragment editor = EditorRun.newTour(activity);
        EditorRun.picture(editor, "Kitchen", -1, 1, 400, 200);
        TourImage bath = EditorRun.picture(editor, "Bath", -1, 1, 400, 200);
        // Deleting the file makes the Bath picture "missing" to the completion check.
        new File(bath.getLocalImagePath()).delete();
        // Posted collects every String posted on EventBus; it is unregistered in finally so it
        // does not outlive the test.
        Posted posted = new Posted();
        EventBus.getDefault().register(posted);
        try {
            editor.requireView().findViewById(R.id.btnComplete).performClick();
            assertTrue(TestSupport.message(TestSupport.dialog()).startsWith("The picture of Bath was moved or removed"));
            // EditorRun.changed wraps this step, as it wraps every step here that changes the
            // stored pictures.
            EditorRun.changed(editor, () -> TestSupport.click(AlertDialog.BUTTON_POSITIVE)); // delete
            // After the delete the editor checks the pictures again; with only Kitchen left and
            // valid, no further dialog opens.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // validated again: nothing more to fix
            assertNull(TestSupport.dialog());

            editor.requireView().findViewById(R.id.btnComplete).performClick();
            // A second tap now meets only the one-picture warning, and confirming it completes the
            // tour.
            assertEquals(activity.getString(R.string.tr_one_picture_warning), TestSupport.message(TestSupport.dialog()));
            TestSupport.click(AlertDialog.BUTTON_POSITIVE);
            assertEquals(activity.getString(R.string.tour_completed), ShadowToast.getTextOfLatestToast());
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            // Completion posts the string "activateTour=" followed by the tour id, which Posted
            // has collected.
            assertTrue(posted.events.contains("activateTour=" + editor.requireArguments().getInt("tourId")));
            // The editor is gone from the activity once the tour is handed on.
            assertNull(EditorRun.editor(activity));
        } finally {
            EventBus.getDefault().unregister(posted);
        }
    }

    /** Job 8: the rooms reordered from the toolbar and kept, the title edited, the narration screen opened. */
    @Test
    public void roomsReorderedTitleEditedNarrationOpened() throws Exception {
        MainActivity activity = EditorRun.start("Kitchen", "Bath");
        Setting.ADVANCED_MODE.set(activity, true);
        TourFragment editor = EditorRun.newTour(activity);
        EditorRun.picture(editor, "Kitchen", -1, 1, 400, 200);
        EditorRun.picture(editor, "Bath", -1, 1, 400, 200);
        // Opens the order screen; the idle lets its fragment transaction run before the list is
        // looked up.
        activity.findViewById(R.id.imgChangeOrder).performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView order = activity.findViewById(R.id.orderList);
        layout(order);
        // Moving the first row down turns Kitchen, Bath into Bath, Kitchen.
        order.getChildAt(0).findViewById(R.id.orderDown).performClick(); // Kitchen after Bath
        activity.onBackPressed();
        // Going back builds a new editor instance, so the old reference is stale and the new one
        // is looked up.
        TestSupport.await(() -> EditorRun.editor(activity) != null && EditorRun.editor(activity).getView() != null);
        TourFragment again = EditorRun.editor(activity);
        TestSupport.await(() -> EditorRun.groups(again).getAdapter().getItemCount() == 2);
        layout(EditorRun.groups(again));
        assertEquals("Bath", title(EditorRun.groups(again), 0));
        assertEquals("Kitchen", title(EditorRun.groups(again), 1));

        again.requireView().findViewById(R.id.tourTitle).performClick();
        // The title dialog's field is a TextFieldBoxes, and its save view stores the new title.
        TextFieldBoxes name = TestSupport.dialog().findViewById(R.id.title);
        name.setText("Villa");
        TestSupport.dialog().findViewById(R.id.save).performClick();
        TestSupport.await(() -> ((TextView) again.requireView().findViewById(R.id.tourTitle)).getText().toString().equals("Villa"));

        again.requireView().findViewById(R.id.btnRecord).performClick();
        ShadowLooper.idleMainLooper();
        // The record button replaces the editor in frame_container with RecordFragment.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof RecordFragment);
    }

    /** Job 8, back key: an empty tour is deleted; a tour with pictures keeps a thumbnail. */
    @Test
    public void backKeyDeletesAnEmptyTourAndThumbnailsAnother() throws Exception {
        MainActivity activity = EditorRun.start("Kitchen");
        TourFragment empty = EditorRun.newTour(activity);
        int emptyId = empty.requireArguments().getInt("tourId");
        // The folder is captured before going back, because after deletion getTourById returns
        // null and the path could no longer be read.
        File emptyFolder = new File(new TourViewModel(activity.getApplication()).getTourById(emptyId).getDirectory());
        back(activity);
        TestSupport.await(() -> new TourViewModel(activity.getApplication()).getTourById(emptyId) == null);
        // Deleting an empty tour removes both its record and its folder on disk.
        assertFalse(emptyFolder.exists());
        assertNull(EditorRun.editor(activity));

        TourFragment editor = EditorRun.newTour(activity);
        TourImage kitchen = EditorRun.picture(editor, "Kitchen", -1, 1, 400, 200);
        back(activity);
        // The thumbnail is a file in the tour's folder whose name starts with thumb_; exactly one
        // is expected.
        String[] thumbnails = new File(kitchen.getTourPath()).list((dir, name) -> name.startsWith("thumb_"));
        assertEquals(1, thumbnails.length);
        assertNull(EditorRun.editor(activity));
    }

    /** Job 9: a tap shows the picture in the panorama viewer, a long press in the VR view; delete removes file and row. */
    @Test
    public void pictureViewedThenDeleted() throws Exception {
        MainActivity activity = EditorRun.start("Kitchen");
        TourFragment editor = EditorRun.newTour(activity);
        // The record is created before its file exists; the 800x200 strip is written to its path
        // after the editor shows it.
        TourImage strip = editor.createTourImage("Kitchen", 2, 200, -1);
        // An empty action inside EditorRun.changed just waits until the editor has shown the new
        // record.
        EditorRun.changed(editor, () -> {}); // the editor shows it
        TestSupport.jpeg(new File(strip.getLocalImagePath()), 800, 200);
        RecyclerView groups = EditorRun.groups(editor);
        layout(groups);
        View tile = groups.getChildAt(0).findViewById(R.id.roomImageView1);

        tile.findViewById(R.id.image).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        // The viewer is built from the intent the tap started, just as the system would launch it.
        PanoramaViewTour viewer = Robolectric.buildActivity(PanoramaViewTour.class, view).setup().get();
        assertNotNull(viewer.findViewById(R.id.surfaceView).getBackground()); // the renderer shows the picture
        Object camera = TestSupport.field(TestSupport.field(TestSupport.field(viewer, "tourViewer"), "renderer"), "camera");
        // Worked value: 1.8 × 200 / 200 = 1.8, since the stored height equals the picture's 200 px
        // height.
        assertEquals(1.8f * 200 / 200, (float) TestSupport.field(camera, "horizontalFov"), 0.001f); // height 200 of a 200 px picture

        tile.findViewById(R.id.image).performLongClick();
        // A long press starts the VR viewer, built here from the next started intent.
        PanoramaViewTour2 vr = Robolectric.buildActivity(PanoramaViewTour2.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        TestSupport.await(() -> ((ImageView) vr.findViewById(R.id.pano_view)).getDrawable() != null);

        tile.findViewById(R.id.delete).performClick();
        // Confirming the delete must remove both the record and the strip's file.
        EditorRun.changed(editor, () -> TestSupport.click(AlertDialog.BUTTON_POSITIVE));
        assertEquals(0, EditorRun.images(editor).size());
        assertFalse(new File(strip.getLocalImagePath()).exists());
    }

    /**
     * Only ACTION_DOWN is sent; the idle then runs what the back key posts to the main looper.
     */
    private static void back(MainActivity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
    }

    public static class Posted {
        final List<String> events = new ArrayList<>();

        @Subscribe
        public void onEvent(String event) {
            events.add(event);
        }
    }

    /** The checks before completion: a sphere must be 2:1, a strip must not be, a failed stitch is invalid; the fix is offered once. */
    @Test
    public void validationFlagsEachKindOfBadPicture() throws Exception {
        MainActivity activity = EditorRun.start("Kitchen");
        TourFragment editor = EditorRun.newTour(activity);
        // The 4:1 strip passes every check and stays through the whole test.
        EditorRun.picture(editor, "Kitchen", -1, 2, 800, 200); // a strip: fine
        TourImage sphere = EditorRun.picture(editor, "Kitchen", 1, 1, 800, 200);
        editor.requireView().findViewById(R.id.btnComplete).performClick();
        // The first check reports the second picture missing, so its file is written at 400x200
        // before the next check.
        assertTrue(TestSupport.message(TestSupport.dialog()).startsWith("The picture of Kitchen was moved or removed"));
        TestSupport.dialog().dismiss();

        TestSupport.jpeg(new File(sphere.getLocalImagePath()), 400, 200);
        // Worked case: 400x200 is 2:1, and a picture of that shape kept as type 2 is invalid for a
        // strip.
        sphere.setType(2); // kept as a strip, but it is 2:1
        EditorRun.changed(editor, () -> new TourImageViewModel(activity.getApplication()).update(sphere));
        editor.requireView().findViewById(R.id.btnComplete).performClick();
        assertEquals(activity.getString(R.string.warn_invalid_image), TestSupport.message(TestSupport.dialog()));
        // Fixing the size once still leaves the picture invalid, and this time the fix button is
        // hidden, so it is offered only once.
        TestSupport.click(AlertDialog.BUTTON_NEGATIVE); // fix size
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(activity.getString(R.string.warn_invalid_image), TestSupport.message(TestSupport.dialog()));
        assertEquals(View.GONE, ((AlertDialog) TestSupport.dialog()).getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        TestSupport.click(AlertDialog.BUTTON_POSITIVE); // delete
        // Deleting the bad picture leaves only the valid strip.
        TestSupport.await(() -> EditorRun.images(editor).size() == 1);

        // Type 3 is invalid without any check of its size.
        EditorRun.picture(editor, "Kitchen", 1, 3, 800, 200); // a stitch that never finished
        editor.requireView().findViewById(R.id.btnComplete).performClick();
        assertEquals(activity.getString(R.string.warn_invalid_image), TestSupport.message(TestSupport.dialog()));
    }

    /** Job 4: the CV60's app is started; its two newest pictures are merged into the room's picture. */
    @Test
    public void huaweiPicturesMergedIntoTheRoom() throws Exception {
        MainActivity activity = EditorRun.start("Kitchen");
        TourFragment editor = EditorRun.newTour(activity);
        // The attached USB device changes what the room button starts: the camera's capture app,
        // with a path to write.
        plugCv60(activity);
        editor.requireView().findViewById(R.id.btnRoom1).performClick();
        Intent app = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.huawei.vrcapture.action.CAPTURE", app.getAction());
        assertTrue(app.getBooleanExtra("permitted", false));
        // The path sent is a bare file name: pic_, digits, then .jpg.
        assertTrue(app.getStringExtra("path").matches("pic_\\d+\\.jpg"));

        // the camera's app leaves its exposures in DCIM/CV60 and answers RESULT_OK
        SimpleDateFormat name = new SimpleDateFormat("'PIC_'yyyyMMdd_HHmmss'.jpg'", Locale.US);
        File cv60 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "CV60");
        // Two exposures two seconds apart; the newer one, at 600x300, sets the merged file's
        // expected length.
        TestSupport.jpeg(new File(cv60, name.format(new Date(System.currentTimeMillis() - 2000))), 400, 200);
        File newest = TestSupport.jpeg(new File(cv60, name.format(new Date())), 600, 300);
        // The app answers with RESULT_OK and no data; the editor finds the files in DCIM/CV60
        // itself.
        EditorRun.changed(editor, () -> shadowOf(activity).receiveResult(app, Activity.RESULT_OK, null));
        TourImage picture = EditorRun.images(editor).get(0);
        assertEquals("Kitchen", picture.getLocality());
        // Half a second in, the merge is still running, so its tile shows an indeterminate bar.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(progress(editor).isIndeterminate()); // merging: no measure of progress
        TestSupport.await(() -> new File(picture.getLocalImagePath()).length() == newest.length());
        // -1 is the value that the capture test below also expects for a whole sphere.
        assertEquals(-1, new JniHelper().getValidHeight(picture.getLocalImagePath()));
    }

    /** Job 4: without the CV60's app the user is offered to install it. */
    @Test
    public void huaweiAppMissingOffersItsInstall() throws Exception {
        MainActivity activity = EditorRun.start("Kitchen");
        TourFragment editor = EditorRun.newTour(activity);
        plugCv60(activity);
        // With checkActivities on, Robolectric fails to start an intent no registered activity
        // resolves, so the capture app counts as not installed.
        shadowOf(activity.getApplication()).checkActivities(true);
        editor.requireView().findViewById(R.id.btnRoom1).performClick();
        assertEquals("The VrCapture module must be installed first.", TestSupport.message(TestSupport.dialog()));
        TestSupport.click(AlertDialog.BUTTON_POSITIVE);
        // Confirming the offer starts the download screen for the module.
        assertEquals(DownloadHuawei.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Job 5: the phone films a turn; the stitcher's panorama fills the room's tile, its progress shown. */
    @Test
    public void phoneTurnStitchedIntoTheRoom() throws Exception {
        MainActivity activity = EditorRun.start("Kitchen");
        // With a gyroscope reported, the room button starts the filming screen that the next
        // intent opens.
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_GYROSCOPE, true);
        TourFragment editor = EditorRun.newTour(activity);
        editor.requireView().findViewById(R.id.btnRoom1).performClick();
        Intent film = shadowOf(activity).getNextStartedActivity();
        ActivityController<CaptureVideo> capture = Robolectric.buildActivity(CaptureVideo.class, film).setup();
        // Robolectric's phone has no back camera: the screen says the capture is cancelled and ends so.
        TestSupport.await(() -> capture.get().isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(capture.get()).getResultCode());
        assertEquals("عکسبرداری لغو شد", ShadowToast.getTextOfLatestToast());
        // Device point: with a camera, the capture button's recording (videoCapture.output) ends in the
        // recorder's Finalize, and CaptureVideo returns RESULT_OK with these three files.
        capture.pause().stop().destroy();
        // Three temp files stand for what CaptureVideo would return: the progress, data and video
        // paths.
        TempFiles files = AppUtils.helper.createTempFiles(activity);
        Intent filmed = new Intent().putExtra("progressPath", files.getFirst())
                .putExtra("dataPath", files.getSecond()).putExtra("videoPath", files.getThird());
        EditorRun.changed(editor, () -> shadowOf(activity).receiveResult(film, Activity.RESULT_OK, filmed));
        assertTrue(Preferences.getString(activity, 13L).contains(files.getFirst())); // the running stitch is marked
        // An array, so the lambda can record whether the bar was ever seen in mid-stitch.
        boolean[] shown = new boolean[1];
        TestSupport.await(() -> {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the tile's progress is read each second
            ProgressBar bar = progress(editor);
            // The flag is set only if some poll saw the bar visible with progress strictly between
            // 0 and 100.
            shown[0] |= bar.getVisibility() == View.VISIBLE && bar.getProgress() > 0 && bar.getProgress() < 100;
            return EditorRun.images(editor).get(0).getType() == 2;
        });
        assertTrue(shown[0]);
        TourImage picture = EditorRun.images(editor).get(0);
        assertEquals(512, picture.getHeight()); // the strip the turn covers
        // Once the stitch ends, the video file is deleted and the running-stitch mark is cleared.
        assertFalse(new File(files.getThird()).exists());
        assertFalse(Preferences.getString(activity, 13L).contains(files.getFirst()));
    }

    /** Job 6: the guide, then the THETA's live view; a picture taken, downloaded and checked fills the room. */
    @Test
    public void thetaPictureTakenDownloadedAndKept() throws Exception {
        // The fake camera serves over the network; its address goes in a system property and is
        // cleared in @After.
        camera = ThetaCamera.start();
        System.setProperty("ixrevel.ricoh", camera.address());
        MainActivity activity = EditorRun.start("Kitchen");
        // Set to 3 here where the gallery tests use 2; with it the room button opens the guide
        // first.
        LongStore.putLong(activity, 5L, 3L);
        TourFragment editor = EditorRun.newTour(activity);
        editor.requireView().findViewById(R.id.btnRoom1).performClick();
        Intent guide = shadowOf(activity).getNextStartedActivity();
        UserGuide shown = Robolectric.buildActivity(UserGuide.class, guide).setup().get();
        shown.findViewById(R.id.start).performClick();
        assertTrue(shown.isFinishing());
        // The guide answers RESULT_CANCELED, yet the editor still starts the capture screen next.
        EditorRun.changed(editor, () -> shadowOf(activity).receiveResult(guide, Activity.RESULT_CANCELED, null));
        Intent theta = shadowOf(activity).getNextStartedActivity();
        TourImage picture = EditorRun.images(editor).get(0);
        // The capture screen is given the picture's own local path, so the download lands in the
        // room's record.
        assertEquals(picture.getLocalImagePath(), theta.getStringExtra("path"));

        ActivityController<RicohCaptureActivity> ricoh = Robolectric.buildActivity(RicohCaptureActivity.class, theta).setup();
        MJpegView live = ricoh.get().findViewById(R.id.live_view);
        ShadowSurfaceView.FakeSurfaceHolder surface = shadowOf(live).getFakeSurfaceHolder();
        // Robolectric's fake holder does not call surfaceCreated by itself, so the callbacks are
        // called here to start the live view.
        for (SurfaceHolder.Callback callback : surface.getCallbacks()) callback.surfaceCreated(surface);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS); // the live view starts by itself
        // Device point: the surface gives Robolectric no canvas, so the frames are read but not drawn.
        ricoh.get().findViewById(R.id.capture).performClick();
        TestSupport.await(() -> ricoh.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(ricoh.get()).getResultCode());
        // The finished download leaves the bar at 100, and the camera holds the one picture taken.
        assertEquals(100, ((ProgressBar) ricoh.get().findViewById(R.id.loading_photo_progress_bar)).getProgress());
        assertEquals(1, camera.pictures().size());
        ricoh.pause().stop().destroy();
        // The result is delivered after the capture screen is destroyed, as would happen on
        // returning to the editor.
        shadowOf(activity).receiveResult(theta, Activity.RESULT_OK, null);
        // Polls in steps of 200 ms until the tile's bar is hidden, meaning the check of the
        // picture has finished.
        TestSupport.await(() -> { ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS); return progress(editor).getVisibility() == View.GONE; });
        assertEquals(-1, new JniHelper().getValidHeight(picture.getLocalImagePath())); // a whole sphere
        assertEquals(1, EditorRun.images(editor).size());
    }

    /** A CV60 on the phone's USB (Huawei's vendor id). */
    private static void plugCv60(MainActivity activity) {
        // The device is built with an empty configuration list and a serial reader that always
        // returns "1".
        UsbDevice cv60 = new UsbDevice.Builder("/dev/bus/usb/001/002", 4817, 1, 0, 0, 0, "HUAWEI", "CV60", "1.0",
                new UsbConfiguration[0], "1", false, false, false, false, false).build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return "1";
                    }
                });
        // The true flag grants permission to the attached device, so no permission prompt comes
        // up.
        shadowOf((UsbManager) activity.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(cv60, true);
    }

    /** The progress bar on the first picture's tile. */
    private static ProgressBar progress(TourFragment editor) {
        // Laid out first, so the first row and its tiles exist when they are read.
        RecyclerView groups = EditorRun.groups(editor);
        layout(groups);
        return groups.getChildAt(0).findViewById(R.id.roomImageView1).findViewById(R.id.stitchProgress);
    }

    /**
     * An exact 1080x1920 size, so the RecyclerView creates and binds the rows on screen; it is
     * called again after every change to rebind them.
     */
    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    /**
     * Reads the room title of the given row; the list must already be laid out or getChildAt
     * returns null.
     */
    private static String title(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.title)).getText().toString();
    }
}
