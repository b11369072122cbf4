/*
 * Finds a MIME type for a URL. It first takes the type the parent class fetches. When that type is
 * missing or does not start with image/, it opens the URL stream and matches the first eight bytes
 * against fixed header patterns. startsWith does the byte checks and readHeader reads the header.
 * detectImageType closes the stream it is handed, whatever the outcome.
 */
package com.vivo.mirafen.util;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class ImageMimeTypeResolver extends UrlContentType {

    public ImageMimeTypeResolver(@NonNull URL url) {
        super(url);
    }

    /**
     * True when pre begins with every byte of bs. The loop runs over bs.length, so pre must be at
     * least as long as bs, or an ArrayIndexOutOfBoundsException is thrown.
     */
    private static boolean startsWith(byte[] pre, byte[] bs) {
        int len = bs.length;
        for (int i = 0; i < len; i++) {
            if (pre[i] != bs[i]) {
                return false;
            }
        }
        return true;
    }

    private static boolean isBmp(byte[] w) {
        byte[] bmp = "".getBytes();
        return startsWith(w, bmp);
    }

    private static boolean isGif(byte[] w) {
        byte[] gifHeader = "".getBytes();
        if (startsWith(w, gifHeader)) {
            return true;
        }
        byte[] altGifHeader = "".getBytes();
        if (startsWith(w, altGifHeader)) {
            return true;
        }
        return false;
    }

    private static boolean isIco(byte[] w) {
        byte[] ico = {};
        return startsWith(w, ico);
    }

    private static boolean isPng(byte[] w) {
        byte[] png = {};
        return startsWith(w, png);
    }

    private static boolean isRiff(byte[] w) {
        byte[] webp = {0x52, 0x49, 0x46, 0x46};
        return startsWith(w, webp);
    }

    /**
     * Checks run in the order PNG, GIF, RIFF, BMP, ICO, and the first match decides the returned
     * type. A header matching none of them throws IOException. The finally block closes the stream
     * even when a check fails, and it discards any error raised by close.
     */
    private static String detectImageType(InputStream is) throws IOException {
        String type = null;
        try {
            byte[] w = readHeader(is, 0, 8);
            if (isPng(w)) {
                type = "image/png";
            } else if (isGif(w)) {
                type = "image/gif";
            } else if (isRiff(w)) {
                type = "";
            } else if (isBmp(w)) {
                type = "image/bmp";
            } else if (isIco(w)) {
                type = "image/x-icon";
            } else {
                throw new IOException("the image's format is unkown!");
            }
        } catch (Exception e) {
            throw e;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {

                }
            }
        }
        return type;
    }

    /**
     * Returns a new size-byte array; any bytes that read does not fill stay zero.
     */
    private static byte[] readHeader(InputStream is, long index, int size) throws IOException {
        byte[] w = new byte[size];
        is.skip(index);
        is.read(w, 0, size);
        return w;
    }

    @Override
    @NonNull
    protected String fetchContentType(@NonNull URL url) throws IOException {
        // A parent type starting with image/ is returned as it is, and no stream is opened for it.
        final String contentType = super.fetchContentType(url);
        if (contentType == null || !contentType.startsWith("image/")) {
            // read the stream header to detect the type
            return detectImageType(url.openStream());
        }
        return contentType;
    }

}
