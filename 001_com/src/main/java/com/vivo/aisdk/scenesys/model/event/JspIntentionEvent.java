/*
 * Event with id JSP_INTENTION that subscribes to a list of intention ids. getDataJson wraps the
 * ids with a version number, so ids 3 and 7 give {"version":1,"intentionIds":[3,7]}. Only the
 * varargs constructor is public, so pullUp stays false unless setPullUp is called.
 */
package com.vivo.aisdk.scenesys.model.event;

import com.vivo.aisdk.scenesys.base.Event;
import com.vivo.aisdk.scenesys.base.SceneSysConstant;
import com.vivo.aisdk.support.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * jsp 意图事件
 */
public class JspIntentionEvent extends Event {

    private static final String TAG = JspIntentionEvent.class.getSimpleName();

    /**
     * 版本号
     */
    private static final int VERSION = 1;

    /**
     * 订阅的意图ID
     */
    private int[] mIntentionIds;

    public JspIntentionEvent(int... intentionIds) {
        this(false, intentionIds);
    }

    private JspIntentionEvent(boolean pullUp, int... intentionIds) {
        super(pullUp);
        // The array is stored as passed, so if the caller passes an array and later changes it,
        // the next getDataJson sees the change.
        mIntentionIds = intentionIds;
    }

    @Override
    public int getEventId() {
        return SceneSysConstant.EventId.JSP_INTENTION;
    }

    @Override
    public String getDataJson() {
        // Null ids give null data. A call with no arguments yields an empty array instead, giving
        // "intentionIds":[].
        if (mIntentionIds == null) {
            return null;
        }

        JSONObject jsonData = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            for (int intentionId : mIntentionIds) {
                array.put(intentionId);
            }

            jsonData.put("version", VERSION);
            jsonData.put("intentionIds", array);
        } catch (JSONException e) {
            // On a serialization error the failure is logged and null is returned instead of
            // partial data.
            LogUtils.e(TAG, "getDataJson error", e);
            return null;
        }
        return jsonData.toString();
    }

}
