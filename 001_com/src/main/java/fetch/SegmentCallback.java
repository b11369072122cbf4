package fetch;

import reader.SegmentReader;

/**
 * The pipe between a fetcher and a reader: the fetcher writes the bytes of its segment and closes
 * the pipe when done; the reader takes them out in order.
 */
public interface SegmentCallback extends java.io.Closeable {

    void write(byte[] data, int offset, int count);

    void close();

    boolean closed();

    /**
     * Waits for data while the pipe is open and the reader is not closed. Returns the number of
     * bytes read, or -1 once the pipe is closed and empty or the reader is closed.
     */
    int read(byte[] data, int offset, int length, SegmentReader reader);

    int readInto(byte[] data, SegmentReader reader);

    /**
     * A new, open, empty pipe of the same kind.
     */
    SegmentCallback renew();
}
