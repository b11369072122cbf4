/*
 * Readable, closable byte source that is opened with a spec of type T and exposes that spec and
 * source info.
 */
package com.vivo.popcorn.io;

import androidx.annotation.Keep;

import java.io.Closeable;

@Keep
public interface DataSource<T extends DataSpec> extends Closeable {

    void open(T spec, boolean overridePosition);

    T spec();

    SourceInfo info();

    int read(byte[] data);

    int read(byte[] data, int offset, int size);

    @Override
    void close();

    boolean closed();

}
