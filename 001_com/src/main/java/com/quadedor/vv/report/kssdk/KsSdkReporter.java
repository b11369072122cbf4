package com.quadedor.vv.report.kssdk;

/**
 * Hands user actions on KS SDK videos to the KS SDK. The SDK is not part of this build (see
 * KsSdkManager): no video is SDK content, so no action is passed on.
 */
public class KsSdkReporter {
    private static final KsSdkReporter INSTANCE = new KsSdkReporter();

    public static KsSdkReporter getInstance() {
        return INSTANCE;
    }

    public void report(String videoId, SdkReportBean.ActionBean action) {
        // No KS SDK in this build: there is nothing to hand the action to.
    }
}
