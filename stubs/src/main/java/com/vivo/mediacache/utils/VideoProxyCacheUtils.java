// Stand-in for the vivo media proxy-cache library (com.vivo.mediacache; no registry serves it; its manager and server stand in the tree):
// the local proxy's port (kept when the server starts) and cache keys made of two parts ("first_second").
package com.vivo.mediacache.utils;

public final class VideoProxyCacheUtils {
    private static volatile int sLocalPort;

    private VideoProxyCacheUtils() { }

    public static void setLocalPort(int port) { sLocalPort = port; }

    public static int getLocalPort() { return sLocalPort; }

    public static String generateUniquekey(String first, String second) {
        return String.valueOf(first) + "_" + String.valueOf(second);
    }
}
