package com.vivo.playengine.model;

import androidx.annotation.Keep;

/**
 * One failure of a playback kept for the report: the error type (the vivo player's code), the
 * platform's message and the wall-clock time in milliseconds.
 */
@Keep
public class ErrorInfo {
    public String errorType;
    public String errorMsg;
    public long time;

    public ErrorInfo(String errorType, String errorMsg, long time) {
        this.errorType = errorType;
        this.errorMsg = errorMsg;
        this.time = time;
    }
}
