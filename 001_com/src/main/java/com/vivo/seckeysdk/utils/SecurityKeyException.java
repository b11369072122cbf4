package com.vivo.seckeysdk.utils;

/**
 * Error of the security key SDK. The code says what failed: 101 not available, 102 invalid input,
 * 12x-14x input too long, 152 operate mode not match, 153 security key not match, 154 encrypt type
 * not supported, 155-172 key update failures, 182 native library not loaded, 183 key version of
 * the data newer than supported, 601/602 not supported/invalid url, 1000 and -1000 unknown. A
 * code from the native layer is passed through unchanged.
 */
public class SecurityKeyException extends Exception {
    private final int errorCode;

    public SecurityKeyException(int errorCode) {
        this("security key error: " + errorCode, errorCode);
    }

    public SecurityKeyException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public SecurityKeyException(Throwable cause, int errorCode) {
        super(cause == null ? null : cause.getMessage(), cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    /**
     * True for the codes that mean the key on this device does not match the one the data was
     * made with: 153 (key not match) and 183 (data key version newer than supported).
     */
    public static boolean keyVersionNotMatched(int code) {
        return code == 153 || code == 183;
    }

    @Override
    public String toString() {
        return super.toString() + " (errorCode=" + this.errorCode + ")";
    }
}
