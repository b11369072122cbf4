/*
 * Holds either a success value or a failure Throwable and is created only through the two
 * factories. isSuccess tells which factory was used. success(null) still counts as success, and
 * the field that was not set stays null.
 */
package com.vivo.tipssdk.data.bean;

public final class Result2<T> {
    private Throwable error;
    private T value;

    private boolean success;

    private Result2(T value) {
        this.value = value;
        success = true;
    }

    private Result2(Throwable error) {
        this.error = error;
        success = false;
    }

    public static <T> Result2<T> success(T value) {
        return new Result2<T>(value);
    }

    public static <T> Result2<T> failure(Throwable e) {
        return new Result2<T>(e);
    }

    public Throwable getError() {
        return error;
    }

    public T getValue() {
        return value;
    }

    public boolean isSuccess() {
        return success;
    }
}
