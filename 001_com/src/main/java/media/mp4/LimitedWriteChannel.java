/*
 * Drops the first left bytes written and sends only what comes after them to target. Example: with
 * left 100, a 60-byte write is all dropped and returns 60, leaving 40. The next 60-byte write
 * skips 40 and sends 20 to target, returning whatever target.write reports.
 */
package media.mp4;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.WritableByteChannel;
import java.util.concurrent.atomic.AtomicInteger;

public class LimitedWriteChannel implements WritableByteChannel {
    public WritableByteChannel target;
    public AtomicInteger remaining;

    public LimitedWriteChannel(WritableByteChannel target, int left) {
        this.target = target;
        this.remaining = new AtomicInteger(left);
    }

    @Override
    public void close() throws IOException {
        target.close();
    }

    @Override
    public boolean isOpen() {
        return target.isOpen();
    }

    @Override
    public int write(ByteBuffer input) throws IOException {
        int inputRemaining = input.remaining();
        if (inputRemaining <= remaining.get()) {
            remaining.addAndGet(-inputRemaining);
            input.position(input.position() + inputRemaining);
            return inputRemaining;
        } else {
            // Moves past the bytes still to be dropped, so target receives only the rest of the
            // buffer.
            input.position(input.position() + remaining.get());
            remaining.set(0);
            return target.write(input);
        }
    }
}
