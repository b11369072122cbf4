/*
 * An IOException that carries an integer error code and an optional message of its own, and keeps
 * the wrapped cause.
 */
package com.vivo.popcorn.consts;

import androidx.annotation.Nullable;

import java.io.IOException;

public class PlayerException extends IOException {
    private int errorCode;
    private String message;

    public PlayerException(int errorCode, String message, @Nullable Throwable ex) {
        super(ex);
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String getMessage() {
        // Without its own message, this falls back to the IOException message, which comes from
        // the cause if one was passed and is null otherwise.
        return message != null ? message : super.getMessage();
    }
}
