package com.vivo.aiarch.easyipc.exception;

/**
 * A call over the IPC channel failed. The error code says how: 1 remote exception, 2 service
 * unavailable.
 */
public class EasyIpcException extends Exception {
    private final int errorCode;

    public EasyIpcException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public EasyIpcException(int errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
