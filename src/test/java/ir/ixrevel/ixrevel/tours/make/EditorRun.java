/*
 * Drives the tour editor the way a user reaches it, for the editor tests. `start` gives the fake
 * storage free space, builds MainActivity and inserts main-category room names. `newTour` saves a
 * name through TourNameDialog and waits until the editor has its title, its pictures and its room
 * names. `picture` and `changed` run a change through the editor and wait until its shown list
 * matches the stored rows. Several helpers read private editor fields by name through
 * TestSupport.field, so renaming tourImages or localityNames breaks them.
 */
package ir.ixrevel.ixrevel.tours.make;

import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.IOException;
import java.util.List;

import app.tourimage.TourImage;
import app.tourimage.TourImageViewModel;
import ir.ixrevel.ixrevel.R;
import ir.ixrevel.ixrevel.TestSupport;
import ir.ixrevel.ixrevel.main.MainActivity;
import ir.ixrevel.ixrevel.utils.AppUtils;
import locality.Locality;
import locality.LocalityViewModel;

/** The tour editor as the user reaches it: the main screen, a tour named, the editor opened. */
final class EditorRun {
    /**
     * Only static helpers, so there is no instance.
     */
    private EditorRun() {}

    /** The main screen, with the room names sign-in leaves (SendCodeActivity.seedDefaultData). */
    static MainActivity start(String... rooms) {
        // 100 000 blocks with 50 000 free and available, so any free-space check sees half the
        // storage free.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100_000, 50_000, 50_000); // room to spare
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        LocalityViewModel localities = new LocalityViewModel(activity.getApplication());
        for (String room : rooms) localities.insert(new Locality(Locality.mainCategory, room));
        return activity;
    }

    /** A new tour named as the tour list does it, then its editor opened as the list opens it. */
    static TourFragment newTour(MainActivity activity) {
        // The callback gets the new tour's id and shows its editor in the main frame, as the tour
        // list does.
        new TourNameDialog(activity, false, -1, id -> AppUtils.showFragment(activity,
                activity.getSupportFragmentManager(), TourFragment.Companion.newInstance(id), 2, true)).show();
        TestSupport.dialog().findViewById(R.id.save).performClick();
        // The title, the pictures and the room names load separately, so all must be present
        // before the editor is used.
        TestSupport.await(() -> editor(activity) != null && editor(activity).getView() != null
                && !((TextView) editor(activity).requireView().findViewById(R.id.tourTitle)).getText().toString().isEmpty()
                && loaded(editor(activity)));
        return editor(activity);
    }

    /** Whether the editor shows the tour's pictures and the room names, each loaded apart from the title. */
    private static boolean loaded(TourFragment editor) {
        // An empty localityNames means the room names have not loaded yet, even when tourImages is
        // set.
        return shown(editor) != null && !((List<?>) TestSupport.field(editor, "localityNames")).isEmpty();
    }

    static TourFragment editor(MainActivity activity) {
        Object f = activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        // Any other fragment in the frame, or none, gives null, which the waits above rely on.
        return f instanceof TourFragment ? (TourFragment) f : null;
    }

    /** A picture added to a room through the editor's own row and file (roomId -1: a new room). */
    static TourImage picture(TourFragment editor, String room, int roomId, int type, int width, int height) throws IOException {
        TourImage[] image = new TourImage[1];
        changed(editor, () -> image[0] = editor.createTourImage(room, type, 0, roomId));
        TestSupport.jpeg(new File(image[0].getLocalImagePath()), width, height);
        return image[0];
    }

    /** Runs a change of the tour's pictures and waits until the editor shows the pictures as kept. */
    static void changed(TourFragment editor, Runnable change) {
        // The editor list's adapter before the change; a new adapter object shows the list was
        // rebuilt.
        RecyclerView.Adapter<?> before = groups(editor).getAdapter();
        change.run();
        // Both checks are needed: a new adapter with rows equal to the stored ones means the
        // editor reloaded after this change, not before it.
        TestSupport.await(() -> groups(editor).getAdapter() != before && rows(shown(editor)).equals(rows(images(editor))));
    }

    /** The pictures the editor holds, from the tour's last load. */
    @SuppressWarnings("unchecked")
    static List<TourImage> shown(TourFragment editor) {
        return (List<TourImage>) TestSupport.field(editor, "tourImages");
    }

    /**
     * Each image adds id, locality, type and room id, then '|': id 3, "Kitchen", type 1, room 2
     * gives "3Kitchen12|", so lists match only in the same order.
     */
    private static String rows(List<TourImage> images) {
        StringBuilder rows = new StringBuilder();
        for (TourImage image : images)
            rows.append(image.getId()).append(image.getLocality()).append(image.getType()).append(image.getRoomId()).append('|');
        return rows.toString();
    }

    /** The tour's pictures as kept, by room. */
    static List<TourImage> images(TourFragment editor) {
        // The tour id comes from the editor's own arguments, so this reads straight from storage,
        // not from the editor.
        return new TourImageViewModel(editor.requireActivity().getApplication())
                .findByTourId(editor.requireArguments().getInt("tourId"));
    }

    static RecyclerView groups(TourFragment editor) {
        return editor.requireView().findViewById(R.id.imageList);
    }

    /** The first view of the type under the root, or null. */
    static <T extends View> T find(View root, Class<T> type) {
        // Depth-first and pre-order: the root itself counts, and the first match in child order
        // wins.
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
