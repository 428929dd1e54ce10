/*
 * Builds a RoomGroupAdapter over four pictures in rooms 5, 7, 5, 5 and lays it out in a
 * RecyclerView of fixed phone size. It expects one row per room, in the order each room first
 * appears: Hall with three pictures, then Bath with one. Each row shows four tiles, and a tile is
 * shown only when the room has a picture for it. So Hall shows tiles 1 to 3 with tile 4 gone, and
 * Bath shows only tile 1. image() sets only what the adapter reads, and assertRow compares the
 * four tiles in id order.
 */
package ir.ixrevel.ixrevel.tours.make;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.tourimage.TourImage;
import ir.ixrevel.ixrevel.R;

/** Pictures are grouped by room number, rooms in the order they first come, each room's pictures in theirs. */
@RunWith(RobolectricTestRunner.class)
public class RoomGroupAdapterTest {
    @Test
    public void picturesGroupedByRoomInOrderOfFirstComing() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RoomGroupAdapter adapter = new RoomGroupAdapter(activity,
                List.of(image(5, "Hall"), image(7, "Bath"), image(5, "Hall"), image(5, "Hall")), true, null);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        // A RecyclerView creates no child rows until it is measured and laid out, so without these
        // two calls getChildCount would be 0.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals(2, list.getChildCount());
        assertRow(list.getChildAt(0), "Hall", View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE);
        assertRow(list.getChildAt(1), "Bath", View.VISIBLE, View.GONE, View.GONE, View.GONE);
    }

    private static void assertRow(View row, String title, int... tiles) {
        assertEquals(title, ((TextView) row.findViewById(R.id.title)).getText().toString());
        int[] ids = {R.id.roomImageView1, R.id.roomImageView2, R.id.roomImageView3, R.id.roomImageView4};
        // tiles must hold at least four values, one for each tile id, or the loop throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < ids.length; i++) assertEquals(tiles[i], row.findViewById(ids[i]).getVisibility());
    }

    private static TourImage image(int room, String locality) {
        TourImage image = new TourImage();
        image.setRoomId(room);
        image.setLocality(locality);
        image.setTourPath("/none");
        image.setName(room + locality);
        return image;
    }
}
