package com.vivo.hiboard.basemodules.message;

/**
 * Posted when the user subscribes to or unsubscribes from a content provider's service on its
 * binding page; cpId names the service.
 */
public class CpSubscribeEvent {
    private final String cpId;
    private final boolean subscribe;

    public CpSubscribeEvent(String cpId, boolean subscribe) {
        this.cpId = cpId;
        this.subscribe = subscribe;
    }

    public String getCpId() {
        return cpId;
    }

    public boolean isSubscribe() {
        return subscribe;
    }
}
