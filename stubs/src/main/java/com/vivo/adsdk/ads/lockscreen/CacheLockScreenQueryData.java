// Stand-in for the vivo ad SDK (com.vivo.adsdk; not served by any registry):
// one cached lock-screen ad whose validity is asked for.
package com.vivo.adsdk.ads.lockscreen;

public class CacheLockScreenQueryData {
    public final String adUuid, requestId, dspId;
    public CacheLockScreenQueryData(String adUuid, String requestId, String dspId) {
        this.adUuid = adUuid; this.requestId = requestId; this.dspId = dspId;
    }
}
