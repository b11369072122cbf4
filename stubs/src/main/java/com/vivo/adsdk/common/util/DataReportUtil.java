// Stand-in for the vivo ad SDK (com.vivo.adsdk; not served by any registry):
// ad click / exposure / media reports, kept in a short in-memory log instead of being sent.
package com.vivo.adsdk.common.util;

import android.content.Context;
import android.util.Log;

import com.vivo.adsdk.common.model.ADModel;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class DataReportUtil {
    private static final String TAG = "DataReportUtil";
    private static final List<String> EVENTS = new ArrayList<>();

    private DataReportUtil() {}

    private static void keep(String event, Object... values) {
        StringBuilder sb = new StringBuilder(event);
        for (Object v : values) sb.append(' ').append(v);
        String s = sb.toString();
        synchronized (EVENTS) { EVENTS.add(s); if (EVENTS.size() > 200) EVENTS.remove(0); }
        Log.d(TAG, s);
    }

    public static List<String> getEvents() { synchronized (EVENTS) { return new ArrayList<>(EVENTS); } }

    /** The ad's tracking ext params as a JSON object text; "" when there are none. */
    public static String getNewsExtParam(ADModel model) {
        if (model == null || model.getTrackingExtParams() == null || model.getTrackingExtParams().isEmpty()) return "";
        return new JSONObject(model.getTrackingExtParams()).toString();
    }

    public static void clickAd(Context context, String positionId, ADModel model, String clickArea,
                               String buttonText, long clickTime, Map<String, String> extParam) {
        keep("click", positionId, model == null ? null : model.getAdUUID(), clickArea, buttonText, clickTime, extParam);
    }

    public static void adViewExposure(String positionId, ADModel model, boolean valid, Map<String, String> extParam) {
        keep("exposure", positionId, model == null ? null : model.getAdUUID(), valid, extParam);
    }

    public static void reportReceiveMedia(ADModel model, int type) {
        keep("receiveMedia", model == null ? null : model.getAdUUID(), type);
    }
}
