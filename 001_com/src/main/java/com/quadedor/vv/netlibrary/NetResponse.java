/*
 * Result handed out for one request: the URL, raw body, decoded data, cache key, tag, code and
 * request or trace IDs, or, for a failure, only a NetException. An exception response leaves every
 * other field at its default, so getData returns null and getCode returns 0.
 */
package com.quadedor.vv.netlibrary;

/**
 * Description : Http请求返回结果
 */
public class NetResponse<T> {

    private String mUrl; //资源路径
    private String mRawString; //原始请求数据

    private T mData; //处理后的数据
    private String mKey; //缓存key
    private Object mTag; //请求TAG
    /**
     * Public and settable, unlike the real request ID and the server trace ID, which can only be
     * given through the nine-argument constructor.
     */
    public String mReqId;
    private int mCode;

    private String mRealReqId;


    /**
     * Set only by the exception constructor; responses built with the other constructors keep it
     * null.
     */
    public NetException mNetException;

    private String mServerTraceId;

    public NetResponse(NetException exception) {
        mNetException = exception;
    }

    /**
     * Leaves the real request ID, the request ID and the server trace ID null.
     */
    public NetResponse(String url, String rawString, T data, String key, Object tag, int code) {
        mUrl = url;
        mRawString = rawString;
        mData = data;
        mKey = key;
        mTag = tag;
        mCode = code;
    }

    public NetResponse(String url, String rawString, T data, String key, Object tag, int code,String realReqId, String reqId, String serverTraceId) {
        mUrl = url;
        mRawString = rawString;
        mData = data;
        mKey = key;
        mTag = tag;
        mCode = code;
        mRealReqId = realReqId;
        mReqId = reqId;
        mServerTraceId = serverTraceId;
    }

    /**
     * Returns a raw NetResponse, so it can be assigned to any NetResponse<T> with an unchecked
     * warning.
     */
    public static NetResponse createExceptionResponse(NetException exception) {
        return new NetResponse(exception);
    }

    public int getCode() {
        return mCode;
    }

    public T getData() {
        return mData;
    }

    public String getKey() {
        return mKey;
    }

    public String getRawString() {
        return mRawString;
    }

    public String getRealReqId() {
        return mRealReqId;
    }

    public String getReqId() {
        return mReqId;
    }

    public String getServerTraceId() {
        return mServerTraceId;
    }

    public Object getTag() {
        return mTag;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setCode(int code) {
        mCode = code;
    }

    public void setData(T data) {
        mData = data;
    }

    public void setKey(String key) {
        mKey = key;
    }

    public void setRawString(String rawString) {
        mRawString = rawString;
    }

    public void setReqId(String reqId) {
        mReqId = reqId;
    }

    public void setTag(Object tag) {
        mTag = tag;
    }

    public void setUrl(String url) {
        mUrl = url;
    }
}
