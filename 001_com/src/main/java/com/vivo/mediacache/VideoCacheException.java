/*
 * Checked exception for cache failures that also keeps its message for getMsg; the cause-only
 * constructor leaves that message null.
 */
package com.vivo.mediacache;

public class VideoCacheException extends Exception {
    private String mMsg;
    public VideoCacheException(String msg) {
        super(msg);
        mMsg = msg;
    }

    public VideoCacheException(String msg, Throwable tr) {
        super(msg, tr);
        mMsg = msg;
    }

    public VideoCacheException(Throwable tr) {
        super(tr);
    }

    public String getMsg() {
        return mMsg;
    }
}
