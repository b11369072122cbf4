// Stand-in for the vivo ad SDK (com.vivo.adsdk; not served by any registry):
// binding to the phone's app-store service. No store here: binding never succeeds.
package com.vivo.adsdk.ads.api.download.appstore;

public final class AdAppStoreUtils {
    private AdAppStoreUtils() {}
    public static volatile boolean isBind = false;
    public static void rebindService() { isBind = false; }
    public static void unbindService() { isBind = false; }
}
