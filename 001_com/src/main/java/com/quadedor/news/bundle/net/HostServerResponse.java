/*
 * Describes the envelope of a host server reply: the public fields hold the reply values, the
 * overridden schema methods return key names that match those field names, and isSuccess gives the
 * success test.
 */
package com.quadedor.news.bundle.net;

import androidx.annotation.Keep;

import app.net.request.ResponseSchema;

@Keep
public class HostServerResponse implements ResponseSchema {
    public int code = -1;
    @Deprecated
    public int retcode = -1;
    public Object data;
    public String msg;
    public String realReqId;

    public String globalUid;

    public String serverTraceId;

    @Override
    public boolean isSuccess() {
        // Both codes start at -1, so a reply lacking both keys is a failure; either code being 0
        // is enough for success.
        return code == 0 || retcode == 0;
    }

    @Override
    public boolean isDataUnchanged() {
        // Always false, so a reply is never treated as unchanged.
        return false;
    }

    @Override
    public String getCodeFieldName() {
        return "code";
    }

    @Override
    public String getCodeFieldName2() {
        return "retcode";
    }

    @Override
    public String getDataFieldName() {
        return "data";
    }

    @Override
    public String getMessageFieldName() {
        return "msg";
    }

    @Override
    public String getRealReqIdFieldName() {
        return "realReqId";
    }

    @Override
    public String getGlobalUidFieldName() {
        return "globalUid";
    }

    @Override
    public String getServerTraceIdFieldName() {
        return "serverTraceId";
    }
}
