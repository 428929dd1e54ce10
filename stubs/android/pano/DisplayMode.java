package pano;

/**
 * Stands in for the display and interaction modes of the vendored 360° viewer library (not
 * served): one picture on the screen (not two for a headset), turned by touch.
 */
public enum DisplayMode {
    SINGLE_SCREEN, TOUCH
}
