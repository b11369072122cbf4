// Stand-in for the Pangle / CSJ ads SDK (com.bytedance.sdk.openadsdk; not served by any registry): the loader of ads (the absent SDK loads none:
// every load is answered onError(20001, "no ad") on the main thread).
package com.bytedance.sdk.openadsdk;

import java.util.List;

public interface TTAdNative {
    interface NativeAdListener {
        void onError(int code, String message);

        void onNativeAdLoad(List<TTNativeAd> ads);
    }

    interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    interface DrawFeedAdListener {
        void onError(int code, String message);

        void onDrawFeedAdLoad(List<TTDrawFeedAd> ads);
    }

    void loadNativeAd(AdSlot adSlot, NativeAdListener listener);

    void loadStream(AdSlot adSlot, FeedAdListener listener);

    void loadFeedAd(AdSlot adSlot, FeedAdListener listener);

    void loadDrawFeedAd(AdSlot adSlot, DrawFeedAdListener listener);
}
