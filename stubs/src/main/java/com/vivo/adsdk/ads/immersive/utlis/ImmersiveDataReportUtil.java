// Stand-in for the vivo ad SDK (com.vivo.adsdk; not served by any registry):
// data reports of immersive ads. Reports stay in the process: they are logged and kept in a short
// in-memory list (no network).
package com.vivo.adsdk.ads.immersive.utlis;

import android.content.Context;
import android.util.Log;

import com.vivo.adsdk.common.model.ADModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ImmersiveDataReportUtil {
    private ImmersiveDataReportUtil() {}
    private static final String TAG = "ImmersiveDataReport";
    private static final List<String> EVENTS = new ArrayList<>();

    private static void keep(String event, Object... values) {
        StringBuilder sb = new StringBuilder(event);
        for (Object v : values) sb.append(' ').append(v);
        String s = sb.toString();
        synchronized (EVENTS) { EVENTS.add(s); if (EVENTS.size() > 200) EVENTS.remove(0); }
        Log.d(TAG, s);
    }
    public static List<String> getEvents() { synchronized (EVENTS) { return new ArrayList<>(EVENTS); } }

    public static void adViewClick(Context context, String isClientRequestAd, String reqId, HashMap<String, String> extParam) { keep("click", isClientRequestAd, reqId, extParam); }
    public static void adViewExposure(String isClientRequestAd, int cachePosition, int requestStartTime, HashMap<String, String> extParam) { keep("exposure", isClientRequestAd, cachePosition, requestStartTime, extParam); }
    public static void adViewExposure(ADModel model, int type, int area, Map<String, String> extParam) { keep("exposure", model == null ? null : model.getAdUUID(), type, area, extParam); }
    public static void receiveAdResponse(String key, HashMap<String, String> extParam) { keep("receive", key, extParam); }
    public static void unlockSuccess(String sessionKey, HashMap<String, String> extParam) { keep("unlock", sessionKey, extParam); }
}
