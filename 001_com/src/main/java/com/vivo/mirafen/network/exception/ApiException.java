/*
 * Unchecked exception that carries a string error code, a message and, through the three-argument
 * constructor, a redirect. All three are kept in public fields rather than in the superclass
 * message.
 */
package com.vivo.mirafen.network.exception;

/**
 * 自定义异常
 */
public class ApiException extends RuntimeException {
    public String mMessage;
    public String mCode;

    public ApiException(String code, String msg) {
        this.mMessage = msg;
        this.mCode = code;
    }

    public String mRedirect;

    public ApiException(String code, String msg, String redirect) {
        this.mCode = code;
        this.mMessage = msg;
        this.mRedirect = redirect;
    }
}
