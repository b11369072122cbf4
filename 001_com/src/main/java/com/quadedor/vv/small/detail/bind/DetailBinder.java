package com.quadedor.vv.small.detail.bind;

/**
 * Binding of the detail pages' game/activity views to the process: each detail activity binds
 * once when it builds ({@link #init()}) and lets go when it is destroyed ({@link #release()}); the
 * binding stays while at least one detail activity is open.
 */
public final class DetailBinder {

    private static int sBoundPages;

    private DetailBinder() {
    }

    public static synchronized void init() {
        sBoundPages++;
    }

    public static synchronized void release() {
        if (sBoundPages > 0) {
            sBoundPages--;
        }
    }
}
