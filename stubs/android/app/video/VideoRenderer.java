package app.video;

/**
 * Stands in for the vendored 360° viewer library's renderer (not served); {@link VideoPlayer} tells
 * its frame sink when a new video frame is ready to draw.
 */
public interface VideoRenderer {
    interface FrameSink {
        void onFrameAvailable();
    }
}
