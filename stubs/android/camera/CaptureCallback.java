package camera;

/**
 * Stand-in for the RICOH THETA client's capture listener (outside code that can't be had): what
 * CameraClient.takePicture reports while the camera takes a picture.
 */
public interface CaptureCallback {
    /** After each status check: whether the capture has finished. */
    void onFinished(boolean finished);

    /** The camera has stored the picture; onImageAdded came first with its file id. */
    void onCaptureComplete();

    /** The capture failed; the argument tells why. */
    void onCaptureError(String message);

    /** The file id (the camera's fileUri) of the new picture, for CameraClient.getImage. */
    void onImageAdded(String fileId);
}
