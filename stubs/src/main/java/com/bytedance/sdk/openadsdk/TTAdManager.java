// Stand-in for the Pangle / CSJ ads SDK (com.bytedance.sdk.openadsdk; not served by any registry): the manager of the absent SDK.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TTAdManager {
    TTAdManager() { }

    public String getSDKVersion() { return "0"; }

    public TTAdNative createAdNative(Context context) { return new NoAdNative(); }

    public String getBiddingToken(AdSlot adSlot, boolean isSplash, int adType) { return ""; }

    /** The absent SDK fills nothing: each load reports "no ad" on the main thread. */
    private static final class NoAdNative implements TTAdNative {
        private static final int ERROR_NO_AD = 20001;

        private static void noAd(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }

        @Override
        public void loadNativeAd(AdSlot adSlot, NativeAdListener listener) {
            if (listener != null) noAd(() -> listener.onError(ERROR_NO_AD, "no ad"));
        }

        @Override
        public void loadStream(AdSlot adSlot, FeedAdListener listener) {
            if (listener != null) noAd(() -> listener.onError(ERROR_NO_AD, "no ad"));
        }

        @Override
        public void loadFeedAd(AdSlot adSlot, FeedAdListener listener) {
            if (listener != null) noAd(() -> listener.onError(ERROR_NO_AD, "no ad"));
        }

        @Override
        public void loadDrawFeedAd(AdSlot adSlot, DrawFeedAdListener listener) {
            if (listener != null) noAd(() -> listener.onError(ERROR_NO_AD, "no ad"));
        }
    }
}
