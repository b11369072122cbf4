package com.vivo.aisdk.awareness.convert;

import com.vivo.aiengine.abilityhub.BridgeRequest;
import com.vivo.aisdk.awareness.api.ApiRequest;

public final class RequestConverter {
    private RequestConverter() {
    }

    /** The engine request for an awareness request; null when there is no request to send. */
    public static BridgeRequest toBridgeRequest(ApiRequest request) {
        if (request == null) {
            return null;
        }
        return new BridgeRequest(request.apiType, request.reqId, request.data);
    }
}
