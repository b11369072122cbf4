/*
 * Gzips and gunzips whole byte arrays in memory, returning null for null input.
 */
package com.vivo.network.okhttp3.vivo.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipUtils {
    public static byte[] compress(byte[] data) {
        if (data == null) {
            return null;
        }
        ByteArrayOutputStream byteArrayOutputStream = null;
        GZIPOutputStream gzip = null;
        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            gzip = new GZIPOutputStream(byteArrayOutputStream);
            // An IOException from write is swallowed, so the returned bytes may be an incomplete
            // stream.
            gzip.write(data);
        } catch (IOException e) {
        } finally {
            if (gzip != null) {
                try {
                    gzip.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The bytes are read only after close, which flushes the deflater and writes the gzip
        // trailer; reading earlier would give a truncated stream.
        return byteArrayOutputStream.toByteArray();
    }

    public static byte[] decompress(byte[] _Input) throws IOException {
        if (_Input == null) {
            return null;
        }
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        ByteArrayInputStream i = new ByteArrayInputStream(_Input);
        // Throws IOException if the input lacks a gzip header.
        GZIPInputStream g_in = new GZIPInputStream(i);
        byte[] buf = new byte[256];
        while (true) {
            // Copies up to 256 bytes per pass until read returns -1 at the end of the stream.
            int read_count = g_in.read(buf);
            if (read_count < 0) {
                break;
            }
            o.write(buf, 0, read_count);
        }
        return o.toByteArray();
    }
}
