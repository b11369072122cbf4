// Stand-in for the vivo AI engine's ability-hub request (com.vivo.aiengine.abilityhub; the engine is not part of this host):
// one request to the engine: its api type, request id and JSON parameters.
package com.vivo.aiengine.abilityhub;

public class BridgeRequest {
    private final int type;
    private final int requestId;
    private final String data;

    public BridgeRequest(int type, int requestId, String data) {
        this.type = type;
        this.requestId = requestId;
        this.data = data;
    }

    public int getType() { return type; }
    public int getRequestId() { return requestId; }
    public String getData() { return data; }

    @Override public String toString() { return "BridgeRequest{type=" + type + ", id=" + requestId + "}"; }
}
