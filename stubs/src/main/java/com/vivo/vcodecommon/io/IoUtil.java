// Stand-in for the vivo VCode tracker's common library (com.vivo.vcodecommon; no registry serves it):
// closes a stream, cursor or other resource and ignores the error.
package com.vivo.vcodecommon.io;

public final class IoUtil {
    private IoUtil() {}
    public static void closeQuietly(AutoCloseable c) {
        if (c == null) return;
        try { c.close(); } catch (Exception ignored) { }
    }
}
