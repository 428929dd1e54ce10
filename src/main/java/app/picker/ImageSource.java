/*
 * Lists where an image can be picked from: gallery, camera or both.
 */
package app.picker;

public enum ImageSource {
    GALLERY, CAMERA, BOTH
}
