// Stand-in for the Kuaishou ads SDK (com.kwad.sdk.api; not served by any registry): loads no ad: every native-ad load is answered
// onError(40003, "no ad") on the main thread; the bid token is empty.
package com.kwad.sdk.api;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class KsLoadManager {
    public static final int ERROR_NO_AD = 40003;

    public interface NativeAdListener {
        void onError(int code, String msg);

        void onNativeAdLoad(List<KsNativeAd> ads);
    }

    KsLoadManager() { }

    public void loadNativeAd(KsScene scene, final NativeAdListener listener) {
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(ERROR_NO_AD, "no ad"));
    }

    public String getBidRequestToken(KsScene scene) { return ""; }
}
