// Stand-in for the Kuaishou ads SDK (com.kwad.sdk.api; not served by any registry): the SDK is absent, so it reports version "0"
// (the app's version check then treats it as unavailable), init fails (false, the config's init callback hears
// onFail), and the load manager serves no ad.
package com.kwad.sdk.api;

import android.content.Context;

public final class KsAdSDK {
    public static final String NOT_AVAILABLE = "Kuaishou ads SDK not available";
    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();

    private KsAdSDK() { }

    public static String getSDKVersion() { return "0"; }

    public static boolean init(Context context, SdkConfig config) {
        if (config != null && config.getInitCallback() != null) config.getInitCallback().onFail(-1, NOT_AVAILABLE);
        return false;
    }

    public static KsLoadManager getLoadManager() { return LOAD_MANAGER; }
}
