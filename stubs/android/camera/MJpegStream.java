package camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the RICOH THETA client's MJPEG reader (outside code that can't be had): reads the
 * live preview, a multipart stream whose parts each carry one JPEG frame and its Content-Length.
 */
public class MJpegStream {
    private final DataInputStream in;

    public MJpegStream(InputStream in) {
        this.in = new DataInputStream(new BufferedInputStream(in));
    }

    /** The next frame. Header lines (the boundary, Content-Type, Content-Length) come first, up to an empty line. */
    public Bitmap readFrame() throws IOException {
        int length = -1;
        String line;
        while ((line = readLine()) != null) {
            if (line.isEmpty()) {
                if (length >= 0) break;
                continue;
            }
            int colon = line.indexOf(':');
            if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase("Content-Length")) {
                length = Integer.parseInt(line.substring(colon + 1).trim());
            }
        }
        if (line == null) throw new EOFException("the live preview ended");
        byte[] frame = new byte[length];
        in.readFully(frame);
        return BitmapFactory.decodeByteArray(frame, 0, length);
    }

    /** One line of ASCII header text without its line end; null at the end of the stream. */
    private String readLine() throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1 && b != '\n') {
            if (b != '\r') line.write(b);
        }
        return b == -1 && line.size() == 0 ? null : line.toString("US-ASCII");
    }

    public void close() throws IOException {
        in.close();
    }
}
