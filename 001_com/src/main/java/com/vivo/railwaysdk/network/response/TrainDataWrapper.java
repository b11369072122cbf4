package com.vivo.railwaysdk.network.response;

import com.google.gson.annotations.SerializedName;

/**
 * Envelope of every answer of the railway open platform: a result code (0 = success), a message
 * and the payload.
 */
public class TrainDataWrapper<T> {
    @SerializedName("code")
    private int code;

    @SerializedName(value = "msg", alternate = {"message"})
    private String message;

    @SerializedName("data")
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return "TrainDataWrapper{code=" + code + ", message=" + message + "}";
    }
}
