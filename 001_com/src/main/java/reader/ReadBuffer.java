package reader;

import fetch.SegmentCallback;

/**
 * A bounded pipe of bytes. A writer waits while the pipe is full; a reader waits while it is empty.
 * Bytes written before close can still be read after it.
 */
public class ReadBuffer implements SegmentCallback {
    /** How often a waiting reader checks whether it has been closed. */
    private static final long READER_CHECK_MS = 100;

    private final byte[] ring;
    private final int linkMode;
    private int head;
    private int size;
    private boolean closed;

    /**
     * linkMode is the link the bytes come over (2 for PCDN, 0 otherwise); renew() keeps it.
     */
    public ReadBuffer(int capacity, int linkMode) {
        this.ring = new byte[capacity];
        this.linkMode = linkMode;
    }

    @Override
    public synchronized void write(byte[] data, int offset, int count) {
        while (count > 0) {
            while (!closed && size == ring.length) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
            if (closed) {
                return;
            }
            int tail = (head + size) % ring.length;
            int n = Math.min(count, Math.min(ring.length - size, ring.length - tail));
            System.arraycopy(data, offset, ring, tail, n);
            size += n;
            offset += n;
            count -= n;
            notifyAll();
        }
    }

    @Override
    public synchronized void close() {
        closed = true;
        notifyAll();
    }

    @Override
    public synchronized boolean closed() {
        return closed;
    }

    @Override
    public synchronized int read(byte[] data, int offset, int length, SegmentReader reader) {
        while (size == 0) {
            if (closed || (reader != null && reader.closed())) {
                return -1;
            }
            try {
                wait(READER_CHECK_MS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return -1;
            }
        }
        int n = Math.min(length, Math.min(size, ring.length - head));
        System.arraycopy(ring, head, data, offset, n);
        head = (head + n) % ring.length;
        size -= n;
        notifyAll();
        return n;
    }

    @Override
    public int readInto(byte[] data, SegmentReader reader) {
        return read(data, 0, data.length, reader);
    }

    @Override
    public SegmentCallback renew() {
        return new ReadBuffer(ring.length, linkMode);
    }
}
