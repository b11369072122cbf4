// Stand-in for the ROM's display refresh-rate requester (a system service absent off-device):
// no request can be granted, so request answers -1 (nothing granted) and release has nothing to free.
package com.torviria.core.utils;

public final class RefreshRateHelper {
    private RefreshRateHelper() {
    }

    /** Asks the system to hold a raised refresh rate for an animation; -1 when nothing was granted. */
    public static long request(String type, String reason, int minRate, int maxRate, int duration, int flag1, int flag2,
            int flag3, int flag4, int timeout, int pid, int extra1, int extra2, int extra3) {
        return -1L;
    }

    /** Gives back a request that request() granted. */
    public static void release(long requestId) {
    }
}
