/*
 * Immutable event carrying an int activity status, fixed when it is built and read through
 * getStatus.
 */
package com.vivo.mirafen.news.message;

public class ActivityStatusChangedMessage {
    private int status;

    public ActivityStatusChangedMessage(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
