package camera;

/**
 * Stand-in for the RICOH THETA client's download listener (outside code that can't be had): the
 * progress of CameraClient.getImage.
 */
public interface DownloadProgressListener {
    /** Called with each block read, with the block's size. */
    void onBytesRead(int bytes);

    /** The size of the whole image, from the response's Content-Length, before the first block. */
    void onContentLength(long total);
}
