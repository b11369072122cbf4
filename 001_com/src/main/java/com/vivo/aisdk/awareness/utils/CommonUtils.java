package com.vivo.aisdk.awareness.utils;

import java.util.concurrent.atomic.AtomicInteger;

public final class CommonUtils {
    private static final AtomicInteger sId = new AtomicInteger(0);

    private CommonUtils() {
    }

    /** Next request id of this process: ids start at 1 and only grow, so replies can be matched. */
    public static int generateId() {
        return sId.incrementAndGet();
    }
}
