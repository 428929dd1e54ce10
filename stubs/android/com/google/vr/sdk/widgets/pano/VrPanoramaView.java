package com.google.vr.sdk.widgets.pano;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stands in for the Google VR SDK's panorama widget (not served: the real one renders the panorama
 * in 3D with its own native library). This plain view shows the bitmap it is given, flat and
 * cropped to fill, and tells its listener when there is nothing to show. It has no buttons.
 */
public class VrPanoramaView extends ImageView {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private VrPanoramaEventListener eventListener;
    private boolean fullscreenButtonEnabled = true;
    private boolean infoButtonEnabled = true;
    private boolean stereoModeButtonEnabled = true;
    private boolean renderingPaused;
    private boolean shutDown;

    public static class Options {
        /**
         * Only the mono type exists here; the SDK's Options also offers TYPE_STEREO_OVER_UNDER.
         */
        public static final int TYPE_MONO = 1;
        public int inputType = TYPE_MONO;
    }

    public VrPanoramaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void setEventListener(VrPanoramaEventListener listener) {
        eventListener = listener;
    }

    public void setFullscreenButtonEnabled(boolean enabled) {
        fullscreenButtonEnabled = enabled;
    }

    public void setInfoButtonEnabled(boolean enabled) {
        infoButtonEnabled = enabled;
    }

    public void setStereoModeButtonEnabled(boolean enabled) {
        stereoModeButtonEnabled = enabled;
    }

    /** May be called from any thread; the image is shown on the main thread. */
    public void loadImageFromBitmap(Bitmap bitmap, Options options) {
        // The options argument is never read, so a stereo image would show as one flat picture,
        // and no success callback ever follows a shown image.
        mainHandler.post(() -> {
            if (shutDown) {
                return;
            }
            if (bitmap == null) {
                if (eventListener != null) {
                    eventListener.onLoadError("no image to show");
                }
            } else {
                setImageBitmap(bitmap);
            }
        });
    }

    public void pauseRendering() {
        renderingPaused = true;
    }

    public void resumeRendering() {
        renderingPaused = false;
        invalidate();
    }

    /** Drops the image; later loads are ignored. */
    public void shutdown() {
        shutDown = true;
        setImageDrawable(null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!renderingPaused) {
            super.onDraw(canvas);
        }
    }
}
