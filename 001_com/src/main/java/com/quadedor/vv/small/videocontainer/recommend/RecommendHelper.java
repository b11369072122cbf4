package com.quadedor.vv.small.videocontainer.recommend;

/**
 * Whether the recommend feed may play on mobile data without the traffic reminder; off until the
 * feed turns it on, so the reminder shows.
 */
public final class RecommendHelper {

    private static volatile boolean recommendEnabled;

    private RecommendHelper() {
    }

    public static boolean isRecommendEnabled() {
        return recommendEnabled;
    }

    public static void setRecommendEnabled(boolean enabled) {
        recommendEnabled = enabled;
    }
}
