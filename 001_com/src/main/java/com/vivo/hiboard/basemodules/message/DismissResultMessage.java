package com.vivo.hiboard.basemodules.message;

/**
 * Posted on the event bus when SystemUI answers a keyguard-dismiss request: 1 success, 2 error,
 * 3 cancelled.
 */
public class DismissResultMessage {
    private final int result;

    public DismissResultMessage(int result) {
        this.result = result;
    }

    public int getResult() {
        return result;
    }
}
