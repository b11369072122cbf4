// Stand-in for the vivo ad SDK (com.vivo.adsdk; not served by any registry):
// pre-request of the next splash ad. No ad server: nothing is requested; reports are logged.
package com.vivo.adsdk.ads;

import android.util.Log;

import com.vivo.adsdk.ads.splash.BaseSplashAd2;
import com.vivo.adsdk.common.model.ADModel;

import java.util.List;
import java.util.Map;

public final class SplashAdPreRequester {
    private SplashAdPreRequester() {}
    private static final String TAG = "SplashAdPreRequester";

    public static void preReqSplashAd(String positionId, String launchType, BaseSplashAd2 baseAD, Integer isFirstSplash, String reqId, Integer shakeSwitch) {
        Log.d(TAG, "preReqSplashAd: no ad server, skipped");
    }
    public static void preReqSuccess(List<ADModel> data, Map map, String positionId, String reqId, String launchType) {
        if (map != null) map.put("status", "1");
        reportSplashAdPreReq(map);
    }
    public static void reportSplashAdPreReq(Map map) { Log.d(TAG, "report " + map); }
}
