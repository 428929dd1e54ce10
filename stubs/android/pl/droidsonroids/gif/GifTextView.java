package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Stand-in for android-gif-drawable's GifTextView, whose GIF decoding needs an Android native
 * library: a plain TextView with the constructor layout inflation calls. Its background (a GIF
 * too) shows as a still image, the GIF's first frame.
 */
public class GifTextView extends TextView {
    public GifTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
