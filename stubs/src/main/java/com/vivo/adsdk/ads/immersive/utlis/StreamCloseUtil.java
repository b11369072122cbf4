// Stand-in for the vivo ad SDK (com.vivo.adsdk; not served by any registry):
// closes streams quietly.
package com.vivo.adsdk.ads.immersive.utlis;

import java.io.Closeable;

public final class StreamCloseUtil {
    private StreamCloseUtil() {}
    public static void close(Closeable c) {
        if (c == null) return;
        try { c.close(); } catch (Exception ignored) { }
    }
}
