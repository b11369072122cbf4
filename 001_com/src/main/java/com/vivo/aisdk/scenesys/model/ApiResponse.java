package com.vivo.aisdk.scenesys.model;

/**
 * Answer of the scene service to one request: the result code (200 success), a message, and the
 * answer as JSON text.
 */
public class ApiResponse {
    private final int code;
    private final String msg;
    private final String data;

    public ApiResponse(int code, String msg, String data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }

    @Override
    public String toString() {
        return "ApiResponse{code=" + code + ", msg='" + msg + "', data='" + data + "'}";
    }
}
