package app.video;

/**
 * Stands in for the vendored 360° viewer library's video surface (not served); {@link VideoPlayer}
 * reports the video's size through its listener.
 */
public interface VideoSurface {
    interface SizeListener {
        void onSizeChanged(int width, int height);
    }
}
