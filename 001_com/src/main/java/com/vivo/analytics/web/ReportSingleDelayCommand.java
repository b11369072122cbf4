/*
 * Turns a JSON command into a SingleEvent and hands it to VivoDataReport's delayed single-event
 * path. doParser reads event_id, start_time and duration as strings, copies the params object into
 * a map and builds the event. doExcute then reports that event, so it only does anything after a
 * successful doParser.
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

public class ReportSingleDelayCommand extends BaseReportCommand {
    private final static String TAG = "ReportSingleDelayCommand";
    /**
     * Stays null until doParser finds a params object; until then, doExcute only logs an error and
     * reports nothing.
     */
    private SingleEvent singleEvent;

    public ReportSingleDelayCommand(Context context, OnCommandExcuteCallback onCommandExcuteCallback) {
        super(context, onCommandExcuteCallback);
        LogUtil.i(TAG, "ReportSingleDelayCommand() enter");
    }

    @Override
    public void doParser(JSONObject jsonObject) {
        if (jsonObject == null) {
            // A null command returns early and leaves singleEvent as it was.
            return;
        }

        String eventId = JsonUtil.getString("event_id", jsonObject, null);
        String startTimeStr = JsonUtil.getString("start_time", jsonObject, null);
        String durStr = JsonUtil.getString("duration", jsonObject, null);

        Map<String, String> singleParam = new HashMap<>();
        JSONObject paramsJson = JsonUtil.getJSONObject("params", jsonObject);
        Iterator<String> paramsIterator = paramsJson != null ? paramsJson.keys() : null;
        // The event is built only inside this branch. A command with event_id but no params object
        // therefore creates no event, while {"params":{}} creates one with an empty map.
        if (paramsIterator != null) {
            while (paramsIterator.hasNext()) {
                String key = paramsIterator.next();
                // The map is a HashMap, so it does not keep the key order of the JSON object.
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

        VivoDataReport.getInstance().onSingleDelayEvent(singleEvent);
    }
}
