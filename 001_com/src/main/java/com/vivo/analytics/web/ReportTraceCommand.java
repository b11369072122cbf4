/*
 * Parses a JSON trace command into a TraceEvent and passes it to VivoDataReport's delayed trace
 * path. doParser reads event_id, an integer event_type, the params and preparams objects as string
 * maps, and the isIntercept flag. doExcute then reports whatever event the latest doParser call
 * built.
 */
package com.vivo.analytics.web;

import android.content.Context;

import com.vivo.analytics.VivoDataReport;
import com.vivo.analytics.trace.TraceEvent;
import com.vivo.analytics.util.JsonUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class ReportTraceCommand extends BaseReportCommand {
    /**
     * Rebuilt on every doParser call; doExcute passes it to VivoDataReport as it stands.
     */
    protected TraceEvent traceEvent;

    public ReportTraceCommand(Context context, OnCommandExcuteCallback onCommandExcuteCallback) {
        super(context, onCommandExcuteCallback);
    }

    @Override
    public void doParser(JSONObject jsonObject) {
        String eventId = JsonUtil.getString("event_id", jsonObject, null);
        int eventType = JsonUtil.getInt("event_type", jsonObject);
        Map<String, String> params = parseParams(jsonObject, "params");
        Map<String, String> pierceParams = parseParams(jsonObject, "preparams");
        traceEvent = new TraceEvent(eventId, eventType, params);
        // Pierce parameters are attached only when preparams is a non-empty object, so a missing
        // key or {} leaves the event without them.
        if (pierceParams != null && pierceParams.size() > 0) {
            traceEvent.setPierceParams(pierceParams);
        }
        boolean isInterceptPierce = JsonUtil.getBoolean("isIntercept", jsonObject, null);
        traceEvent.setInterceptPierce(isInterceptPierce);
    }

    /**
     * Returns null when JsonUtil finds no object under the key; otherwise it returns a map with
     * each value read as a string. For example, {"params":{"a":"1","b":"2"}} yields {a=1, b=2}.
     */
    private static Map<String, String> parseParams(JSONObject jsonObject, String paramsKey) {
        JSONObject paramsJson = JsonUtil.getJSONObject(paramsKey, jsonObject);
        if (paramsJson == null) {
            return null;
        }
        Iterator<String> paramsIterator = paramsJson.keys();
        if (paramsIterator == null) {
            return null;
        }
        // A HashMap does not keep the JSON key order, so consumers must not rely on ordering.
        Map<String, String> params = new HashMap<String, String>();
        while (paramsIterator.hasNext()) {
            String key = paramsIterator.next();
            String value = JsonUtil.getString(key, paramsJson, null);
            params.put(key, value);
        }

        return params;
    }

    @Override
    public void doExcute() {
        VivoDataReport.getInstance().onTraceDelayEvent(traceEvent);
    }
}
