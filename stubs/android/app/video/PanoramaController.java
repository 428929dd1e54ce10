/*
 * Builds, through `create` and `Builder`, a controller whose `build()` loads at once. The image
 * request must therefore be set before `build()`, and for a picture the surface view must be set
 * too, as `destroy` also needs it. A request that is not an image only gets a `VideoPlayer`, which
 * `start`, `pause`, `resume` and `destroy` drive; for a picture these calls do nothing to
 * playback.
 */
package app.video;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import media.PlayerHost;
import pano.DisplayMode;
import pano.ImageRequest;

/**
 * Stands in for the panorama renderer of the vendored 360° viewer library (not served: the real
 * one draws the picture or video on a sphere with OpenGL and turns it by touch or motion). This
 * plain stand-in shows the picture flat as the surface view's background, reports onReady (or
 * onFailed when there is no picture), keeps the modes and camera settings it is given, and plays a
 * video's sound through {@link VideoPlayer}.
 */
public class PanoramaController {
    /** Decoded pictures are kept within this size. */
    private static final int MAX_WIDTH = 2048;

    private final Activity activity;
    private final Listener listener;
    private final ModeManager modeManager = new ModeManager();
    private final Renderer renderer = new Renderer();
    private ImageRequest imageRequest;
    private GLSurfaceView surfaceView;
    private Bitmap bitmap;
    private VideoPlayer videoPlayer;

    public interface Listener {
        void onReady();

        void onFailed();
    }

    private PanoramaController(Activity activity, Listener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /** {@code mode}, the projection (2 for a room of type 2, else 1), means nothing to a flat picture. */
    public static Builder create(Activity activity, int mode, Listener listener) {
        return new Builder(new PanoramaController(activity, listener));
    }

    public static final class Builder {
        private final PanoramaController controller;

        private Builder(PanoramaController controller) {
            this.controller = controller;
        }

        public Builder setImageRequest(ImageRequest imageRequest) {
            controller.imageRequest = imageRequest;
            return this;
        }

        public Builder setSurfaceView(GLSurfaceView surfaceView) {
            controller.surfaceView = surfaceView;
            return this;
        }

        /** A picture already in memory; when null the request's file is decoded. */
        public Builder setBitmap(Bitmap bitmap) {
            controller.bitmap = bitmap;
            return this;
        }

        public PanoramaController build() {
            controller.load();
            return controller;
        }
    }

    private void load() {
        if (!imageRequest.isImage()) {
            PlayerHost host = new PlayerHost(activity);
            videoPlayer = new VideoPlayer();
            videoPlayer.setHost(host);
            videoPlayer.setDataSourcePath(imageRequest.getPath());
            listener.onReady();
            return;
        }
        Bitmap picture = bitmap != null ? bitmap
                : ThumbnailDecoder.decode(imageRequest.getPath(), MAX_WIDTH, MAX_WIDTH / 2);
        if (picture == null) {
            listener.onFailed();
            return;
        }
        surfaceView.setBackground(new BitmapDrawable(activity.getResources(), picture));
        listener.onReady();
    }

    public ModeManager getModeManager() {
        return modeManager;
    }

    public Renderer getRenderer() {
        return renderer;
    }

    /** The player of a video request, null for a picture. */
    public VideoPlayer getVideoPlayer() {
        return videoPlayer;
    }

    public void start() {
        if (videoPlayer != null) {
            videoPlayer.prepareAsync();
        }
    }

    public void pause() {
        if (videoPlayer != null) {
            videoPlayer.pausePlayback();
        }
    }

    public void resume() {
        if (videoPlayer != null) {
            videoPlayer.startPlayback();
        }
    }

    public void destroy() {
        if (videoPlayer != null) {
            videoPlayer.releasePlayer();
            videoPlayer = null;
        }
        surfaceView.setBackground(null);
    }

    /** Touches are taken (the picture would turn) only in touch mode. */
    public boolean handleTouchEvent(MotionEvent event) {
        return modeManager.interactiveMode == DisplayMode.TOUCH;
    }

    public static final class ModeManager {
        private DisplayMode displayMode = DisplayMode.SINGLE_SCREEN;
        private DisplayMode interactiveMode;

        public void switchDisplayMode(DisplayMode mode) {
            displayMode = mode;
        }

        public void switchInteractiveMode(DisplayMode mode) {
            interactiveMode = mode;
        }
    }

    public static final class Renderer {
        private final Camera camera = new Camera();

        public Camera getCamera() {
            return camera;
        }
    }

    /** The view's field of view and zoom, kept for the drawing the stand-in does not do. */
    public static final class Camera {
        private float horizontalFov;
        private float zoom = 1f;

        public void setHorizontalFov(float horizontalFov) {
            this.horizontalFov = horizontalFov;
        }

        public void setZoom(float zoom) {
            this.zoom = zoom;
        }
    }
}
