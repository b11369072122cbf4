// Stand-in for the vivo ROM network-acceleration service (com.vivo.vturbo.VturboManager; not in android-all, no
// registry serves it): no second Wi-Fi: not supported, state 0 (off), no network info (null).
package com.vivo.vturbo;

import android.content.Context;
import android.net.NetworkInfo;

public final class VturboManager {
    private static final VturboManager INSTANCE = new VturboManager();

    private VturboManager() { }

    public static VturboManager getInstance() { return INSTANCE; }

    public boolean supportDualWifi(Context context) { return false; }

    public int getDualWifiEnabledState(Context context) { return 0; }

    public NetworkInfo getNetworkInfoForExtWifi(Context context) { return null; }
}
