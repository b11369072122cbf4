/*
 * Exposure caps for three guide placements, each held in its own nested class with an
 * exposureLimit; the bottom-tab guide also carries a separate guideLimit.
 */
package com.quadedor.vv.small.download.bean;

import androidx.annotation.Keep;

@Keep
public class FrequencyControlBean {
    public BottomTabAttractNewUser bottomTabAttractNewUser;
    public BottomTabGuide bottomTabGuide;
    public FeedJumpStVideo feedJumpStVideo;

    @Keep
    public static class BottomTabAttractNewUser {
        public int exposureLimit;
    }

    @Keep
    public static class BottomTabGuide {
        public int exposureLimit;
        public int guideLimit;
    }

    @Keep
    public static class FeedJumpStVideo {
        public int exposureLimit;
    }
}
