/*
 * Checked exception carrying a numeric error code, a message and optional data text. The shorter
 * constructors default the message to an empty string and the data to null.
 */
package com.quadedor.vv.netlibrary;

/**
 * Description : 网络异常的封装
 */
public class NetException extends Exception {

    private int mErrorCode;
    private String mErrorMsg;
    private String mData;

    public NetException(int errorCode) {
        this(errorCode, "", null);
    }

    public NetException(int errorCode, String errorMsg) {
        this(errorCode, errorMsg, null);
    }

    public NetException(int errorCode, String errorMsg, String data) {
        mErrorCode = errorCode;
        mErrorMsg = errorMsg;
        mData = data;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMsg() {
        return mErrorMsg;
    }

    public String getData() {
        return mData;
    }

    /**
     * The only mutable field; the code and message are fixed at construction.
     */
    public void setData(String data) {
        this.mData = data;
    }

    /**
     * Prints all three fields. For example, new NetException(-2) gives NetException{errorCode=-2,
     * errorMsg='', data='null'}.
     */
    @Override
    public String toString() {
        return "NetException{" +
                "errorCode=" + mErrorCode +
                ", errorMsg='" + mErrorMsg + '\'' +
                ", data='" + mData + '\'' +
                '}';
    }
}
