// Stand-in for the vivo ad SDK (com.vivo.adsdk; not served by any registry):
// loader of a non-bidding immersive ad. The stand-in SDK serves no ads: the listener is told
// "no ad" on the main thread.
package com.vivo.adsdk.ads.immersive;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vivo.adsdk.common.model.ADModel;

public class VivoImmersiveNativeAdV2 {
    public VivoImmersiveNativeAdV2(Context context, ADModel adModel, ImmersiveParams params, final ImmersiveListenerV2 listener) {
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override public void run() { listener.onNoAd("no ad"); }
        });
    }
}
