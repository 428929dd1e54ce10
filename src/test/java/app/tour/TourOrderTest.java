/*
 * Builds four tours that cover each pairing of "has files on disk" and "has a server id". It sorts
 * every one of their 4! = 24 arrival orders with Collections.sort and requires the same result
 * each time: local only, local and uploaded, server only, then neither. Each tour gets its own
 * TemporaryFolder directory, so whether files exist is decided only by the one-byte image written
 * there.
 */
package app.tour;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The tour list's order (Tour.compareTo): one order whatever order the tours come in. */
@RunWith(RobolectricTestRunner.class)
public class TourOrderTest {
    /**
     * JUnit creates this folder before each test and deletes it afterwards, so the tour
     * directories never outlive the run.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void everyArrivalOrderSortsTheSameWay() throws Exception {
        List<Tour> expected = Arrays.asList(
                tour("local only", true, null), tour("local and uploaded", true, "t1"),
                tour("server only", false, "t2"), tour("neither", false, null));
        // Each failing assertion is labelled with the arrival order's titles, so the message shows
        // which input order sorted wrongly.
        for (List<Tour> arrival : permutations(expected)) {
            List<Tour> sorted = new ArrayList<>(arrival);
            Collections.sort(sorted);
            assertEquals(titles(arrival).toString(), titles(expected), titles(sorted));
        }
    }

    /**
     * Every tour gets a real directory. "No files" means an empty folder, not a missing path, and
     * files=true writes a single one-byte a.jpg into it.
     */
    private Tour tour(String title, boolean files, String serverId) throws Exception {
        Tour tour = new Tour();
        tour.setTitle(title);
        tour.setServerId(serverId);
        File dir = folder.newFolder();
        if (files) Files.write(new File(dir, "a.jpg").toPath(), new byte[]{1});
        tour.setDirectory(dir.getPath());
        return tour;
    }

    private static List<String> titles(List<Tour> tours) {
        List<String> titles = new ArrayList<>();
        for (Tour tour : tours) titles.add(tour.getTitle());
        return titles;
    }

    private static List<List<Tour>> permutations(List<Tour> tours) {
        // Base case: a list of zero or one tours has exactly one ordering, the list itself.
        if (tours.size() <= 1) return Collections.singletonList(tours);
        List<List<Tour>> all = new ArrayList<>();
        // Each tour in turn goes first, followed by every ordering of the others, which yields n!
        // lists. For [a, b] this gives [a, b] then [b, a].
        for (Tour first : tours) {
            List<Tour> rest = new ArrayList<>(tours);
            // The tour is removed from a copy, so the caller's list is never changed while it is
            // being iterated.
            rest.remove(first);
            for (List<Tour> tail : permutations(rest)) {
                List<Tour> one = new ArrayList<>();
                one.add(first);
                one.addAll(tail);
                all.add(one);
            }
        }
        return all;
    }
}
