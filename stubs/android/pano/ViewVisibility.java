package pano;

import android.view.View;
import android.widget.ImageView;

/**
 * Stands in for the vendored 360° viewer library's helper (not served) that shows or hides the
 * image shown while the panorama loads.
 */
public final class ViewVisibility {
    private ViewVisibility() {
    }

    public static void set(ImageView view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
