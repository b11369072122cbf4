/*
 * A mutable holder for one cached resolution: host, connect type (the network id, as set by
 * CustomDns and DomainJsonParser), candidate IP strings, and in mTimeStamp the absolute expiry
 * time in milliseconds. It also has a JSON string form.
 */
package com.vivo.network.okhttp3.vivo.httpdns;

import java.util.HashMap;

import org.json.JSONObject;

public class HostCacheEntry {

    private String mHost;           //服务器域名
    private int mConnectType;       //连接类型
    private String[] mResolveIp;    //解析到的ip备选集
    private long mTimeStamp;        //缓存过期时间

    public boolean fromNet;
    public HostCacheEntry(){}
    public HostCacheEntry(String host, int connectType, String[] resolveIp, long timeStamp){
        mHost = host;
        mConnectType = connectType;
        mResolveIp = resolveIp;
        mTimeStamp = timeStamp;
    }

    public int getConnectType() {
        return mConnectType;
    }

    public String getHost() {
        return mHost;
    }

    public String[] getResolveIp() {
        return mResolveIp;
    }

    public long getTimeStamp() {
        return mTimeStamp;
    }

    /**
     * True for a null or zero-length array; empty strings inside the array are not checked.
     */
    public boolean isResloveIpEmpty() {
        if (mResolveIp == null) {
            return true;
        }
        if (mResolveIp.length == 0) {
            return true;
        }
        return false;
    }

    public void setConnectType(int connectType) {
        this.mConnectType = connectType;
    }

    public void setHost(String host) {
        this.mHost = host;
    }

    public void setResolveIp(String[] resolveIp) {
        this.mResolveIp = resolveIp;
    }

    public void setTimeStamp(long l) {
        this.mTimeStamp = l;
    }


    @Override
    public String toString() {
        // Builds a flat JSON object whose values are all strings; key order follows the HashMap
        // and is not fixed. Each IP is followed by ";", so ["a","b"] becomes "a;b;", and a null or
        // empty array gives an empty string.
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("host", mHost);
        paramsMap.put("networkType", String.valueOf(mConnectType));
        StringBuffer stringBuffer = new StringBuffer();
        if (mResolveIp != null && mResolveIp.length > 0) {
            for (String str : mResolveIp) {
                stringBuffer.append(str + ";");
            }
        }
        paramsMap.put("resolveIp", stringBuffer.toString());
        paramsMap.put("timeStamp", String.valueOf(mTimeStamp));
        return new JSONObject(paramsMap).toString();
    }
}
