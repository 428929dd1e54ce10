package pano;

/**
 * Stands in for the texture orientation type of the vendored 360° viewer library (not served).
 */
public enum CoordType {
    NORMAL
}
