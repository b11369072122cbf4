/*
 * Unchecked exception with a fixed message asking callers to move the call onto a background
 * thread.
 */
package com.vivo.mirafen.imageloader.exception;

/**
 * 禁止在主线程调用某些方法抛出异常
 */
public class CanNotInMainThreadException extends RuntimeException {

    public CanNotInMainThreadException() {
        super("please invoke method in background thread !");
    }
}
