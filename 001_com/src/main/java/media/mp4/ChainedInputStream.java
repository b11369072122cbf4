/*
 * Reads a series of sources as one continuous stream. It opens each source only when the previous
 * one hits end of stream, and closes the previous one first. For sources marked tracked, every
 * byte handed to the caller is also passed to the listener with its source. The constructor opens
 * the first source at once.
 */
package media.mp4;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;

public class ChainedInputStream extends InputStream {

    /**
     * Null once every source is used up; each read method treats that as end of stream.
     */
    InputStream currentStream;

    Enumeration<Source2> sources;

    boolean tracked;
    Source2 currentSource;
    ReadListener listener;

    /**
     * The first source is opened here, so its open errors come from the constructor.
     */
    public ChainedInputStream(Enumeration<Source2> sources) throws IOException {
        this.sources = sources;
        advance();
    }

    public ChainedInputStream setListener(ReadListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Reports only the current source, so 0 at a boundary doesn't mean the chain has ended.
     */
    public int available() throws IOException {
        if (currentStream == null) {
            return 0;
        } else {
            return currentStream.available();
        }
    }

    /**
     * Closes only the current source, since advance has already closed the earlier ones.
     */
    public void close() throws IOException {
        if (currentStream != null) {
            currentStream.close();
        }
        if (listener != null) {
            listener.close();
        }
    }

    void advance() throws IOException {
        if (currentStream != null) {
            currentStream.close();
        }
        if (sources.hasMoreElements()) {
            currentSource = sources.nextElement();
            currentStream = currentSource.open();
            tracked = currentSource.isTracked();
            currentStream.markSupported();
        } else {
            currentStream = null;
        }
    }

    /**
     * The loop steps past empty sources. For example, with sources [empty A, B], A returns -1,
     * advance opens B, and B's first byte is returned.
     */
    public int read() throws IOException {
        while (true) {
            if (currentStream == null) {
                return -1;
            }
            int res = currentStream.read();
            if (res != -1) {
                if (listener != null && tracked) {
                    listener.onRead(currentSource, new byte[]{(byte) res}, 0, 1);
                }
                return res;
            } else {
                advance();
            }
        }
    }

    /**
     * End of chain is checked before the arguments, so it returns -1 even when len is 0. A single
     * call returns bytes from one source only.
     */
    public int read(byte[] b, int off, int len) throws IOException {

        if (currentStream == null) {
            return -1;
        } else if (b == null) {
            throw new NullPointerException();
        } else if (off < 0 || len < 0 || len > b.length - off) {
            throw new IndexOutOfBoundsException();
        } else if (len == 0) {
            return 0;
        }
        int res = 0;

        do {
            res = currentStream.read(b, off, len);
            if (res > 0) {
                if (listener != null && tracked) {
                    listener.onRead(currentSource, b, off, res);
                }
                return res;
            }
            // Reached on 0 or -1 from the current source; the loop stops once advance finds no
            // more sources.
            advance();
        } while (currentStream != null);
        return -1;
    }

    public static interface ReadListener {
        void onRead(Source2 src, byte[] buf, int offset, int count) throws IOException;

        void close() throws IOException;
    }

    /**
     * Only open and isTracked are used by this stream.
     */
    public interface Source2 {
        InputStream open() throws IOException;

        boolean isTracked();

        long getSize();
    }

}
