/*
 * mdat box whose payload is streamed from a channel when it is written rather than held in memory.
 * getContentSize declares dataSize, while getContent adds nothing. writeTo writes the header
 * itself, then copies the source channel to the destination through an 8 KB buffer.
 */
package media.mp4;

import com.coremedia.iso.IsoFile;
import com.coremedia.iso.IsoTypeWriter;
import com.googlecode.mp4parser.AbstractBox;

import java.nio.ByteBuffer;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.WritableByteChannel;

import player.log.ProxyLog;

public class StreamingMdatBox extends AbstractBox {
    long dataSize;
    ChannelSource source;

    protected StreamingMdatBox() {
        super("mdat");
    }

    public StreamingMdatBox(long dataSize, ChannelSource source) {
        this();
        this.dataSize = dataSize;
        this.source = source;
    }


    @Override
    public void _parseDetails(ByteBuffer content) {
    }

    protected void getContent(ByteBuffer byteBuffer) {
    }

    protected long getContentSize() {
        return dataSize;
    }

    /**
     * Writes the box size as a 32-bit unsigned value followed by the four-character type. A uuid
     * box also adds its user type.
     */
    private void writeHeader(ByteBuffer byteBuffer) {
        IsoTypeWriter.writeUInt32(byteBuffer, this.getSize());
        byteBuffer.put(IsoFile.fourCCtoBytes(this.getType()));
        if ("uuid".equals(this.getType())) {
            byteBuffer.put(this.getUserType());
        }

    }

    public void writeTo(WritableByteChannel destChannel) {
        try {
            ByteBuffer header = ByteBuffer.allocate(8);
            writeHeader(header);
            // After the header writes, position is 8. Resetting it to 0 with the limit still at 8
            // makes the write send exactly the header.
            header.position(0);
            destChannel.write(header);

            // The source channel is closed by try-with-resources; the destination stays open for
            // the caller. Each call opens a fresh channel from source.
            try (ReadableByteChannel srcChannel = source.openChannel()) {
                ByteBuffer buffer = ByteBuffer.allocate(8192);
                // Copying stops at the first read that returns 0 or -1.
                while (srcChannel.read(buffer) > 0) {
                    buffer.flip();
                    destChannel.write(buffer);
                    buffer.clear();
                }
            }

            ProxyLog.debug("MediaStreamDataBox", "kestrel_video send stream content by stream end...");
        } catch (Throwable throwable) {
            // Checked exceptions, such as IOException from either channel, reach the caller
            // unchanged even though writeTo declares none.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    public interface ChannelSource {
        ReadableByteChannel openChannel();
    }
}
