/*
 * Unchecked SDK exception that carries a message and, optionally, an underlying cause.
 */
package com.norsabex.android.sdk.exception;

public class SdkException extends RuntimeException{

    public SdkException(String s) {
        super(s);
    }

    public SdkException(String message, Throwable cause) {
        super(message, cause);
    }
}
