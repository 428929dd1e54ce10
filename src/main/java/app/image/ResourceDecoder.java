/*
 * Contract for decoding a source into a sized resource once canHandle accepts it under the given
 * options.
 */
package app.image;

import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;

public interface ResourceDecoder {

    boolean canHandle(Object obj, Options options) throws IOException;

    Resource load(Object obj, int outputWidth, int outputHeight, Options options) throws IOException;
}
