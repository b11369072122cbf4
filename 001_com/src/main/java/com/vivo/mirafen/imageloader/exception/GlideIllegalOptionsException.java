/*
 * Unchecked exception for bad Glide options; the no-arg constructor supplies a fixed message, and
 * the other takes the caller's message.
 */
package com.vivo.mirafen.imageloader.exception;

/**
 * Glide参数异常
 */
public class GlideIllegalOptionsException extends RuntimeException {

    public GlideIllegalOptionsException() {
        super("please user glide requestOptions !");
    }

    public GlideIllegalOptionsException(String message) {
        super(message);
    }
}
