/*
 * Holds the outcome of one network request: either just an exception, or the URL, raw body text,
 * parsed data of type T, key, tag and status code, plus optional request and trace ids.
 */
package com.quadedor.news.base.net;

import androidx.annotation.Keep;

@Keep
public class KNNetResponse<T> {
    public String url;
    public String rawString;
    public T data;
    public int code;
    public Object tag;
    public String key;
    public KNNetException netException;
    public String serverTraceId;
    public String realReqId;

    /**
     * Error-only form: every other field keeps its default, so url, data and the ids stay null and
     * code stays 0.
     */
    public KNNetResponse(KNNetException netException) {
        this.netException = netException;
    }

    public KNNetResponse(String url, String rawString, T data, String KEY_NAME, Object TAG, int code, String realReqId, String serverTraceId) {
        this.url = url;
        this.rawString = rawString;
        this.data = data;
        this.key = KEY_NAME;
        this.tag = TAG;
        this.code = code;
        this.realReqId = realReqId;
        this.serverTraceId = serverTraceId;
    }

    /**
     * Same as the eight-argument form but leaves realReqId and serverTraceId null.
     */
    public KNNetResponse(String url, String rawString, T data, String KEY_NAME, Object TAG, int code) {
        this.url = url;
        this.rawString = rawString;
        this.data = data;
        this.key = KEY_NAME;
        this.tag = TAG;
        this.code = code;
    }
}
