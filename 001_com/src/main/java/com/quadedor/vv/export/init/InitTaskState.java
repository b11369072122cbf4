package com.quadedor.vv.export.init;

/**
 * How far the module's start-up has come: videos are prepared ahead only once the network is set up.
 */
public class InitTaskState {

    private static volatile boolean sPreloadReady;

    static void setPreloadReady(boolean ready) {
        sPreloadReady = ready;
    }

    public static boolean isPreloadReady() {
        return sPreloadReady;
    }
}
