package com.vivo.popcorn.io.http;

import com.vivo.popcorn.base.Utils;
import com.vivo.popcorn.io.DataSource;
import com.vivo.popcorn.io.MediaSource2;
import com.vivo.popcorn.io.SourceInfo;

import java.io.IOException;
import java.io.InputStream;

import player.http.ClientFactory;

/**
 * Reads the byte span of an http spec over the app's http client. After open, info() holds the
 * response status, lengths, mime and headers; a failed open leaves status 0 and the error as the
 * status message.
 */
public class HttpDataSource implements DataSource<HttpDataSpec> {
    private final SourceInfo info = new SourceInfo();
    private HttpDataSpec spec;
    private MediaSource2 connection;
    private InputStream input;
    private boolean closed;

    @Override
    public void open(HttpDataSpec spec, boolean overridePosition) {
        close();
        this.spec = spec;
        this.closed = false;
        info.reset();
        info.setUrl(spec.url());
        try {
            MediaSource2 conn = ClientFactory.openConnection(spec, false);
            connection = conn;
            info.setStatusCode(conn.getStatusCode());
            info.setTotal(conn.getTotal());
            info.setAvailable(conn.getAvailable());
            info.setMime(conn.getMime());
            info.setProtocol(conn.getProtocol());
            info.setResponseHeaders(conn.getResponseHeaders());
            input = conn.inputStream();
        } catch (Exception e) {
            info.setStatusMessage(e);
        }
    }

    @Override
    public HttpDataSpec spec() {
        return spec;
    }

    @Override
    public SourceInfo info() {
        return info;
    }

    public MediaSource2 connection() {
        return connection;
    }

    @Override
    public int read(byte[] data) {
        return read(data, 0, data.length);
    }

    /**
     * Returns the number of bytes read, or -1 at the end of the body, when not open, or on a read
     * error (the error becomes the status message).
     */
    @Override
    public int read(byte[] data, int offset, int size) {
        InputStream in = input;
        if (in == null) {
            return -1;
        }
        try {
            return in.read(data, offset, size);
        } catch (IOException e) {
            info.setStatusMessage(e);
            return -1;
        }
    }

    @Override
    public void close() {
        closed = true;
        MediaSource2 conn = connection;
        connection = null;
        input = null;
        if (conn != null) {
            Utils.closeQuietly(conn);
        }
    }

    @Override
    public boolean closed() {
        return closed;
    }
}
