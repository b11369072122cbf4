/*
 * Common response envelope that tells the network library, through IServerResponse, which JSON
 * keys hold the code, message, data and tracing ids, and decides success from the two parsed code
 * fields.
 */
package com.quadedor.vv.export.network;

import androidx.annotation.Keep;

import com.quadedor.vv.netlibrary.IServerResponse;

/**
 * 公共响应结果
 */
@Keep
public class HostServerResponse implements IServerResponse {
    /**
     * Both codes default to -1, so a response lacking them counts as failure; isSuccess accepts 0
     * in either field, e.g. code 500 with retcode 0 still succeeds.
     */
    public int code = -1;
    @Deprecated
    public int retcode = -1;
    public String msg;
    public Object data;

    public String globalUid;
    public String realReqId;

    public String serverTraceId;

    @Override
    public String getCodeFieldName() {
        return "code";
    }

    @Override
    public String getCodeFieldName2() {
        return "retcode";
    }

    @Override
    public boolean isSuccess() {
        return code == 0 || retcode == 0;
    }

    @Override
    public boolean isDataUnchanged() {
        // Constant false, so no response is ever treated as unchanged data.
        return false;
    }

    @Override
    public String getMessageFieldName() {
        return "msg";
    }

    @Override
    public String getDataFieldName() {
        return "data";
    }

    @Override
    public String getGlobalUidFieldName() {
        return "globalUid";
    }

    @Override
    public String getRealReqIdFieldName() {
        return "realReqId";
    }

    @Override
    public String getServerTraceIdFieldName() {
        return "serverTraceId";
    }
}
