/*
 * Looks up the toolbar settings for a screen id. getFragmentInfo scans SCREENS for the id and
 * builds an Info with the screen's title, the search flag and the editor flag. An id missing from
 * SCREENS, such as 4, gives null, so callers must check for it. FRAGMENT_STACK is static, so it is
 * shared across the whole process.
 */
package common;

import android.content.Context;

import ir.ixrevel.ixrevel.R;

import java.util.ArrayList;

/**
 * The screens MainActivity shows in its frame, by id, and what its toolbar shows for each. The
 * stack holds the ids on the fragment back stack (the tour list, id 1, is never on it).
 */
public class FragmentsInfo {
    /**
     * Public and mutable; every user of the class reads and changes this same list.
     */
    public static ArrayList<Integer> FRAGMENT_STACK = new ArrayList<>();

    /** id and title of each screen: the tour list, the editor, support, settings, profile,
     *  narration and room order */
    private static final int[][] SCREENS = {{1, R.string.title_tours}, {2, R.string.title_tour},
            {3, R.string.title_support}, {5, R.string.title_settings}, {7, R.string.title_profile},
            {14, R.string.title_record}, {18, R.string.title_order}};

    public static class Info {
        public final String title;
        /** the search button is shown: the tour list */
        public final boolean visible;
        /** a screen of the tour editor: its own toolbar buttons instead of the drawer's */
        public final boolean showMenu;

        Info(String title, boolean visible, boolean showMenu) {
            this.title = title;
            this.visible = visible;
            this.showMenu = showMenu;
        }
    }

    /** The toolbar of a screen, or null for an id that is no screen. */
    public Info getFragmentInfo(Context context, int fragmentId) {
        for (int[] screen : SCREENS) {
            if (screen[0] == fragmentId) {
                // Only id 1 shows search, and only ids 2, 14 and 18 get the editor menu, so adding
                // a screen to SCREENS alone gives it neither. For example, id 14 gives the record
                // title, visible false and showMenu true.
                return new Info(context.getString(screen[1]), fragmentId == 1,
                        fragmentId == 2 || fragmentId == 14 || fragmentId == 18);
            }
        }
        return null;
    }
}
