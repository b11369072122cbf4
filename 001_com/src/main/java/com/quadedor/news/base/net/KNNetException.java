/*
 * Checked exception carrying a numeric error code, an optional message and optional raw data, all
 * in public fields callers read directly.
 */
package com.quadedor.news.base.net;

import androidx.annotation.Keep;

@Keep
public class KNNetException extends Exception {
    public int errorCode;
    public String data;
    public String errorMsg;

    /**
     * Sets the message to an empty string and leaves data null.
     */
    public KNNetException(int errorCode) {
        this(errorCode, "", null);
    }

    public KNNetException(int errorCode, String errMsg) {
        this(errorCode, errMsg, null);
    }

    public KNNetException(int errorCode, String errMsg, String data) {
        this.errorCode = errorCode;
        this.errorMsg = errMsg;
        this.data = data;
    }
}
