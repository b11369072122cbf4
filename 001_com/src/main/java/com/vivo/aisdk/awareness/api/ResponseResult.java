package com.vivo.aisdk.awareness.api;

import com.vivo.aisdk.model.ApiStat;

/**
 * Answer of the awareness service to one request: the request type and id it belongs to, the
 * result code (200 success; 81000-81002 request failures made on this side), a message, the
 * answer as JSON text, and the request's timing when that is collected.
 */
public class ResponseResult {
    private int type;
    private int code;
    private String msg;
    private String data;
    private int responseId;
    private ApiStat apiStat;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getResponseId() {
        return responseId;
    }

    public void setResponseId(int responseId) {
        this.responseId = responseId;
    }

    public ApiStat getApiStat() {
        return apiStat;
    }

    public void setApiStat(ApiStat apiStat) {
        this.apiStat = apiStat;
    }

    @Override
    public String toString() {
        return "ResponseResult{type=" + type + ", code=" + code + ", msg='" + msg + "', data='" + data
                + "', responseId=" + responseId + ", apiStat=" + apiStat + "}";
    }

    /** Type, id and code only, for logs. */
    public String toSimpleString() {
        return "ResponseResult{type=" + type + ", code=" + code + ", responseId=" + responseId + "}";
    }
}
