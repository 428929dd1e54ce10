package ir.ixrevel.ixrevel.tours.make;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.skydoves.powerspinner.PowerSpinnerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import app.dialog.UserProfile;
import api.ApiRequest;
import app.tourimage.TourImage;
import app.tourimage.TourImageViewModel;
import backend.BackendServer;
import ir.ixrevel.ixrevel.R;
import ir.ixrevel.ixrevel.TestSupport;
import ir.ixrevel.ixrevel.main.MainActivity;
import storage.LongStore;

@RunWith(RobolectricTestRunner.class)
public class TourEditorTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.stopBackend(server);
        TestSupport.reset();
    }

    /** Job 1: the editor shows the tour's title, the plan's photo limit, the rooms and the pictures by room. */
    @Test
    public void editorShowsTitleLimitRoomsAndPicturesByRoom() throws Exception {
        server = TestSupport.startBackend();
        String phone = TestSupport.signIn(RuntimeEnvironment.getApplication(), server, "9123456701");
        server.setMaxTourPanoramas(phone, 30);
        MainActivity activity = EditorRun.start("Kitchen", "Bedroom", "Hall", "Bath", "Garage");
        TestSupport.await(() -> UserProfile.instance != null);
        TourFragment editor = EditorRun.newTour(activity);
        View view = editor.requireView();
        TestSupport.await(() -> ((Button) view.findViewById(R.id.btnRoom3)).getText().toString().equals("Hall"));

        assertTrue(((TextView) view.findViewById(R.id.tourTitle)).getText().toString().startsWith("تور "));
        assertTrue(((TextView) view.findViewById(R.id.guideText)).getText().toString().endsWith("حداکثر تعداد عکس ها 30 می باشد."));
        assertEquals("Kitchen", ((Button) view.findViewById(R.id.btnRoom1)).getText().toString());
        assertEquals("Bedroom", ((Button) view.findViewById(R.id.btnRoom2)).getText().toString());
        PowerSpinnerView spinner = view.findViewById(R.id.spinner);
        assertEquals(3, spinner.getSpinnerAdapter().getItemCount()); // Bath, Garage, (add a room)

        EditorRun.picture(editor, "Kitchen", -1, 1, 200, 100);
        TourImage second = EditorRun.picture(editor, "Kitchen", 1, 1, 200, 100);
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
        layout(groups);
        ProgressBar progress = groups.getChildAt(1).findViewById(R.id.roomImageView1).findViewById(R.id.stitchProgress);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(40, progress.getProgress());
        assertEquals(View.GONE, groups.getChildAt(0).findViewById(R.id.roomImageView2).findViewById(R.id.stitchProgress).getVisibility());
    }

    /** Job 2: a room name is added from the spinner, and a room of pictures is renamed to it. */
    @Test
    public void roomNameAddedThenRoomRenamedToIt() throws Exception {
        MainActivity activity = EditorRun.start("Kitchen", "Bedroom", "Hall", "Bath");
        TourFragment editor = EditorRun.newTour(activity);
        PowerSpinnerView spinner = editor.requireView().findViewById(R.id.spinner);
        TestSupport.await(() -> spinner.getSpinnerAdapter().getItemCount() == 2);
        spinner.selectItemByIndex(1); // (add a room)
        Dialog add = EditorRun.dialog();
        EditorRun.find(add.getWindow().getDecorView(), EditText.class).setText("Attic");
        EditorRun.click(AlertDialog.BUTTON_POSITIVE);
        TestSupport.await(() -> spinner.getSpinnerAdapter().getItemCount() == 3);
        spinner.selectItemByIndex(1);
        assertEquals("Attic", spinner.getText().toString());

        EditorRun.picture(editor, "Kitchen", -1, 1, 200, 100);
        EditorRun.picture(editor, "Kitchen", 1, 1, 200, 100);
        RecyclerView groups = EditorRun.groups(editor);
        layout(groups);
        groups.getChildAt(0).findViewById(R.id.title).performClick();
        GridView names = EditorRun.dialog().findViewById(R.id.simpleGridView);
        assertEquals(5, names.getAdapter().getCount()); // each room name once
        names.performItemClick(names.getAdapter().getView(4, null, names), 4, 4);
        TestSupport.await(() -> {
            layout(groups);
            return title(groups, 0).equals("Attic");
        });
        for (TourImage image : EditorRun.images(editor))
            assertEquals("Attic", image.getLocality());
    }

    /** Job 2, limits: without a plan limit, 50 pictures ask first; a plan's limit refuses the next picture. */
    @Test
    public void fiftyPicturesAskFirstAndThePlansLimitRefuses() throws Exception {
        MainActivity activity = EditorRun.start("Kitchen");
        TourFragment editor = EditorRun.newTour(activity);
        LongStore.putLong(activity, 5L, 2L); // pictures from the gallery
        for (int i = 0; i < 50; i++) editor.createTourImage("Kitchen", 1, 0, -1);
        TestSupport.await(() -> EditorRun.groups(editor).getAdapter().getItemCount() == 50);
        editor.requireView().findViewById(R.id.btnRoom1).performClick();
        assertEquals(activity.getString(R.string.warn_picture_count), EditorRun.message(EditorRun.dialog()));
        EditorRun.click(AlertDialog.BUTTON_POSITIVE); // continue anyway: the picture's source opens
        TestSupport.await(() -> shadowOf(activity).peekNextStartedActivity() != null); // no other tour: the gallery
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(activity).getNextStartedActivity().getAction());

        server = TestSupport.startBackend();
        String phone = TestSupport.signIn(activity, server, "9123456702");
        server.setMaxTourPanoramas(phone, 50);
        UserProfile.fetchProfile(activity, new ApiRequest.ResultCallback() {
            @Override public void onError(int errorCode, String errorMessage) {}
            @Override public void onSuccess(String body) {}
        });
        TestSupport.await(() -> UserProfile.instance != null);
        editor.requireView().findViewById(R.id.btnRoom1).performClick();
        assertEquals("A tour can hold at most 50 pictures.", EditorRun.message(EditorRun.dialog()));
    }

    /** Job 3: a picture of another tour is copied into the chosen room. */
    @Test
    public void pictureOfAnotherTourCopiedIntoTheRoom() throws Exception {
        MainActivity activity = EditorRun.start("Kitchen", "Bedroom");
        TourFragment first = EditorRun.newTour(activity);
        TourImage kitchen = EditorRun.picture(first, "Kitchen", -1, 1, 400, 200);
        activity.onBackPressed(); // back to the tour list
        TourFragment editor = EditorRun.newTour(activity);
        LongStore.putLong(activity, 5L, 2L);
        TestSupport.await(() -> ((Button) editor.requireView().findViewById(R.id.btnRoom2)).getText().toString().equals("Bedroom"));
        editor.requireView().findViewById(R.id.btnRoom2).performClick();

        RecyclerView tours = EditorRun.dialog().findViewById(R.id.recyclerview);
        TestSupport.await(() -> tours.getAdapter() != null);
        layout(tours);
        tours.getChildAt(0).performClick(); // the first tour
        RecyclerView pictures = EditorRun.dialog().findViewById(R.id.recyclerview);
        layout(pictures);
        pictures.getChildAt(0).findViewById(R.id.imagenav).performClick();
        TestSupport.await(() -> EditorRun.groups(editor).getAdapter().getItemCount() == 1);
        TourImage copy = EditorRun.images(editor).get(0);
        assertEquals("Bedroom", copy.getLocality());
        assertEquals(1, copy.getType());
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
        assertFalse(pick.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, true));
        File panorama = EditorRun.jpeg(new File(activity.getCacheDir(), "pano.jpg"), 400, 200);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(panorama)));
        TestSupport.await(() -> EditorRun.images(editor).size() == 1);
        TourImage added = EditorRun.images(editor).get(0);
        assertEquals("Kitchen", added.getLocality());
        assertEquals(1, added.getType()); // a whole sphere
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
        File sphere = EditorRun.jpeg(new File(activity.getCacheDir(), "a.jpg"), 400, 200);
        File strip = EditorRun.jpeg(new File(activity.getCacheDir(), "b.jpg"), 800, 200);
        Intent picked = new Intent();
        picked.setClipData(new ClipData("pictures", new String[]{"image/jpeg"}, new ClipData.Item(Uri.fromFile(sphere))));
        picked.getClipData().addItem(new ClipData.Item(Uri.fromFile(strip)));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, picked);
        TestSupport.await(() -> EditorRun.groups(editor).getAdapter().getItemCount() == 2);
        List<TourImage> rooms = EditorRun.images(editor);
        assertEquals("اتـاق 1", rooms.get(0).getLocality());
        assertEquals(1, rooms.get(0).getType());
        assertEquals("اتـاق 2", rooms.get(1).getLocality());
        assertEquals(2, rooms.get(1).getType());
        assertEquals(200, rooms.get(1).getHeight());
        TestSupport.await(() -> new File(rooms.get(0).getLocalImagePath()).length() == sphere.length()
                && new File(rooms.get(1).getLocalImagePath()).length() == strip.length());
    }

    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    private static String title(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.title)).getText().toString();
    }
}
