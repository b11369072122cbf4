// Stand-in for the Pangle / CSJ ads SDK (com.bytedance.sdk.openadsdk; not served by any registry): the manager of the absent SDK.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    TTAdManager() { }

    public String getSDKVersion() { return "0"; }

    public TTAdNative createAdNative(Context context) { return new TTAdNative() { }; }

    public String getBiddingToken(AdSlot adSlot, boolean isSplash, int adType) { return ""; }
}
