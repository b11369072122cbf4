/*
 * Turns a JSON command into a SingleEvent and sends it to VivoDataReport's immediate single-event
 * path. doParser extracts event_id, start_time and duration as strings and copies the params
 * object into a map before building the event. doExcute reports it, so the parse step must come
 * first.
 */
package com.vivo.analytics.web;

import android.content.Context;

import com.vivo.analytics.VivoDataReport;
import com.vivo.analytics.single.SingleEvent;
import com.vivo.analytics.util.LogUtil;
import com.vivo.analytics.util.JsonUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class ReportSingleImmeCommand extends BaseReportCommand {
    private final static String TAG = "ReportSingleImmeCommand";
    /**
     * Null until doParser sees a params object; while it is null, doExcute logs an error and
     * returns without reporting.
     */
    private SingleEvent singleEvent;

    public ReportSingleImmeCommand(Context context, OnCommandExcuteCallback onCommandExcuteCallback) {
        super(context, onCommandExcuteCallback);
        LogUtil.i(TAG, "ReportSingleImmeCommand() enter");
    }

    @Override
    public void doParser(JSONObject jsonObject) {
        if (jsonObject == null) {
            // A null command is ignored, and any previously parsed event is kept.
            return;
        }

        String eventId = JsonUtil.getString("event_id", jsonObject, null);
        String startTimeStr = JsonUtil.getString("start_time", jsonObject, null);
        String durStr = JsonUtil.getString("duration", jsonObject, null);

        Map<String, String> singleParam = new HashMap<>();
        JSONObject paramsJson = JsonUtil.getJSONObject("params", jsonObject);
        Iterator<String> paramsIterator = paramsJson != null ? paramsJson.keys() : null;
        // Only a present params object leads to an event: {"event_id":"x"} alone yields none,
        // whereas {"event_id":"x","params":{}} yields one with no parameters.
        if (paramsIterator != null) {
            while (paramsIterator.hasNext()) {
                String key = paramsIterator.next();
                // Values go into a HashMap, which drops the JSON key order.
                String value = JsonUtil.getString(key, paramsJson, null);
                singleParam.put(key, value);
            }
            singleEvent = new SingleEvent(eventId, startTimeStr, durStr, singleParam);
        }

    }

    @Override
    public void doExcute() {
        if (singleEvent == null) {
            LogUtil.e(TAG, "doExcute(),mSingleData is null .....");
            return;
        }

        VivoDataReport.getInstance().onSingleImmediateEvent(singleEvent);
    }
}
