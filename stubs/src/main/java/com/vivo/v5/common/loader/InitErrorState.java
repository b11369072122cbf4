// Stand-in for com.vivo.v5.common.loader.InitErrorState of the vivo V5 web view SDK (not served by any registry):
// holds the last core init result; -1 means init has not run yet, 0 means no error.
package com.vivo.v5.common.loader;

public final class InitErrorState {
    private static volatile int sState = -1;

    private InitErrorState() {}

    public static int getState() { return sState; }

    public static void setState(int state) { sState = state; }
}
