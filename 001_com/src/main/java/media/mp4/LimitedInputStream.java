/*
 * Caps a delegate stream at limit bytes by counting what has been read or skipped in position.
 * read, skip and available are all trimmed to limit minus position. mark and reset move position
 * back so the count stays correct after a rewind.
 */
package media.mp4;

import java.io.IOException;
import java.io.InputStream;

public class LimitedInputStream extends InputStream {

    protected InputStream delegate;

    /**
     * Bytes consumed so far; remaining() is limit minus this.
     */
    protected long position = 0L;

    protected long sinceMark = 0L;

    /**
     * -1 until mark succeeds. Because sinceMark is never negative, reset does nothing before a
     * mark.
     */
    protected long markLimit = -1L;
    protected long limit;

    public LimitedInputStream(InputStream delegate, long limit) {
        this.delegate = delegate;
        this.limit = limit;
    }

    /**
     * Example: the delegate has 1000 available, limit is 300 and position is 100, so 200 is
     * returned.
     */
    public int available() throws IOException {
        int l = delegate.available();
        long remaining = remaining();
        if (l > remaining) {
            l = (int) remaining;
        }
        return l;
    }

    public void close() throws IOException {
        delegate.close();
    }

    public long remaining() {

        return limit - position;
    }

    /**
     * Ignored when the delegate can't mark, which also keeps reset from doing anything.
     */
    public void mark(int readlimit) {
        if (delegate.markSupported()) {
            this.markLimit = readlimit;
            sinceMark = 0;
            delegate.mark(readlimit);
        }
    }

    public boolean markSupported() {
        return delegate.markSupported();
    }

    public int read() throws IOException {
        int res;
        if (position >= limit) {
            return -1;
        }
        res = delegate.read();
        if (res != -1) {
            position++;
            sinceMark++;
        }
        return res;
    }

    /**
     * Rewinds only while within the readlimit. Example: mark(50) and then 20 bytes read moves
     * position back by 20.
     */
    public void reset() throws IOException {
        if (delegate.markSupported()) {
            if (sinceMark <= markLimit) {
                position -= sinceMark;
                delegate.reset();
                sinceMark = 0;
            }
        }
    }

    /**
     * Returns -1 once the limit has been reached; otherwise n is cut down to what remains before
     * skipping.
     */
    public long skip(long n) throws IOException {
        if (position >= limit) {
            return -1L;
        }
        long remaining = remaining();
        if (n > remaining) {
            n = remaining;
        }
        // The position is moved forward by skipped bytes, so the limit counts them too.
        long skipped = delegate.skip(n);
        position += skipped;
        sinceMark += skipped;
        return skipped;
    }

    public int read(byte[] b) throws IOException {
        return read(b, 0, b.length);
    }

    /**
     * Example: with 10 bytes remaining, a request for 64 reads at most 10 from the delegate.
     */
    public int read(byte[] b, int off, int len) throws IOException {
        int l;
        if (this.position >= limit) {
            return -1;
        }
        long remaining = remaining();
        if (len > remaining) {
            len = (int) remaining;
        }
        l = delegate.read(b, off, len);
        if (l != -1) {
            this.position += l;
            this.sinceMark += l;
        }
        return l;
    }
}
