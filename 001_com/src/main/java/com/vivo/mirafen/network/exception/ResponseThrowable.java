/*
 * Checked exception that wraps a cause with a string code. The constructor leaves message and
 * redirect null, and toString prints only code and message.
 */
package com.vivo.mirafen.network.exception;

/**
 * throwable异常
 *
 */
public class ResponseThrowable extends Exception {
    public String code;
    public String message;
    public String redirect;

    public ResponseThrowable(Throwable throwable, String code) {
        super(throwable);
        this.code = code;
    }

    @Override
    public String toString() {
        return "ResponseThrowable{" +
                "code='" + code + '\'' +
                ", message='" + message + '\'' +
                '}';
    }
}
