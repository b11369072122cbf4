// Stand-in for the Pangle / CSJ ads SDK (com.bytedance.sdk.openadsdk; not served by any registry): a feed ad (none is ever loaded here).
package com.bytedance.sdk.openadsdk;

public interface TTFeedAd extends TTNativeAd {
    interface CustomizeVideo {
        String getVideoUrl();
    }

    interface VideoAdListener {
        void onVideoLoad(TTFeedAd ad);

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay(TTFeedAd ad);

        void onVideoAdPaused(TTFeedAd ad);

        void onVideoAdContinuePlay(TTFeedAd ad);

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete(TTFeedAd ad);
    }

    CustomizeVideo getCustomVideo();

    void setVideoAdListener(VideoAdListener listener);
}
