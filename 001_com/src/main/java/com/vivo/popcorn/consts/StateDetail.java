package com.vivo.popcorn.consts;

/**
 * State of a fetch: a code (1000 running/no error, 1001 failed with a cause, 3000 + http status
 * for a bad response) and the message of the cause when there is one. Codes of 1001 and above are
 * reported as cache errors.
 */
public class StateDetail implements Cloneable {
    private final int code;
    private final Throwable cause;

    public StateDetail(int code) {
        this(code, null);
    }

    public StateDetail(int code, Throwable cause) {
        this.code = code;
        this.cause = cause;
    }

    public int code() {
        return code;
    }

    public String message() {
        return cause == null ? null : cause.getMessage();
    }

    @Override
    public StateDetail clone() {
        return new StateDetail(code, cause);
    }
}
