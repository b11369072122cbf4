package com.quadedor.vv.player;

/**
 * Playing on mobile data: whether the one-time "playing on mobile data" hint was already shown in
 * this process.
 */
public final class MobilePlayPolicy {

    private static volatile boolean sHintShown;

    private MobilePlayPolicy() {
    }

    public static boolean isHintShown() {
        return sHintShown;
    }

    public static void setHintShown(boolean shown) {
        sHintShown = shown;
    }

    /**
     * Whether a video may play now: always off mobile data; on mobile data when the video is let
     * play there (mobileFlag) or the user already saw the mobile-data hint.
     */
    public static boolean isAllowed(boolean mobileFlag) {
        return !com.quadedor.vv.baselibrary.utils.NetworkUtils.isMobileConnected() || mobileFlag || sHintShown;
    }
}
