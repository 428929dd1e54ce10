package playback;

/**
 * Stands in for the vendored 360° viewer library's player states (not served).
 */
public enum PlayerState {
    IDLE, PREPARED, PLAYING, PAUSED, PAUSED_BY_USER, STOPPED, COMPLETE
}
