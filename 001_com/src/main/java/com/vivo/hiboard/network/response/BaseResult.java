package com.vivo.hiboard.network.response;

import android.text.TextUtils;

/**
 * Envelope of a server response: code "0" means success, msg (or message) explains a failure,
 * redirect carries an address the server points to, and data holds the payload.
 */
public class BaseResult<T> {
    public static final String CODE_SUCCESS = "0";

    public String code;
    public String msg;
    public String message;
    public String redirect;
    /** Server id of the request, sent back with report events. */
    public String requestId;
    public T data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getMessage() {
        return message;
    }

    public String getRedirect() {
        return redirect;
    }

    public T getData() {
        return data;
    }

    /** True when the code is missing or is not the success code. */
    public boolean isCodeInvalid() {
        return !TextUtils.equals(CODE_SUCCESS, code);
    }
}
