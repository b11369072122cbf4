/*
 * Request built once through Builder, with fixed id, type, data and callback. Its ApiRequest is
 * made lazily on the first getApiRequest call, which starts the timing when the SDK's stat switch
 * is on, and each later call returns that same object. Unlike the asynchronous request, it keeps
 * no timeout or task state.
 */
package com.vivo.aisdk.awareness.api;

import com.vivo.aisdk.SdkGlobalHolder;
import com.vivo.aisdk.awareness.internal.CommApiCallBack;
import com.vivo.aisdk.model.ApiStat;

/**
 * A request answered in the caller's thread; the callback (register/unregister) is kept for the
 * events the engine pushes later.
 */
public class AwarenessSynRequest {
    private final int reqId;
    private final int apiType;
    private final String data;
    private final CommApiCallBack callBack;
    private ApiRequest apiRequest;

    private AwarenessSynRequest(Builder builder) {
        reqId = builder.reqId;
        apiType = builder.apiType;
        data = builder.data;
        callBack = builder.callBack;
    }

    public int getReqId() {
        return reqId;
    }

    public int getApiType() {
        return apiType;
    }

    public String getData() {
        return data;
    }

    public CommApiCallBack getCallBack() {
        return callBack;
    }

    public ApiRequest getApiRequest() {
        // Timing starts at the first call, not at build, so the first call should come when the
        // request is sent.
        if (apiRequest == null) {
            ApiStat stat = null;
            if (SdkGlobalHolder.getInstance().isApiStatEnable()) {
                stat = new ApiStat();
                stat.setApiType(apiType);
                stat.setStart();
            }
            apiRequest = new ApiRequest(apiType, reqId, data, stat);
        }
        return apiRequest;
    }

    /**
     * Fields left unset stay 0 or null; build copies them into the request, so the builder can be
     * reused.
     */
    public static class Builder {
        private int reqId;
        private int apiType;
        private String data;
        private CommApiCallBack callBack;

        public Builder reqId(int reqId) {
            this.reqId = reqId;
            return this;
        }

        public Builder apiType(int apiType) {
            this.apiType = apiType;
            return this;
        }

        public Builder data(String data) {
            this.data = data;
            return this;
        }

        public Builder withCallBack(CommApiCallBack callBack) {
            this.callBack = callBack;
            return this;
        }

        public AwarenessSynRequest build() {
            return new AwarenessSynRequest(this);
        }
    }
}
