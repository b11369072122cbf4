/*
 * Describes one opened media response: its URL, protocol, status code, headers, MIME type, byte
 * counts and a readable body stream, released by close from Closeable.
 */
package com.vivo.popcorn.io;

import java.io.Closeable;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

public interface MediaSource2 extends Closeable {
    long getAvailable();

    String getMime();

    String getProtocol();

    Map<String, List<String>> getResponseHeaders();

    String getResponseHeader(String key);

    int getStatusCode();

    long getTotal();

    InputStream inputStream();

    String url();
}
