// Stand-in for the vivo ad SDK (com.vivo.adsdk; not served by any registry):
// the SDK's report sender; the reports are kept in a short in-memory log instead of being sent.
package com.vivo.adsdk.common.util;

import android.content.Context;
import android.util.Log;

import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.model.ReporterInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VivoAdNetHelper {
    private static final String TAG = "VivoAdNetHelper";
    private static final List<String> SENT = new ArrayList<>();

    private static void keep(String event, Object... values) {
        StringBuilder sb = new StringBuilder(event);
        for (Object v : values) sb.append(' ').append(v);
        String s = sb.toString();
        synchronized (SENT) { SENT.add(s); if (SENT.size() > 200) SENT.remove(0); }
        Log.d(TAG, s);
    }

    public static List<String> getSent() { synchronized (SENT) { return new ArrayList<>(SENT); } }

    private static String id(ADModel m) { return m == null ? null : m.getAdUUID(); }

    private static String info(ReporterInfo r) { return r == null ? null : r.getType() + "/" + r.getLevel(); }

    public void sendReportPoint(String url, HashMap<String, String> request) { keep("point", url, request); }

    public void sendReportPointForExposure(String url, HashMap<String, String> request, ADModel adModel) { keep("pointExposure", url, request, id(adModel)); }

    public void sendDislikeReport(Context context, String url, String dislikeOps, int a, int b) { keep("dislike", url, dislikeOps, a, b); }

    public void reportRealSplashADShowResult(ADModel adModel, String result, int errorCode, String requestId, long loadTime, String launchType) {
        keep("splashShow", id(adModel), result, errorCode, requestId, loadTime, launchType);
    }

    public void sendReportRequest(Context context, ReporterInfo request, boolean isFirst) { keep("report", info(request), isFirst); }

    public void sendReportRequest2(Context context, ReporterInfo request, ADModel adModel, boolean isVhs) { keep("report2", info(request), id(adModel), isVhs); }

    public void sendVisiableReportRequest(Context context, ReporterInfo request) { keep("visible", info(request)); }
}
