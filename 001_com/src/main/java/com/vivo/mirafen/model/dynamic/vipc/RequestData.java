/*
 * Turns a request into JSON text: the action is fixed at construction, and data, tag and time come
 * from the setters.
 */
package com.vivo.mirafen.model.dynamic.vipc;

import com.vivo.mirafen.util.LogUtils;

import org.json.JSONObject;

public class RequestData {
    private int mAction;
    private String mData;
    private String mTag;
    private long mTime;

    public RequestData(int action) {
        this.mAction = action;
    }

    public void setData(String data) {
        this.mData = data;
    }

    public void setTag(String tag) {
        this.mTag = tag;
    }

    public void setTime(long time) {
        this.mTime = time;
    }

    /**
     * A null data or tag is left out, since org.json drops a key put with null; an unset time is
     * written as 0. If a put throws, the error is logged and the partly filled object is returned.
     */
    public String toJson() {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("action", this.mAction);
            jSONObject.put("data", this.mData);
            jSONObject.put("tag", this.mTag);
            jSONObject.put("time", this.mTime);
        } catch (Exception e) {
            LogUtils.d("RequestData", "vipc request param error", e);
        }
        return jSONObject.toString();
    }
}
