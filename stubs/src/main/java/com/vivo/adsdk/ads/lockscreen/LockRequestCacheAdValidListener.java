// Stand-in for the vivo ad SDK (com.vivo.adsdk; not served by any registry):
// answer of a cached-ad validity check: ad uuid -> state, or a failure.
package com.vivo.adsdk.ads.lockscreen;

import java.util.Map;

public interface LockRequestCacheAdValidListener {
    void onSuccess(Map<String, Integer> requestAdProperties);
    void onFail(int errorCode, long requestTime);
}
