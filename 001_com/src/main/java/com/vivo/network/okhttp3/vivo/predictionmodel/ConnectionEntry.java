/*
 * Holds one connection observation: the network id (stored as the connection type), the IP, the
 * request time, the idle time before it and the exception text. The prediction manager treats
 * empty exception text as a success.
 */
package com.vivo.network.okhttp3.vivo.predictionmodel;

import java.util.HashMap;

import org.json.JSONObject;

public class ConnectionEntry {
    private int mConnectType;
    private String mIp;
    private long mRequestTime;
    private long mIdleTime;
    private String mException;
    public ConnectionEntry(int connectType, String ip, long requestTime, long idleTime, String exceptionMsg) {
        mConnectType = connectType;
        mIp = ip;
        mRequestTime = requestTime;
        mIdleTime = idleTime;
        mException = exceptionMsg;
    }

    public int getConnectionType() {
        return mConnectType;
    }

    public String getException() {
        return mException;
    }

    public long getIdleTime() {
        return mIdleTime;
    }

    public String getIp() {
        return mIp;
    }

    public long getRequestTime() {
        return mRequestTime;
    }

    /**
     * Renders the fields as a JSON object whose key order follows HashMap iteration, not field
     * order.
     */
    @Override
    public String toString() {
        HashMap<String, String> data = new HashMap<>();
        data.put("ip", mIp);
        data.put("networkType", String.valueOf(mConnectType));
        data.put("requestTime", String.valueOf(mRequestTime));
        data.put("idleTime", String.valueOf(mIdleTime));
        data.put("exception", mException);
        return new JSONObject(data).toString();
    }

}
