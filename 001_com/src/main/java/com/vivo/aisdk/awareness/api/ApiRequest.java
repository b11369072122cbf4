package com.vivo.aisdk.awareness.api;

import com.vivo.aisdk.model.ApiStat;

/**
 * What one awareness request sends to the engine: api type, request id, JSON parameters and,
 * when stats are on, its timing.
 */
public class ApiRequest {
    public final int apiType;
    public final int reqId;
    public final String data;
    public final ApiStat apiStat;

    public ApiRequest(int apiType, int reqId, String data, ApiStat apiStat) {
        this.apiType = apiType;
        this.reqId = reqId;
        this.data = data;
        this.apiStat = apiStat;
    }

    @Override
    public String toString() {
        return "ApiRequest{apiType=" + apiType + ", reqId=" + reqId + "}";
    }
}
