/*
 * Turns a range index into an in-memory channel: a buffer sized from the index is filled by the
 * implementer's readMetadata, then wrapped as a readable channel.
 */
package media.mp4;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;

public interface MetadataChannelReader {

    default ReadableByteChannel openChannel(AppContext.RangeIndex idx, AppContext.GroupInfo group) throws IOException {
        // The index's offset value is used as the byte count, capped at 50 MiB before any
        // allocation.
        int dataSize = (int) idx.getOffset();
        if (dataSize > 50 * 1024 * 1024) {
            throw new IOException("invalid mdata size:" + dataSize);
        }
        byte[] data = new byte[dataSize];
        readMetadata(idx, data);
        ByteArrayInputStream stream = new ByteArrayInputStream(data);
        ReadableByteChannel channel = Channels.newChannel(stream);
        return channel;
    }

    int readMetadata(AppContext.RangeIndex idx, byte[] data) throws IOException;
}
