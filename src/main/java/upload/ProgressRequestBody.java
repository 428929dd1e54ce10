package upload;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * Wraps a body and reports the running byte total to the listener as OkHttp writes it. The
 * listener must not be null.
 */
public class ProgressRequestBody extends RequestBody {

    protected RequestBody body;
    protected CountingSink countingSink;
    protected ProgressListener listener;

    /**
     * CountingSink listener
     */
    public interface ProgressListener {
        /**
         * @param bytesWritten bytes written
         * @param contentLength content length
         */
        void onProgress(long bytesWritten, long contentLength);
    }

    /**
     * Constructor
     *
     * @param body content body
     * @param listener CountingSink listener
     */
    public ProgressRequestBody(RequestBody body, ProgressListener listener) {
        this.body = body;
        this.listener = listener;
    }

    /**
     * Returns the wrapped body's content length
     *
     * @return the content length, or -1 if it cannot be read
     */
    @Override
    public long contentLength() {

        try {
            return body.contentLength();
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        }
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    /**
     * Writes the wrapped body through a CountingSink
     *
     * @param sink sink
     */
    @Override
    public void writeTo(BufferedSink sink) throws IOException {

        // A new CountingSink is made on each writeTo, so a repeated write counts from 0 again.
        countingSink = new CountingSink(sink);
        BufferedSink bufferedSink = Okio.buffer(countingSink);
        body.writeTo(bufferedSink);
        // The flush pushes the last buffered bytes through CountingSink. Without it, the final
        // progress call might not fire.
        bufferedSink.flush();
    }

    /**
     * Custom CountingSink class that counts the bytes written
     */
    protected final class CountingSink extends ForwardingSink {

        private long bytesWritten = 0;

        public CountingSink(Sink delegate) {
            super(delegate);
        }

        @Override
        public void write(Buffer source, long byteCount) throws IOException {
            super.write(source, byteCount);

            bytesWritten += byteCount;
            // The total is cumulative, for example 8192 then 16384 for a 20000-byte body.
            // contentLength can be -1 when unknown.
            listener.onProgress(bytesWritten, contentLength());
        }
    }
}
