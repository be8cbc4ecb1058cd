package app.net.entity;

import org.apache.http.HttpEntity;
import org.apache.http.util.Args;
import org.apache.http.util.ByteArrayBuffer;

import java.io.IOException;
import java.io.InputStream;

public final class EntityStreams {

    // Closes the content stream of the entity if its content is streamed.
    public static void consume(final HttpEntity entity) throws IOException {
        // A null entity is a no-op.
        if (entity == null) {
            return;
        }
        // Only streamed content holds an open source to release; other entities are left as they
        // are.
        if (entity.isStreaming()) {
            InputStream instream = entity.getContent();
            if (instream != null) {
                instream.close();
            }
        }
    }

    // Reads the whole entity content into a byte array; the buffer size is limited to an int.
    public static byte[] toByteArray(final HttpEntity entity) throws IOException {
        Args.notNull(entity, "Entity");

        final InputStream instream = entity.getContent();
        if (instream == null) {
            return null;
        }
        try {
            // Checked before the cast, because a larger long length would wrap to a wrong int
            // size.
            Args.check(entity.getContentLength() <= Integer.MAX_VALUE,
                    "HTTP entity too large to be buffered in memory");

            int i = (int) entity.getContentLength();

            // unknown length: start with a default buffer size
            if (i < 0) {
                i = 4096;
            }

            final ByteArrayBuffer buffer = new ByteArrayBuffer(i);

            final byte[] tmp = new byte[4096];

            int l;

            while ((l = instream.read(tmp)) != -1) {
                buffer.append(tmp, 0, l);
            }

            return buffer.toByteArray();

        } finally {
            // Runs on read failure too, so the stream is always closed once it has been obtained.
            instream.close();
        }
    }
}
