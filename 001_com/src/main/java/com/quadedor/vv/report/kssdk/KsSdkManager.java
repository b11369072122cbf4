package com.quadedor.vv.report.kssdk;

import java.util.Map;

import ksdata.KsSdkInfo;

/**
 * Bridge between the reports and the KS SDK. The KS SDK is not part of this build, so no video
 * comes from it: no report params are matched to SDK content and no entrance plays in SDK mode.
 */
public class KsSdkManager {
    private static final KsSdkManager INSTANCE = new KsSdkManager();

    public static KsSdkManager getInstance() {
        return INSTANCE;
    }

    /** The SDK info of the video the params describe; null when it is not KS SDK content. */
    public KsSdkInfo getSdkInfo(Map<String, String> params) {
        return null;
    }

    /** Whether the entrance plays its videos through the KS SDK player. */
    public boolean isSdkPlayMode(String hostEntrance) {
        return false;
    }

    /** Whether the SDK play mode is on for the entrance. */
    public boolean isPlayModeEnabled(String hostEntrance) {
        return isSdkPlayMode(hostEntrance);
    }
}
