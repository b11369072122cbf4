// Stand-in for the vivo ad SDK (com.vivo.adsdk; not served by any registry):
// asks the ad server whether cached lock-screen ads are still valid. No ad server here: the check
// fails (code -1) on the SDK pool.
package com.vivo.adsdk.ads.lockscreen;

import com.vivo.adsdk.common.util.thread.ThreadUtils;

import java.util.List;

public final class LockScreenAdCacheRequestUtil {
    private LockScreenAdCacheRequestUtil() {}
    public static final int ERROR_NO_SERVER = -1;

    public static void requestStatus(String positionId, List<CacheLockScreenQueryData> queries, final LockRequestCacheAdValidListener listener) {
        if (listener == null) return;
        final long t = System.currentTimeMillis();
        ThreadUtils.commonExecute(new Runnable() {
            @Override public void run() { listener.onFail(ERROR_NO_SERVER, t); }
        });
    }
}
