package com.vivo.hiboard.basemodules.message;

/**
 * Posted when the push broadcast arrives, with its push_type extra.
 */
public class PushArrivedMessage {
    private final int pushType;

    public PushArrivedMessage(int pushType) {
        this.pushType = pushType;
    }

    public int getPushType() {
        return pushType;
    }
}
