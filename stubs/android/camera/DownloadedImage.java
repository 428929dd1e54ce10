package camera;

/**
 * Stand-in for the RICOH THETA client's downloaded image (outside code that can't be had): the JPEG
 * bytes CameraClient.getImage read from the camera.
 */
public class DownloadedImage {
    private final byte[] data;

    public DownloadedImage(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
