package cachekey;

import java.nio.charset.Charset;

/** Charset of the image cache keys. */
public final class Charsets {

    public static final Charset CHARSET = Charset.forName("UTF-8");

    private Charsets() {
    }
}
