/*
 * Parses a response's JSON text once in the constructor into read-only fields for code, message,
 * action, tag, data and time.
 */
package com.vivo.mirafen.model.dynamic.vipc;

import com.vivo.mirafen.util.LogUtils;

import org.json.JSONObject;

public class ResponseData {
    private int mAction;
    private int mCode;
    private String mData;
    private String mMessage;
    private String mTag;
    private long mTime;

    public ResponseData(String content) {
        try {
            // Keys missing from valid JSON fall back to 0 for numbers and an empty string for
            // text. If the text does not parse, the error is logged and every field keeps its Java
            // default: numbers stay 0, which equals CODE_SUCCESS in VipcConstant, and strings stay
            // null.
            JSONObject jSONObject = new JSONObject(content);
            this.mCode = jSONObject.optInt("code");
            this.mMessage = jSONObject.optString("msg");
            this.mAction = jSONObject.optInt("action");
            this.mTag = jSONObject.optString("tag");
            this.mData = jSONObject.optString("data");
            this.mTime = jSONObject.optLong("time");
        } catch (Exception e) {
            LogUtils.d("ResponseData", "parse ResponseData error", e);
        }
    }

    public int getAction() {
        return this.mAction;
    }

    public int getCode() {
        return this.mCode;
    }

    public String getData() {
        return this.mData;
    }

    public String getMessage() {
        return this.mMessage;
    }

    public String getTag() {
        return this.mTag;
    }

    public long getTime() {
        return this.mTime;
    }
}
