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

    /** A mobile-data policy was applied while the hint showed and still waits to be acted on. */
    public static volatile boolean pendingPolicy;

    private static volatile boolean sPolicyApplied;

    public static boolean hasShownHint() {
        return sHintShown;
    }

    /** The traffic hint of the network view is the same one-time hint. */
    public static boolean hasShownTrafficHint() {
        return sHintShown;
    }

    public static void setShownTrafficHint(boolean shown) {
        sHintShown = shown;
    }

    public static boolean isPolicyApplied() {
        return sPolicyApplied;
    }

    public static void setPolicyApplied(boolean applied) {
        sPolicyApplied = applied;
    }

    /**
     * Whether the player reminds of mobile data before playing: on mobile data while the hint was
     * not shown yet, outside a mixed feed (whose host reminds itself).
     */
    public static boolean shouldRemind(boolean inMix) {
        return !inMix && !sHintShown && com.quadedor.vv.baselibrary.utils.NetworkUtils.isMobileConnected();
    }
}
