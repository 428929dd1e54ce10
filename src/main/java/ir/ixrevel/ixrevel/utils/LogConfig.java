/*
 * A static text size, set through Builder.apply, is used by every later makeToast call. makeToast
 * builds a short toast whose view is a padded TextView with white text on a dark translucent
 * background.
 */
package ir.ixrevel.ixrevel.utils;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;
import android.widget.Toast;

/** The app's toasts: plain text in the size set once at start (BaseApplication). */
public class LogConfig {
    private static float textSize = 14;

    public static class Builder {
        /**
         * Starts from the size in effect when the builder is made, so calling apply without
         * setTextSize keeps that size.
         */
        private float size = textSize;

        public static Builder create() {
            return new Builder();
        }

        /** The text size in sp. */
        public Builder setTextSize(int size) {
            this.size = size;
            return this;
        }

        public void apply() {
            textSize = size;
        }
    }

    public static Toast makeToast(Context context, String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        TextView text = new TextView(context);
        text.setText(message);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        // The padding is 12 dp at the sides and 6 dp at the top and bottom; at density 2 that is
        // 24 and 12 pixels.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding / 2, padding, padding / 2);
        text.setBackgroundColor(0xCC333333);
        text.setTextColor(0xFFFFFFFF);
        toast.setView(text);
        return toast;
    }
}
