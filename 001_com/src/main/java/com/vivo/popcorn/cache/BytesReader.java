/*
 * Contract for a closeable reader that returns a Segment's bytes from a tracked position; the
 * ranged read and skip answer -1 unless overridden, and flush and begin do nothing by default.
 */
package com.vivo.popcorn.cache;

import com.vivo.popcorn.base.seg.Segment;

import java.io.Closeable;
import java.io.IOException;

public interface BytesReader extends Closeable {
    Segment segment();

    long position();

    int read(byte[] buffer);

    default int read(byte[] buffer, int offset, int length) {
        return -1;
    }

    void putExtra(String key, Object value);

    default void flush() {
    }

    default long skip(long start, long end) throws IOException {
        return -1;
    }

    default void begin(Segment segment) {
    }
}
